/*
 * Compound layout for one user comment, which may be a reply to another user. initView inflates
 * the comment layout, turns on link handling for the name TextView and attaches
 * CommentHeadClickListener to the avatar. Callers set userName and userSn, and optionally
 * toUserName and toUserSn, before calling setComment. setComment builds clickable name spans that
 * pass a name and serial to the listener's onClick, while the avatar path calls onHeadClick. Both
 * paths look up the listener at click time, so it can be set before or after setComment.
 */
package com.mirelor.askdoctor.main.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.CircleHeadImageView;

/**
 * 用户评价View
 *
 */
public class UserCommentView extends LinearLayout {
	/**
	 * Log tag that CommentHeadClickListener also uses.
	 */
	static final String TAG = UserCommentView.class.getSimpleName();
    private TextView contentView;
    private TextView questionView ;
    private GridView gridView;              //用户显示评论的GridView
    private TextView timeView;              //询问日期
    /**
     * Package-private so CommentHeadClickListener can read it; setComment changes nothing while it
     * is null.
     */
    String userName ;                       //回复用户姓名
    String userSn ;                         //回复用户UserSn
    private String toUserName;                       //被评论用户姓名
    private String toUserSn;                         //被评论用户UserSn
    /**
     * Read at click time by both UserNameSpan and the avatar listener, so replacing it also
     * affects spans already built.
     */
    CommentClickListener userNameClickListener;
    private CircleHeadImageView imgUserHead;

    public UserCommentView(Context context) {
        super(context);
        initView(context);
    }
    
    public UserCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ask_doctor_user_comment, this,true);//添加布局
        gridView = (GridView) findViewById(R.id.questioned_add_picture_container);
        contentView = (TextView) findViewById(R.id.ask_doctor_question_detail_user_comment);    
        timeView = (TextView) findViewById(R.id.tv_time) ;
        questionView = (TextView) findViewById(R.id.ask_doctor_question_detail);
        imgUserHead = (CircleHeadImageView) findViewById(R.id.img_user_head);
        
        // LinkMovementMethod routes touches on the text to its ClickableSpans; without it the name
        // span would never receive onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setClickable(true);
        contentView.setLongClickable(false);
        
        imgUserHead.setOnClickListener(new CommentHeadClickListener(this, context));
    }


    /** 设置评论内容 */
    public void setComment(String content){
        // With a null userName neither TextView is updated, so text from an earlier call stays on
        // screen.
        if(userName != null){
            
            //生成点击span  并设置到需要需要显示的文字中
            SpannableString mClickSpan = new SpannableString(userName);
            UserNameSpan clickableSpan = new UserNameSpan(userName,userSn);            
            // The span covers the whole name, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // it from spreading over text later inserted at either edge.
            mClickSpan.setSpan(clickableSpan, 0, userName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // contentView holds only the clickable commenter name; the comment text itself goes
            // into questionView.
            contentView.setText(mClickSpan);
            
            // The reply form needs both the target name and the target serial; if either is null
            // the content is shown alone. Example: userName "A", toUserName "B" and content "hi"
            // put "A" in contentView, and the reply prefix string followed by "B", ":" and "hi" in
            // questionView.
            if(toUserName != null && toUserSn != null){
                
                questionView.setText(getContext().getResources().getString(R.string.ask_doctor_rely));
                //生成点击span  并设置到需要需要显示的文字中
                UserNameSpan clickSpanR = new UserNameSpan(toUserName,toUserSn);                
                SpannableString mClickSpanR = new SpannableString(toUserName);
                mClickSpanR.setSpan(clickSpanR, 0, toUserName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // append keeps the span attached to the target name only; the colon and the
                // content added after it are plain text.
                questionView.append(mClickSpanR);
                questionView.append(":");
                
                questionView.append(content);
                
            } else
                questionView.setText(content);
        }        
    }
    
    /**
     * ClickListener
     *
     */
    public interface CommentClickListener{
        /**
         * 回调函数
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
    };
    
    /** 设置监听器 */
    public void setUserNameClickListener(CommentClickListener listener){
        this.userNameClickListener = listener ;
    }

    /** 获取监听器 */
    public CommentClickListener getUserNameClickListener() {
        return userNameClickListener;
    }

    /** 获取评论文字控件*/
    public TextView getContentView() {
        return contentView;
    }

    /** 获得图片展示GridView */
    public GridView getGridView() {
        return gridView;
    }

    /** 设置图片展示GridView */
    public void setGridView(GridView gridView) {
        // Only swaps the reference returned by getGridView; the given grid is not added to this
        // layout.
        this.gridView = gridView;
    }
    
    /**
     * 点击span
     *
     */
    private class UserNameSpan extends ClickableSpan{
        /**
         * Each span carries its own name and serial, so the commenter link and the reply-target
         * link report different users.
         */
        private String name;
        private String sn;

        UserNameSpan(String name, String sn){
            this.name = name;
            this.sn = sn;
        }


        @Override
        public void onClick(View widget) {
            Log.d(TAG,name+":"+sn);
            // A null serial suppresses the callback even though the name is still drawn as a link.
            if(userNameClickListener!=null && sn !=null){
                userNameClickListener.onClick(name,sn);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        	// Keeps the paint's link colour but removes the underline, so names appear coloured
        	// without being underlined.
        	ds.setColor(ds.linkColor);
        	ds.setUnderlineText(false);
        }
    }

    /** 获得时间显示控件 */
    public TextView getTv_time() {
        return timeView;
    }
    /**
     * 获取用户姓名
     */
    public String getUserName() {
        return userName;
    }
    
    /**
     * 设置用户姓名
     * @param name 用户姓名
     */
    public void setUserName(String name) {
        this.userName = name;
    }
    /**
     * 获取用户Sn
     */
    public String getUserSn() {
        return userSn;
    }
    
    /**
     * 设置用户userSn
     * @param sn 用户SN
     */
    public void setUserSn(String sn) {
        this.userSn = sn;
    }

    /** 获得用户的头像*/
    public CircleHeadImageView getImg_user_head() {
        return imgUserHead;
    }
    
    /**
     * 获得被评论用户姓名
     * @return 用户姓名
     */
    public String getToUserName() {
        return toUserName;
    }
    /**
     * 设置被评论用户姓名
     * @param toUserName 用户姓名
     */
    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
    
    /**
     * 获得被评论用户UserSn
     * @return 用户SN
     */
    public String getToUserSn() {
        return toUserSn;
    }
    
    /**
     * 设置被评论用户UserSn
     * @param toUserSn SN
     */
    public void setToUserSn(String toUserSn) {
        this.toUserSn = toUserSn;
    }
}
