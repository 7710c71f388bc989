/*
 * Compound layout that shows one doctor or user reply. initView inflates the reply layout into
 * this view and caches its child views, and callers fill them through the getters. Callers also
 * set userName and userSn and register a DoctorQuestionedListener. The avatar's
 * DoctorHeadClickListener reads those package-private fields when tapped and passes them to
 * onHeadClick. isDoc switches the name colour and the doctor label between the doctor and
 * non-doctor looks.
 */
package com.mirelor.askdoctor.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.CircleHeadImageView;

/**
 * 医生/用户回复Views
 *
 */
public class DoctorQuestionedView extends LinearLayout {
    
    private CircleHeadImageView headPhoto;                      //医生/用户头像
    private TextView doctorName ;                               //医生/用户姓名
    private TextView doctorLabel;                               //医生标识
    private TextView replyDate ;                                //回复时间
    private TextView replyContent ;                             //回复内容
    private GridView gridView;                                  //显示图片的容器
    /**
     * Package-private so DoctorHeadClickListener can read it at tap time; while it or userSn is
     * null, avatar taps send no callback.
     */
    String userName;
    String userSn;
    private CircleHeadImageView imgUserHead;
    
    /**
     * DoctorHeadClickListener calls onHeadClick on it for avatar taps; null turns that callback
     * off.
     */
    DoctorQuestionedListener userClickListener;

    /**
     * 构造方法
     * @param context 上下文环境
     */
    public DoctorQuestionedView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造方法
     * @param context 上下文环境
     * @param attrs 属性
     */
    public DoctorQuestionedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化Views
     * @param context 上下文环境
     */
    private void initView(Context context) {        
        // attachToRoot true adds the inflated children directly to this LinearLayout, so the
        // findViewById calls below find them; they only work after this inflation.
        LayoutInflater.from(context).inflate(R.layout.doctor_questioned_layout, this,true);//添加布局
        //获得各个控件
        headPhoto = (CircleHeadImageView) findViewById(R.id.question_detail_cur_doctor_head);
        doctorName = (TextView) findViewById(R.id.question_detail_doctor_name);
        doctorLabel = (TextView) findViewById(R.id.tv_doc_doctor);
        replyDate = (TextView) findViewById(R.id.question_detail_doctor_rely_date);
        replyContent = (TextView) findViewById(R.id.question_detail_doctor_rely);
        gridView = (GridView) findViewById(R.id.questioned_add_picture_container);
        imgUserHead = (CircleHeadImageView) findViewById(R.id.img_user_head) ;
        // The listener keeps a reference to this view rather than copies of the name and serial,
        // so values set later through setUserName and setUserSn are the ones delivered.
        headPhoto.setOnClickListener(new DoctorHeadClickListener(this));
    }
    
    /** 获得回复者头像 */
    public CircleHeadImageView getHeadPhoto() {
        return headPhoto;
    }
    

    /** 获得回复者姓名控件 */
    public TextView getDoctorName() {
        return doctorName;
    }

    /** 获得回复时间 */
    public TextView getReplyDate() {
        return replyDate;
    }


    /** 获得回复内容 */
    public TextView getReplyContent() {
        return replyContent;
    }


    /** 获得展示图片的控件*/
    public GridView getGridView() {
        return gridView;
    }
    
    /** 设置展示图片的控件 */
    public void setGridView(GridView gridView) {
        // Only swaps the reference returned by getGridView; the given grid is not added to this
        // layout, and the inflated grid stays where it is.
        this.gridView = gridView;
    }
    
    /**
     * 点击监听器
     *
     */
    public interface DoctorQuestionedListener{
        /**
         * 点击回调函数
         * @param userName 用户姓名
         * @param userSn 用户Sn
         */
        void onClick(String userName, String userSn);
        /**
         * 回调函数
         * @param userName 用户姓名
         * @param userSn 用户Sn
         */
        void onHeadClick(String userName, String userSn);
        /**
         * 回调函数
         * @param userName 用户姓名
         * @param userSn 用户Sn
         */
        void onItemClick(String userName, String userSn,int pos);
    }
    
    /** 设置监听器 */
    public void setOnUserClickListener(DoctorQuestionedListener listener){
        // Replaces any earlier listener; passing null makes later avatar taps do nothing.
        this.userClickListener = listener;
    }
    
    /**
     * 获取用户姓名
     */
    public String getUserName() {
        return userName;
    }
    
    /**
     * 设置用户姓名
     * @param userName 用户姓名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * 获取用户Sn
     * @return SN
     */
    public String getUserSn() {
        return userSn;
    }
    
    /**
     * 设置用户userSn
     * @param userSn UserSN
     */
    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }

    /**
     * A second head image from the layout, separate from headPhoto; only headPhoto gets a click
     * listener in initView.
     */
    public CircleHeadImageView getImg_user_head() {
        return imgUserHead;
    }

    /**
     * 是否医生：设置姓名颜色及医生标识的显示
     * @param isDoctor boolean
     */
    public void isDoc(boolean isDoctor){
        // Each branch sets both the colour and the visibility, so a later call fully overrides an
        // earlier one; GONE also frees the label's space in the row.
        if(isDoctor){
            doctorName.setTextColor(getResources().getColor(R.color.RGB_4A89DC));
            doctorLabel.setVisibility(View.VISIBLE);
        }else{
            doctorName.setTextColor(getResources().getColor(R.color.RGB_000000));
            doctorLabel.setVisibility(View.GONE);
        }
    }
}
