/*
 * Turns messages from the user tab's background work into UI changes on the handler's thread.
 * Upload start shows the loading dialog. Upload finish dismisses it, shows a toast for the result
 * and, on "ok", reloads the avatar. Codes 3 and 4 show and hide the same dialog with no text.
 * Every case uses the fragment's single loadingDialog, so each show needs a later dismiss to close
 * it.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

/**
 * The user tab's messages: 1 head photo upload started, 2 upload finished (obj "ok" or "err"),
 * 3 the scanned card is being fetched, 4 the fetch is over.
 */
class MainMessageHandler extends Handler {

    final UserMainFragment fragment;

    MainMessageHandler(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can still arrive after the fragment has left its activity. Without this check,
        // getActivity() and getString would fail on a detached fragment.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case UserMainFragment.UPLOAD_HEADPHOTO_START:
                fragment.loadingDialog.show(fragment.getActivity(),
                        fragment.getString(R.string.user_card_head_photo_uploading));
                break;
            case UserMainFragment.UPLOAD_HEADPHOTO_FINISH:
                fragment.loadingDialog.dismiss();
                if ("ok".equals(msg.obj)) {
                    ToastUtils.ToastMessage(fragment.getActivity(),
                            fragment.getString(R.string.user_card_head_photo_uploading_ok), Toast.LENGTH_SHORT);
                    // The head photo address depends only on the user's serial number, so it does
                    // not change after an upload. Its cached copy is dropped first, so the loader
                    // does not return the old photo for that address.
                    String url = ApiPaths.getUserHeadPhotoUrl(fragment.appContext.getActiveUser().getSn());
                    NetClientProvider.getClient(fragment.context).clearCache(url);
                    fragment.avatarLoader.get(url, fragment.avatarListener);
                } else {
                    ToastUtils.ToastMessage(fragment.getActivity(),
                            fragment.getString(R.string.user_card_head_photo_uploading_error), Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                fragment.loadingDialog.show(fragment.getActivity(), "");
                break;
            case 4:
                fragment.loadingDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
