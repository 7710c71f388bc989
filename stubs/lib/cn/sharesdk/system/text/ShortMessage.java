// Stand-in for ShareSDK: the text message (SMS) platform; a share completes and is kept (see Platform).
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    public static class ShareParams extends Platform.ShareParams {
    }

    public ShortMessage(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
