/*
 * Gives the doctor's service settings screen: two time-setting items each open the same registry
 * screen with a different "ADVISORY" value, and the phone consultation item opens a price picker
 * dialog. The selected price is kept in the price field, and leaving the screen by either back
 * route sends it to the server only when priceChanged is true. The upload is fire-and-forget: its
 * response goes to ServiceTimeCallback, and the activity finishes without waiting for it.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.StringArrayAdapter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

/**
 * 医生的个人中心-服务住处设置
 * 包括咨询收费的金额
 * 包括咨询时段设置
 * 包括执业时间段设置
 */
public class DoctorAccountMyServiceActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = DoctorAccountMyServiceActivity.class.getSimpleName();
    TextWithIcon telAdvisoryView;
    DoctorAccountDao accountDb;
    User user;
    /**
     * Value sent as the "price" parameter by submitTelPrice; priceChanged decides whether leaving
     * the screen triggers that request at all.
     */
    String price;
    boolean priceChanged;
    private AppContext appContext;
    /**
     * IMG_ADVISORY and HOSP_ADVISORY are put under the "ADVISORY" key so the one target screen can
     * tell which time period it is editing.
     */
    public static final int IMG_ADVISORY = 2;
    public static final int HOSP_ADVISORY = 3;

    @Override
    public void onBackPressed() {
        // The request is started before super finishes the activity, so the screen closes even if
        // the upload later fails.
        if(priceChanged){
            submitTelPrice();
        }
        super.onBackPressed();
    }

    @Override
    public void onBackClick() {

        // The title bar back button repeats the hardware back logic, so both ways of leaving
        // submit a changed price.
        if(priceChanged){
            submitTelPrice();
        }
        super.onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_my_service);
        setTitle(R.string.doctor_account_my_service);
        appContext = (AppContext) getApplicationContext();
        user = appContext.getActiveUser();
        telAdvisoryView = (TextWithIcon) findViewById(R.id.twi_doctor_tel_advisory);
        TextWithIcon imgAdvisory = (TextWithIcon) findViewById(R.id.twi_doctor_img_advisory_time);
        TextWithIcon hospAdvisory = (TextWithIcon) findViewById(R.id.twi_doctor_hospital_advisory_time);
        telAdvisoryView.setOnClickListener(this);
        imgAdvisory.setOnClickListener(this);
        hospAdvisory.setOnClickListener(this);
        accountDb = DoctorAccountDao.getInstance(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both time items open the same registry target; only the "ADVISORY" value in the
            // bundle differs.
            case R.id.twi_doctor_img_advisory_time:

                Bundle bundle = new Bundle();
                bundle.putInt("ADVISORY", IMG_ADVISORY);
                DoctorAccountActivityRegistry.getInstance(this).showActivity(18226, bundle);

                break;
            case R.id.twi_doctor_hospital_advisory_time:
                bundle = new Bundle();
                bundle.putInt("ADVISORY", HOSP_ADVISORY);
                DoctorAccountActivityRegistry.getInstance(this).showActivity(18226, bundle);
                break;
            case R.id.twi_doctor_tel_advisory:
                showTelPriceDialog();
                break;
            default:
                break;
        }
    }

    private void showTelPriceDialog() {
        // The price options come from a string array resource, and the item listener receives that
        // same array and the dialog.
        final String[] priceList = getResources().getStringArray(R.array.doctor_tel_price);
        final Dialog dialog = new Dialog(this, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_simple_listview_layout);
        ListView lv = (ListView) dialog.findViewById(R.id.common_simple_listview_id);
        StringArrayAdapter adapter = new StringArrayAdapter(this,priceList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ServicePriceItemClickListener(this,priceList,dialog));

        dialog.show();

        // Applied after show() so it sizes the displayed window: screen width minus 100 pixels,
        // with height wrapping the list.
        dialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void submitTelPrice(){
        // With no network the user only sees a toast; since the activity still finishes
        // afterwards, the changed price is not sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, R.string.network_not_connected_tips);
        } else {
            // An absent or temporary user gets no request and no message.
            if (user == null || user.isTemp()) {
                return;
            }
            String url = DoctorAccountUrls.URL_DOCTOR_SET_DOC_TEL_PRICE;
            HashMap<String, String> params = new HashMap<>();
            params.put("token",user.getAccessToken());
            params.put("price",price);

            // The response is handled by ServiceTimeCallback, which is given this activity.
            NetClientProvider.getClient(appContext).requestJsonData(url, params, new ServiceTimeCallback(this));
        }
    }

}
