package com.mirelor.doctor.patients.bean;

import com.mirelor.askdoctor.main.bean.DoctorRelyItem;
import com.mirelor.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 病友求助内容
 */
public class PatientComment extends BaseBean {

    /**
     * 帖子ID
     */
    private  String id;

    /**
     * 发帖用户
     */
    private  String user;

    /**
     * 帖子内容
     */
    private  String content;

    /**
     * 标题；求助标题
     */
    private  String subject;

    /**
     * 图片地址
     */
    private  String pic;

    /**
     * 评论数
     */
    private  int commentNum;

    /**
     * 发帖时间
     */
    private  long pdate;

    /**
     * 发帖用户sn
     */
    private  String sn;

    private  int isInvisible;

    /**
     * 回复列表
     */
    private ArrayList<DoctorRelyItem> docReply;

    /**
     * 回复数
     */
    private int docRNum;

    /**
     * Holds one patient help-request post: id, poster, subject, content, picture, comment count,
     * post time, poster sn, an isInvisible int and the doctors' replies with their count. Only
     * plain getters and setters follow, with no checks, so any value, including null, is stored as
     * given.
     */
    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    /**
     * docRNum is stored apart from docReply, and nothing here keeps it equal to the list's size.
     */
    public int getDocRNum() {
        return docRNum;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's replies.
     */
    public ArrayList<DoctorRelyItem> getDocReply() {
        return docReply;
    }

    public String getId() {
        return id;
    }

    public int getIsInvisible() {
        return isInvisible;
    }

    public long getPdate() {
        return pdate;
    }

    public String getPic() {
        return pic;
    }

    public String getSn() {
        return sn;
    }

    public String getSubject() {
        return subject;
    }

    public String getUser() {
        return user;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDocRNum(int docRNum) {
        this.docRNum = docRNum;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through this bean.
     */
    public void setDocReply(ArrayList<DoctorRelyItem> docReply) {
        this.docReply = docReply;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsInvisible(int isInvisible) {
        this.isInvisible = isInvisible;
    }

    public void setPdate(long pdate) {
        this.pdate = pdate;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
