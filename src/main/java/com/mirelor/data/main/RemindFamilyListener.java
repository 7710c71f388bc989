/*
 * Sends a family reminder when the right button of a two-button dialog is pressed. The family
 * member's sn goes as f_sn to ApiPaths.REMINDER_FAMILY, and RemindFamilyResponseListener handles
 * the reply.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.main.ApiPaths;

import java.util.HashMap;
import java.util.Map;

class RemindFamilyListener implements NetworkUtils.DialogButtonListener{

    final DataFragment fragment;
    final String sn;
    RemindFamilyListener(DataFragment fragment, String sn){
        this.fragment = fragment;
        this.sn = sn;
    }
    @Override
    public void onRightButtonClick(View view) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("f_sn", sn);
        // The network client is built from the application context taken from the fragment's
        // activity.
        NetClientProvider.getClient(fragment.getActivity().getApplicationContext()).requestJsonDataNew(ApiPaths.REMINDER_FAMILY, parms, true, new RemindFamilyResponseListener(this));
    }
}
