// Stand-in for ShareSDK (cn.sharesdk.framework): a share/sign-in platform. No platform service is reachable from
// this build: share() keeps what is shared (ShareSDK.getShares) and reports it complete to the listener; authorize()
// reports an error (a sign-in needs the platform's service). Both report on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        public int shareType;
        public String title;
        public String titleUrl;
        public String text;
        public String url;
        public String imagePath;
        public String imageUrl;
        public String site;
        public String siteUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }

    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** True when an account is signed in: never here. */
    public boolean isValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is stored in sso, but nothing here reads it. In ShareSDK, passing true makes
     * sign-in use its web page instead of the platform's installed client.
     */
    public void SSOSetting(boolean disableSSO) {
        sso = !disableSSO;
    }

    public void authorize() {
        reportError(ACTION_AUTHORIZING, getName() + " sign-in is not available in this build");
    }

    public void share(ShareParams params) {
        ShareSDK.keep(getName(), params);
        // The listener is read when share is called, so a listener set afterwards is not told of
        // this share. Without any listener the share is still kept.
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    private void reportError(final int action, final String reason) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, new Throwable(reason));
            }
        });
    }
}
