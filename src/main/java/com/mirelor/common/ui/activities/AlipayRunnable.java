package com.mirelor.common.ui.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 启动支付宝支付的异步处理接口实现
 */
class AlipayRunnable implements Runnable {
    final GeneralWebViewActivity activity;
    final String orderInfo;

    AlipayRunnable(GeneralWebViewActivity activity,String info) {
        this.activity=activity;
        orderInfo=info;
    }

    /**
     * 支付宝支付异步处理方法
     */
    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo,true);
        //提取订单号
        activity.outTradeNo = activity.parseOutTradeNo(orderInfo);
        // PayTask.pay blocks until payment ends, so this runs off the main thread. outTradeNo is
        // set before the message so the handler can read it; the result goes as what 882.
        Message msg = new Message();
        msg.what = 882;
        msg.obj = result;
        activity.delayedHandler.sendMessage(msg);
    }
}
