/*
 * Handler that takes a payment result string under message code 882. It tells the web page the
 * trade number through a javascript call, then shows a toast chosen by the result status.
 */
package com.mirelor.common.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirelor.common.bean.PayResult;

class AlipayHandler extends Handler
{
    final GeneralWebViewActivity activity;

    AlipayHandler(GeneralWebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 882:
            PayResult payresult = new PayResult((String) message.obj);
            payresult.getResult();
            // The page is notified before the status is checked, so it hears of every result
            // whatever the outcome. Status 9000 gives the success toast and 8000 the confirming
            // toast. Anything else, including a null status, gives the failure toast.
            String resultStatus = payresult.getResultStatus();
            activity.webView.loadUrl("javascript:Res_alipay('" +activity.outTradeNo+"')");

            if (TextUtils.equals(resultStatus, "9000"))
            {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.equals(resultStatus, "8000")){
                Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
            }else
            {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }
}
