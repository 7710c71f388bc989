// Stand-in for ShareSDK (cn.sharesdk.framework): hands out the platforms by name and keeps the shares they took.
// No sharing or sign-in service is reachable from this build: a share completes, a sign-in reports an error
// (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** One share a platform took: the platform's name and what was shared. */
    public static class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static final List<Share> shares = new ArrayList<Share>();

    private ShareSDK() {
    }

    static synchronized void keep(String platform, Platform.ShareParams params) {
        shares.add(new Share(platform, params));
    }

    /** The shares taken in this process, oldest first. */
    public static synchronized List<Share> getShares() {
        return new ArrayList<Share>(shares);
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }

    /** The platform of that name, or null for a name this build does not know. */
    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (Email.NAME.equals(name)) {
            return new Email(context);
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage(context);
        }
        return null;
    }
}
