/*
 * Full-screen share picker. It inflates the share layout, makes the cancel and blank-area clicks
 * dismiss it, and colours each platform icon. A platform click dismisses the popup and passes that
 * item's index to the registered listener. The three parallel arrays share one index, with slot 0
 * a placeholder, so the listener receives 1 to 5 in the order WeChat, Moments, QZone, QQ, Sina.
 */
package com.mirelor.third.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Index i must line up with iconIds[i] and iconColors[i], so adding a platform means appending
     * to all three arrays at the same position.
     */
    private int[] itemIds = new int[]{
            0,
            R.id.mirelor_share_wechat,
            R.id.mirelor_share_wechatmoments,
            R.id.mirelor_share_qzone,
            R.id.mirelor_share_qq,
            R.id.mirelor_share_sina,
    };
    private int[] iconIds = new int[]{
            0,
            R.id.mirelor_share_wechat_icon,
            R.id.mirelor_share_wechatmoments_icon,
            R.id.mirelor_share_qzone_icon,
            R.id.mirelor_share_qq_icon,
            R.id.mirelor_share_sina_icon,
    };
    private int[] iconColors = new int[]{
            0,
            R.color.RGB_48CFAD,
            R.color.RGB_DE5565,
            R.color.RGB_FFCE54,
            R.color.RGB_5D9CEC,
            R.color.RGB_FC6E51,
    };
    /**
     * May stay null, in which case item clicks only dismiss the popup.
     */
    private OnShareItemClickListener listener;

    public SharePopupWindow(Activity activity) {
        super(activity, null, R.style.SharePopupWindow);
        View view = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_share_layout, null);
        view.findViewById(R.id.mirelor_share_cancel).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.mirelor_share_blank_view).setOnClickListener(new BlankClickListener(this));
        setContentView(view);
        // The window fills the parent in both directions, so dismissal on taps around the panel
        // relies on the blank view's listener set above.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable with a background drawable set lets the back key dismiss the popup.
        setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
        //设置弹出窗体动画效果
        setAnimationStyle(R.style.popupAnimation);

        // Starts at 1 to skip the placeholder entry 0, which is not a view id.
        for (int i = 1; i < itemIds.length; i++) {
            view.findViewById(itemIds[i]).setOnClickListener(this);
        }

        // Each icon view must be an IconTextView; it gets the value 200 and the colour resource at
        // the same index.
        for (int i = 1; i < iconIds.length; i++) {
            ((IconTextView)view.findViewById(iconIds[i])).setIconBg(200, iconColors[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before notifying, so the listener runs with the popup already closed.
        dismiss();
        if (this.listener != null) {
            int id = v.getId();
            // Maps the clicked view id back to its array index; the listener receives that index,
            // not the id.
            for (int i = 0; i < this.itemIds.length; i++) {
                if (id == this.itemIds[i]) {
                    this.listener.onShareItemClicked(i);
                }
            }
        }
    }

    /**
     * Replaces any previous listener; null makes item clicks dismiss-only.
     */
    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * which is the itemIds index, 1 to 5; turning it into a platform is up to the implementer.
     */
    public interface OnShareItemClickListener {
        /**
         * @see ShareClient
         * @param which 被点击的分享项序号
         */
        void onShareItemClicked(int which);
    }
}
