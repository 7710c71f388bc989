/*
 * Fills the account tab each time it comes back into view and sends taps on its entries to screens
 * opened through the account activity registry. onCreateView binds the two text views and points
 * all seven entry views at this fragment's onClick. onResume tells the hosting DoctorMainActivity
 * which tab is current and resets its title bar. It then shows the name and the verification state
 * from the active user and the stored authentication row. The only state is the two views kept
 * between onCreateView and onResume, and the host must be a DoctorMainActivity because onResume
 * casts to it.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

/**
 * The main screen's account tab (the last tab): the doctor's name and verification state, which
 * open my account (18204), and the entries to the QR card (18217), my services (18225), notices to
 * patients (18223), attended meetings (18227), saved articles (18219) and settings (18209).
 */
public class DoctorAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and rewritten on every onResume, so values changed while another screen
     * was open appear on return.
     */
    private TextView nameView;
    private TextView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_account_fragment, container, false);
        nameView = (TextView) view.findViewById(R.id.doctor_account_fragment_name);
        stateView = (TextView) view.findViewById(R.id.doctor_account_fragment_state);
        // Each id must exist in the layout, because the result of findViewById is used without a
        // null check. Each id also needs a case in onClick to do anything.
        int[] items = { R.id.doctor_account_fragment_head, R.id.doctor_account_fragment_qr,
                R.id.doctor_account_fragment_service, R.id.doctor_account_fragment_notice,
                R.id.doctor_account_fragment_attend, R.id.doctor_account_fragment_saved,
                R.id.doctor_account_fragment_settings };
        for (int id : items) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account tab is the last one: 3 with the message tab, 2 without it.
        int index = AppSettings.getInstance(getActivity()).getShowRongCloudUi() ? 3 : 2;
        DoctorMainActivity activity = (DoctorMainActivity) getActivity();
        activity.setCurrentFragmentIndex(index);
        activity.setTitle(R.string.doctor_main_account);
        // Icons in the shared title bar are cleared on each return to this tab, so none carry over
        // from another tab.
        activity.clearLeftIcon();
        activity.clearRightIcon();
        User user = ((AppContext) getActivity().getApplication()).getActiveUser();
        DoctorAuthenticationInfoBean info = null;
        // With no active user the name view keeps its old text and info stays null, which shows
        // the unconfirmed state.
        if (user != null) {
            nameView.setText(user.getName());
            info = DoctorAccountDao.getInstance(getActivity()).queryDoctorAuthenticationInfoBySn(user.getSn());
        }
        // A non-empty name in the authentication row wins over the user's name. A null or empty
        // row name leaves the user's name in place.
        if (info != null && info.getName() != null && info.getName().length() > 0) {
            nameView.setText(info.getName());
        }
        // Only a stored row whose isConfirmation is true shows confirmed; no user or no row shows
        // unconfirmed.
        stateView.setText(info != null && info.isConfirmation() ? R.string.doctor_account_fragment_confirmed
                : R.string.doctor_account_fragment_unconfirmed);
    }

    @Override
    public void onClick(View v) {
        // Each entry opens its screen by registry id, and most first record an analytics event
        // under their key.
        DoctorAccountActivityRegistry registry = DoctorAccountActivityRegistry.getInstance(getActivity());
        switch (v.getId()) {
            case R.id.doctor_account_fragment_head:
                registry.showActivity(18204);
                break;
            case R.id.doctor_account_fragment_qr:
                MobclickAgent.onEvent(getActivity(), EventKeys.My_Scan_Code);
                registry.showActivity(18217);
                break;
            case R.id.doctor_account_fragment_service:
                MobclickAgent.onEvent(getActivity(), EventKeys.MYSERVICE);
                registry.showActivity(18225);
                break;
            case R.id.doctor_account_fragment_notice:
                MobclickAgent.onEvent(getActivity(), EventKeys.MEETINGNOTIFY);
                registry.showActivity(18223);
                break;
            case R.id.doctor_account_fragment_attend:
                MobclickAgent.onEvent(getActivity(), EventKeys.MYMEETING);
                registry.showActivity(18227);
                break;
            // Like the head entry, this entry opens its screen without recording an analytics
            // event.
            case R.id.doctor_account_fragment_saved:
                registry.showActivity(18219);
                break;
            case R.id.doctor_account_fragment_settings:
                MobclickAgent.onEvent(getActivity(), EventKeys.SEETING);
                registry.showActivity(18209);
                break;
            default:
                break;
        }
    }
}
