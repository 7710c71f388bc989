/*
 * Activity that hosts a single DataFragment in its container and hands the launching intent's
 * extras to that fragment as its arguments. The back key finishes the activity.
 */
package com.mirelor.doctor.data;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mirelor.data.main.DataFragment;
import com.mirelor.doctor.R;
import com.mirelor.main.ui.MainActivity;

public class DoctorPatientDataActivity extends MainActivity {

    private static final String TAG = "DoctorPatientData";

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private DataFragment dataFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_patient_data_layout);

        dataFragment = new DataFragment();
        fragmentManager = this.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // getExtras returns null when the intent carries no extras, and in that case the fragment
        // is given null arguments.
        Bundle b = getIntent().getExtras();
        dataFragment.setArguments(b);

        fragmentTransaction.add(R.id.doctor_patients_data_contain, dataFragment);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved. The trade-off is that the transaction may be missing from a restored state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The back key finishes the activity before the default handling runs.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
       }
       return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
