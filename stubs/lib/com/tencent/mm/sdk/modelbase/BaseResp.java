// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
