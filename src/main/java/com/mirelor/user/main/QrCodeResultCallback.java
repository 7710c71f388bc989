/*
 * On success the returned data string is drawn as a QR image into user_account_qr_image and stored
 * in AppSettings under the active user's sn; on error its text is toasted.
 */
package com.mirelor.user.main;

import android.widget.ImageView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.ToastUtils;

class QrCodeResultCallback implements ResponseHandler.ResultCallback {

    final QrCodeCallback holder;

    QrCodeResultCallback(QrCodeCallback holder) {
        this.holder = holder;
    }

    @Override
    public void error(int resultcode, String data) {
        // resultcode is ignored; only the message text is shown.
        ToastUtils.ToastMessage(holder.activity, data);
    }

    /**
     * data is both the QR content and the stored value; the active user must be non-null here or
     * getSn cannot be called.
     */
    @Override
    public void success(String data) {
        //生成二维码图片，并显示到指定ImageView中
        holder.activity.renderQrCode(data, (ImageView) holder.activity.findViewById(R.id.user_account_qr_image));
        //保存有效的二维码短链
        AppSettings.getInstance(holder.activity).setUserShortUrl(((AppContext) holder.activity.getApplication()).getActiveUser().getSn(), data);
    }
}
