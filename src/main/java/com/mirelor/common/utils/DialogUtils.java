/*
 * Builds and shows three dialogs from layout resources: a bottom sheet with title, text, confirm,
 * cancel and close; a one-button tips dialog; and a wifi download prompt with confirm, cancel and
 * close. Each method inflates its layout, fills in the text and binds the buttons to small
 * listener classes. Those classes run an optional OkListener or CancelListener and then dismiss.
 * The dialog is then shown, and only after that is its window size set. The two callback
 * interfaces declared here are shared by those listener classes.
 */
package com.mirelor.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirelor.R;

public class DialogUtils {
    
    /**
     * 显示底部dialog, 含标题、内容及确定、取消按钮
     */
    public static void showBottomDialog(Context context,String contentTitle,String content,final OkListener listener){
    	// A dialog needs an activity window to show in, so with any other context, or with an
    	// activity that is finishing, the method returns and shows nothing.
    	if(!(context instanceof Activity) || ((Activity) context).isFinishing()){
			return;
		}
        
        final Dialog dialog = new Dialog(context, R.style.WheelDialog2);
        View dialogView = View.inflate(context, R.layout.bottom_two_button_layout, null);
        
        Window window = dialog.getWindow();
        int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        
        // Moving the window down by the full display height, in pixels, is what puts this sheet at
        // the bottom of the screen.
        window.getAttributes().y = height;
        dialog.setContentView(dialogView);
        
        TextView title = (TextView) dialogView.findViewById(R.id.dialod_title);
        TextView con = (TextView) dialogView.findViewById(R.id.dialog_content);
        title.setText(contentTitle);
        con.setText(content);
        
        View cancleView = dialogView.findViewById(R.id.cancle);
        // Cancel and close only dismiss, so the caller hears only about the confirm button.
        cancleView.setOnClickListener(new DismissClickListener(dialog));
        
        View closeview = dialogView.findViewById(R.id.download_close);
        closeview.setOnClickListener(new CloseClickListener(dialog));
        
        View suerview = dialogView.findViewById(R.id.sure);
        // Confirm runs the optional listener, then dismisses.
        suerview.setOnClickListener(new DialogOkClickListener(listener, dialog));
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // Width spans the screen and height wraps the content; like the other two methods, this is
        // set after show().
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * With a null listener, the OK button only closes the dialog.
     */
    public static void showDialogTips(Context context,String msg) {
        showDialogTips(context, msg, null);
    }
    
    /**
     * 显示提示框
     */
    public static void showDialogTips(Context context,String msg, final OkListener listener) {
    	
    	// This method has no Activity check, unlike the other two, so callers must pass a context
    	// that can host a dialog.
    	final Dialog dialog = new Dialog(context, R.style.nextDialog);
    	View dialogView;
    	dialogView = View.inflate(context, R.layout.login_tips_dialog, null);
    	dialog.setContentView(dialogView);
    	
    	TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
    	title.setText(msg);
    	
    	View cancleView = dialogView.findViewById(R.id.btn_ok);
    	cancleView.setOnClickListener(new OkClickListener(listener, dialog));
    	
    	if (dialog != null && !dialog.isShowing()) {
    		dialog.show();
    	}
    	// The fixed width comes from the px_to_dip_540 dimension, which getDimension gives in
    	// pixels; the cast truncates it to an int.
    	dialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.px_to_dip_540), LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * 显示wifi下载提示框
     * */
    public static void showDownLoadWifiDialog(Context context,String content, final OkListener listener, final CancelListener cancelListener) {
    	if(!(context instanceof Activity) || ((Activity) context).isFinishing()){
			return;
		}
        final Dialog dialog = new Dialog(context, R.style.nextDialog);
        View dialogView = View.inflate(context, R.layout.study_book_wifi_two_dialog, null);
        
        dialog.setContentView(dialogView);
        
        TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
        title.setText(content);
        
        dialogView.findViewById(R.id.download_close).setOnClickListener(new DownloadCloseClickListener(cancelListener,dialog));
        dialogView.findViewById(R.id.download_cancle).setOnClickListener(new DownloadCancelClickListener(cancelListener,dialog));
        dialogView.findViewById(R.id.download_sure).setOnClickListener(new DownloadSureClickListener(listener,dialog));
        // A back press cancels the dialog and reaches cancelListener through this listener. The
        // buttons use dismiss instead, which does not fire onCancel, so each way out calls the
        // callback once.
        dialog.setOnCancelListener(new WifiCancelListener(cancelListener));
        
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } 
        
        dialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.px_to_dip_540), LayoutParams.WRAP_CONTENT);
    }
    
    
    /**
     * Called when the wifi prompt is closed, cancelled or backed out of, before it is dismissed.
     */
    public interface CancelListener{
        public void cancleListener();
    }
    
    /**
     * Called when a confirm or OK button is tapped, just before the dialog is dismissed.
     */
    public interface OkListener{
        public void okListener();
    }
}
