/*
 * Item click listener that builds a bundle with the tapped position and the activity's sn under
 * the key "did". It then starts an activity for a result through UserActivityModule, passing the
 * values 2222 and 3.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.user.module.UserActivityModule;

class GlycosylatedItemClickListener implements AdapterView.OnItemClickListener{
    final GlycosylatedActivity activity;

    GlycosylatedItemClickListener(GlycosylatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("did", activity.sn);
        UserActivityModule.getInstance(activity).showActivityForResult(activity, 2222, 3, bundle);
    }
}
