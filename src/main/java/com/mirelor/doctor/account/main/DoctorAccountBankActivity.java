/*
 * Edits the bank details of the active doctor. onCreate fills the three inputs from the locally
 * stored authentication row when its bank text splits into exactly three parts, and submitBankInfo
 * posts the joined text to the authentication address. On success, signalled by -200 in "s", the
 * same text is written back into the local row and the screen closes; any other status shows the
 * server message from "m".
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The bank card the doctor's income is paid to: bank, card number and holder, kept on the server
 * and in the authentication row as "bank:number:holder" (the form the income list shows).
 */
public class DoctorAccountBankActivity extends BaseActivity {

    Context context;
    LoadingDialog loadingDialog;
    private EditText bankInput;
    private EditText numberInput;
    private EditText holderInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_account_bank_activity);
        setTitle(getString(R.string.doctor_account_bank_title));
        context = this;
        // The shared loading dialog; both request callbacks dismiss it.
        loadingDialog = LoadingDialog.getInstance();
        bankInput = (EditText) findViewById(R.id.doctor_account_bank_name);
        numberInput = (EditText) findViewById(R.id.doctor_account_bank_number);
        holderInput = (EditText) findViewById(R.id.doctor_account_bank_holder);
        findViewById(R.id.doctor_account_bank_submit).setOnClickListener(new BankWithdrawClickListener(this));
        DoctorAuthenticationInfoBean info = authenticationInfo();
        if (info != null && info.getBank() != null) {
            // A bank or holder name containing a colon gives more than three parts, e.g. a:b:c:d,
            // and leaves all three inputs empty.
            String[] parts = info.getBank().split(":");
            if (parts.length == 3) {
                bankInput.setText(parts[0]);
                numberInput.setText(parts[1]);
                holderInput.setText(parts[2]);
            }
        }
    }

    private DoctorAuthenticationInfoBean authenticationInfo() {
        User user = ((AppContext) getApplication()).getActiveUser();
        // With no active user there is no row to read, so the inputs start empty and a successful
        // submit updates only the server copy.
        return user == null ? null : DoctorAccountDao.getInstance(this).queryDoctorAuthenticationInfoBySn(user.getSn());
    }

    final boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getBaseContext());
    }

    final boolean isInputComplete() {
        // Whitespace-only input counts as empty.
        return bankInput.getText().toString().trim().length() > 0
                && numberInput.getText().toString().trim().length() > 0
                && holderInput.getText().toString().trim().length() > 0;
    }

    private String bankText() {
        // The card number loses all whitespace, e.g. "1234 5678" becomes "12345678", while the
        // bank and holder are only trimmed.
        return bankInput.getText().toString().trim() + ":" + numberInput.getText().toString().replaceAll("\\s*", "")
                + ":" + holderInput.getText().toString().trim();
    }

    final void submitBankInfo() {
        // Built once and kept final, so the success callback saves exactly the text that was sent.
        final String bank = bankText();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bank", bank);
        NetClientProvider.getClient(context).requestJsonDataNew(DoctorAccountUrls.URL_DOCTOR_AUTHENTICATION, params, true,
                new DataCallback<JSONObject>() {
                    @Override
                    public void onError(String result) {
                        loadingDialog.dismiss();
                        ToastUtils.ToastMessage(context, result);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        loadingDialog.dismiss();
                        // optInt gives 0 when "s" is missing, so a reply without a status is
                        // treated as a failure.
                        if (result.optInt("s") != -200) {
                            ToastUtils.ToastMessage(context, result.optString("m"));
                            return;
                        }
                        // Read again at success, so the stored row is updated as it is now; with
                        // no user or no row only the server copy changes.
                        DoctorAuthenticationInfoBean info = authenticationInfo();
                        if (info != null) {
                            info.setBank(bank);
                            DoctorAccountDao.getInstance(context).updateDoctorAuthenticationInfo(info);
                        }
                        finish();
                    }
                });
    }
}
