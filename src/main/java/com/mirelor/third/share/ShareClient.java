/*
 * Singleton front end that routes a share request to WeChat, Moments, QQ, QZone, Weibo, email or
 * SMS through ShareSDK or the Tencent SDK. share() first stores the effective URL, title and
 * success callback in fields. It then picks a platform helper from the enum and from whether a
 * title and URL were passed. Helpers attach platformListener (ShareSDK) or uiListener (Tencent
 * SDK); these post the outcome to ShareHandler and, on success, report the stored URL to the
 * server through onShareSuccess. QZone can continue asynchronously, either after a Volley image
 * download (ShareBitmapListener) or after an image upload (UploadResultCallback), in both cases
 * ending in shareQZone.
 */
package com.mirelor.third.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.ServerRequest;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.net.volley.RequestManager;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.main.DataUrls;
import com.mirelor.third.share.ShareController.ShareSuccessListener;
import com.mirelor.user.main.ApiPaths;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareClient
{
	private static final String TAG = "AppShareClient";
	/**
	 * 分享图片的默认链接
	 */
	public final static String DEFAULT_SHARE_IMG = "http://pic.9ht.com/up/2015-4/201542316225.jpg";
	/**
	 * 默认分享的网址
	 */
	private static final String DEFAULT_SHARE_URL = "http://www.healthapp.example";
	/**
	 * 分享成功回调消息
	 */
	static final int SHARE_SUCCESS = 1001;
	/**
	 * 表示需要分享的URL
	 */
	String shareUrl;
	/**
	 * Starts as the app title and is overwritten by each share() call, so the helpers that read it
	 * see the value from the latest call.
	 */
	private String title;
	/**
	 * 标识分享成功的回调
	 */
	ShareSuccessListener shareCallback;
	/**
	 * Used for resources and SDK calls. shareWechat and shareQZoneWithUpload may replace it with
	 * the current Activity, and since the instance is a singleton the replacement stays for later
	 * shares.
	 */
	Context context;
	/**
	 * 单例对象
	 */
	private static ShareClient client;
	/**
	 * 用于处理回调消息的
	 */
	private Handler handler = new ShareHandler(this);

	/**
	 * ShareBitmapListener reads this field to attach it, which is why it is not private.
	 */
	SharePlatformListener platformListener;
	/**
	 * Receives Tencent SDK results, both directly from shareToQQ and through onActivityResult.
	 */
	private ShareUiListener uiListener;

	/**
	 * Only getInstance calls this; both listeners are created once, so every share on the
	 * singleton reports through the same handler.
	 */
	private ShareClient(Context context)
	{
		this.context = context;
		this.title = this.context.getResources().getString(R.string.title);
		platformListener = new SharePlatformListener();
		uiListener = new ShareUiListener();
	}

	/**
	 * 获取分享要显示的图片
	 *
	 * @return 图片的存放路径
	 */
	private String getLogoPath()
	{
		if (!new File("mirelor_logo.png").exists())
		{
			try
			{
				// Copies the bundled logo asset out to a file that SDKs can read by path. An
				// IOException is only logged, and the path below is returned regardless.
				FileUploadUtils.copyAssetToSD(context, "mirelor_logo.png");
			}
			catch (IOException e)
			{
				Logger.printThrowable(e);
			}
		}
		// Callers use this path as the local image fallback when no image is given.
		return NetworkUtils.getImageFileDir(context) + "mirelor_logo.png";
	}

	/**
	 * QQ 分享本地图片
	 *
	 * @param imagePath 分享图片的路径
	 */
	private void shareQQLocalImage(String imagePath)
	{
		// This Tencent SDK bundle carries only a local image and the app name; no title, text or
		// URL is sent.
		Bundle bundle = new Bundle();
		bundle.putString("imageLocalUrl", imagePath);
		bundle.putString("appName", context.getResources().getString(R.string.title));
		bundle.putInt("req_type", 5);
		// context must be an Activity here, or the cast throws ClassCastException.
		AppContext.mTencent.shareToQQ((Activity) context, bundle, uiListener);
	}

	/**
	 * 分享文字和图片 到微信，通过图片确定分享类型
	 *
	 * @param imagePath 要分享的图片
	 */
	private void shareWechat(String imagePath, String text)
	{
		// If the stored context is an Activity other than the foreground one, the foreground
		// Activity replaces it in the field, for this and later shares.
		if (context instanceof Activity)
		{
			Activity act = (Activity) context;
			if (AppManager.getAppManager().currentActivity() != act)
			{
				context = AppManager.getAppManager().currentActivity();
			}
		}
		ShareSDK.initSDK(context);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		// A null image gives a text share that carries the URL; otherwise an image share is sent
		// and no URL is set.
		if (imagePath == null)
		{
			sp.shareType = Platform.SHARE_TEXT;
			sp.url = shareUrl;
		}
		else
		{
			sp.shareType = Platform.SHARE_IMAGE;
			sp.imagePath = imagePath;
		}
		sp.title = title;
		sp.text = text;
		Platform platform = ShareSDK.getPlatform(context, Wechat.NAME);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 分享到微信朋友圈
	 *
	 * @param imgPath  图片的路径
	 * @param shareUrl 分享的网址
	 * @param text     分享的文字信息
	 */
	private void shareWechatMoments(String imgPath, String shareUrl, String text)
	{
		ShareSDK.initSDK(context);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// With an image, this is an image share. Without one, it is a webpage share with a fixed
		// remote thumbnail and the title used as both title and text, so the text argument is
		// dropped.
		if (imgPath != null)
		{
			sp.shareType = Platform.SHARE_IMAGE;
			sp.imagePath = imgPath;
			sp.title = title;
			sp.text = text;
		}
		else
		{
			sp.shareType = Platform.SHARE_WEBPAGE;
			sp.imageUrl = DEFAULT_SHARE_IMG;
			sp.url = shareUrl;
			sp.text = title;
			sp.title = title;
		}
		Platform platform = ShareSDK.getPlatform(context, WechatMoments.NAME);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 以网页形式分享到微信
	 *
	 * @param imageUrl 图片的网址
	 * @param title    分享的标题
	 * @param shareUrl 需要分享的网址
	 * @param text     需要分享的文字
	 */
	private void shareWechatWithUrl(String imageUrl, String title, String shareUrl, String text)
	{
		ShareSDK.initSDK(context);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.shareType = Platform.SHARE_WEBPAGE;
		// This is always a webpage share; a null image URL falls back to the local logo file
		// rather than a remote thumbnail.
		if (imageUrl == null)
		{
			sp.imagePath = getLogoPath();
		}
		else
		{
			sp.imageUrl = imageUrl;
		}
		sp.url = shareUrl;
		sp.title = title;
		sp.text = text;
		Platform platform = ShareSDK.getPlatform(context, Wechat.NAME);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 以网页形式分享到微信朋友圈
	 *
	 * @param imageUrl 图片的网址
	 * @param title    分享的标题
	 * @param shareUrl 需要分享的网址
	 * @param text     分享的文字
	 */
	private void shareWechatMomentsWithUrl(String imageUrl, String title, String shareUrl, String text)
	{
		ShareSDK.initSDK(context);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.shareType = Platform.SHARE_WEBPAGE;
		if (imageUrl != null)
		{
			sp.imageUrl = imageUrl;
		}
		else
		{
			sp.imagePath = getLogoPath();
		}
		sp.url = shareUrl;
		// Example: title "A" with text "B" gives the title "A\nB" and the text "A".
		sp.title = title + "\n" + text;
		sp.text = title;
		Platform platform = ShareSDK.getPlatform(context, WechatMoments.NAME);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 分享不带网址的图片到QZone,通过上传图片的方式
	 *
	 * @param imagePath 分享的图片
	 * @param shareText 分享的文字信息
	 */
	private void shareQZoneWithUpload(String imagePath, String shareText)
	{
		LoadingDialog mProgressDialog = LoadingDialog.getInstance();
		// 上下文不是当前Activity时改用当前Activity
		if (context instanceof Activity)
		{
			Activity act = (Activity) context;
			if (AppManager.getAppManager().currentActivity() != act)
			{
				context = AppManager.getAppManager().currentActivity();
			}
		}
		// The dialog stays up until UploadResultCallback dismisses it once the upload returns.
		mProgressDialog.show(context, context.getString(R.string.prepare_share));
		AppContext app = (AppContext) context.getApplicationContext();
		// The active user's sn is sent along with the upload parameters.
		String sn = app.getActiveUser().getSn();
		Map<String, String> params = new HashMap<String, String>();
		params.put("sn", sn);
		params.put("dnd", String.valueOf(1));
		ServerRequest request = new ServerRequest(app, DataUrls.UPLOAD_PIC,
				params, imagePath);
		// The share continues in UploadResultCallback, which finds the uploaded URL in the result
		// map and calls shareQZone with the local path.
		FileUploadUtils.uploadFile(request, new UploadResultCallback(this, mProgressDialog, imagePath, shareText));
	}

	/**
	 * 分享到QZone，网络图片先下载到本地再分享
	 *
	 * @param imageUrl 图片的网址或路径
	 * @param shareUrl 需要分享的网址
	 * @param text     分享的文字
	 */
	final void shareQZone(String imageUrl, String shareUrl, String text)
	{
		// Package-private so UploadResultCallback can call it. The title, title link and text are
		// set first; the image then decides whether the share is sent now or after a download.
		ShareSDK.initSDK(context);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(shareUrl);
		sp.setText(text);
		// An empty image falls back to the bundled logo as a local file.
		if (TextUtils.isEmpty(imageUrl))
		{
			imageUrl = getLogoPath();
		}
		if (imageUrl.startsWith("http://"))
		{
			RequestQueue mQueue = RequestManager.getInstance(context).getRequestQueue();
			// Volley fetches the image unscaled (max width and height 0) as RGB_565.
			// ShareBitmapListener then saves it and sends sp, so the share happens only when the
			// response arrives.
			ImageRequest imageRequest = new ImageRequest(imageUrl, new ShareBitmapListener(this, sp), 0, 0, Bitmap.Config.RGB_565,
					new ShareImageErrorListener(this));
			mQueue.add(imageRequest);
		}
		else
		{
			sp.setImagePath(imageUrl);
			sp.setSite(context.getResources().getString(R.string.title));
			// This uses the stored shareUrl field, not the argument; the two differ when
			// UploadResultCallback passes the uploaded image URL as shareUrl.
			sp.setSiteUrl(this.shareUrl);
			Platform iqqzone = ShareSDK.getPlatform(context, QZone.NAME);
			iqqzone.setPlatformActionListener(platformListener);
			iqqzone.share(sp);
		}
	}

	/**
	 * 通过腾讯SDK分享网址到QQ
	 *
	 * @param imageUrl 图片的网址
	 * @param title    分享的标题
	 * @param shareUrl 需要分享的网址
	 * @param text     分享的文字
	 */
	private void shareQQWithUrl(String imageUrl, String title, String shareUrl, String text)
	{
		// The Tencent SDK bundle for a link share holds the title, summary and target URL, plus an
		// image.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", text);
		params.putString("targetUrl", shareUrl);
		// An empty image URL falls back to the logo file under the local-image key.
		if (!TextUtils.isEmpty(imageUrl))
		{
			params.putString("imageUrl", imageUrl);
		}
		else
		{
			params.putString("imageLocalUrl", getLogoPath());
		}
		params.putString("imageUrl", imageUrl);
		params.putString("appName",
				context.getResources().getString(R.string.title));
		// context must be an Activity, or the cast throws ClassCastException.
		AppContext.mTencent.shareToQQ((Activity) context, params, uiListener);
	}

	/**
	 * 分享到QQ，分享图片、文字等
	 *
	 * @param imagePath 分享的图片
	 * @param text      分享的文字
	 */
	private void shareQQ2(String imagePath, String text)
	{
		ShareSDK.initSDK(context);
		// For Tencent QQ
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setSite(context.getResources().getString(R.string.title));
		sp.setTitleUrl(shareUrl);
		sp.setText(text);
		if (imagePath != null)
		{
			if (imagePath.startsWith("http://"))
			{
				sp.setImageUrl(imagePath);
			}
			else
			{
				sp.setImagePath(imagePath);
			}
		}
		else
		{
			sp.setImagePath(getLogoPath());
		}
		Platform iqq = ShareSDK.getPlatform(context, QQ.NAME);
		iqq.setPlatformActionListener(platformListener);
		iqq.share(sp);
	}

	/**
	 * 分享到新浪微博
	 *
	 * @param imageUrl 图片的网址或则地址
	 * @param text     分享的文字
	 */
	private void shareSinaWeibo(String imageUrl, String text)
	{
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// The URL is appended to the text with no separator; for example, text "Hi" and URL "u"
		// give "Hiu".
		sp.text = text + shareUrl;
		// A null image leaves both image fields unset, which gives a text-only post.
		if (imageUrl != null)
		{
			if (imageUrl.startsWith("http://"))
			{
				sp.imageUrl = imageUrl;
			}
			else
			{
				sp.imagePath = imageUrl;
			}
		}
		sp.setText(text + shareUrl);
		Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 分享到邮件
	 *
	 * @param imagePath 分享的图片
	 * @param text      分享的文字
	 */
	private void shareEmail(String imagePath, String text)
	{
		// Email carries the title, the text and an optional local image; the shared URL is not
		// included.
		Email.ShareParams sp = new Email.ShareParams();
		sp.title = title;
		sp.text = text;
		if (imagePath != null)
		{
			sp.imagePath = imagePath;
		}
		Platform platform = ShareSDK.getPlatform(context, Email.NAME);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 获取分享的单例对象，通过该对象，可以调用分享的方法，并且控制分享的回调等
	 *
	 * @param context 上下文
	 * @return 分享的单例对象
	 */
	public static ShareClient getInstance(Context context)
	{
		// The first caller's context is kept; later calls return the same instance and ignore
		// their context argument.
		if (client == null)
		{
			client = new ShareClient(context);
			ShareSDK.initSDK(context);
		}
		return client;
	}

	/**
	 * 将QQ分享的返回结果交给回调处理
	 *
	 * @param data 返回的数据
	 */
	public void onActivityResult(Intent data)
	{
		// Hands the Tencent SDK result intent to uiListener, which posts the outcome the same way
		// a direct callback does.
		com.tencent.tauth.Tencent.handleResultData(data, uiListener);
	}

	/**
	 * @param type     指定分享的类型：SHARE_WECHAT：微信 SHARE_WECAHTMOMENT：朋友圈 SHARE_QQ：QQ
	 *                 SHARE_QZONE:QZone SHARE_SINA:新浪微博 SHARE_EMAIL;邮件
	 * @param imageUrl 表示分享的图片(网址或则是路径都可以)
	 * @param title    标题
	 * @param shareUrl shareUrl的值可以为null，为空时分享默认网址
	 * @param text     分享的文字
	 */
	public void share(MirelorShareEnum type, String imageUrl, String title, String shareUrl,
					  String text)
	{
		// Passing a null callback clears any success callback left from an earlier share.
		share(type, imageUrl, title, shareUrl, text, null);
	}

	/**
	 * 分享方法，根据指定的平台分享指定的网址，可携带文字和图片
	 *
	 * @param type     指定分享的类型：SHARE_WECHAT：微信，SHARE_WECAHTMOMENT：朋友圈，
	 *                 SHARE_QQ：QQ，SHARE_QZONE:QZone ，SHARE_SINA:新浪微博，
	 *                 SHARE_EMAIL;邮件
	 * @param imageUrl 表示分享的图片(网址或则是路径都可以)
	 * @param title    标题
	 * @param shareUrl 需要分享的网址
	 * @param text     分享的文字
	 * @param callback 回调函数，会在分享成功时进行调用
	 */
	public void share(MirelorShareEnum type, String imageUrl, String title, String shareUrl,
					  String text, ShareSuccessListener callback)
	{
		// An empty or null shareUrl falls back to the default site address; the helpers receive
		// this stored value, not the argument.
		if(!TextUtils.isEmpty(shareUrl))
		{
			this.shareUrl = shareUrl;
		}
		else
		{
			this.shareUrl = DEFAULT_SHARE_URL;
		}
		// A null title falls back to the app title, but an empty string is kept as is.
		if(null != title)
		{
			this.title = title;
		}
		else
		{
			this.title = context.getResources().getString(R.string.title);
		}
		// This is replaced on every call, with null as well.
		this.shareCallback = callback;

		// The routing below tests the raw title and shareUrl arguments, not the defaults. Example:
		// title "T" with shareUrl null goes through shareWechat rather than the link form, even
		// though this.shareUrl now holds the default.
		if (type == MirelorShareEnum.SHARE_WECHAT)
		{
			if (title != null && shareUrl != null)
			{
				shareWechatWithUrl(imageUrl, title, this.shareUrl, text);
			}
			else
			{
				shareWechat(imageUrl, text);
			}
		}
		else if (type == MirelorShareEnum.SHARE_WECAHTMOMENT)
		{
			if (title != null && shareUrl != null)
			{
				shareWechatMomentsWithUrl(imageUrl, title, this.shareUrl, text);
			}
			else
			{
				shareWechatMoments(imageUrl, this.shareUrl, text);
			}
		}
		else if (type == MirelorShareEnum.SHARE_QQ)
		{
			/*针对邀请码、邀请好友特殊化对待*/
			if (context.getResources().getString(R.string.plug_mirelor).equals(text))
			{
				// In this case only the image is shared; title, URL and text are ignored.
				shareQQLocalImage(imageUrl);
			}
			else if (title != null && shareUrl != null)
			{
				shareQQWithUrl(imageUrl, title, this.shareUrl, text);
			}
			else
			{
				shareQQ2(imageUrl, text);
			}
		}
		else if (type == MirelorShareEnum.SHARE_QZONE)
		{
			if (title != null && shareUrl != null)
			{
				// Empty text is replaced by the app name before shareQZone runs.
				shareQZone(imageUrl, this.shareUrl, TextUtils.isEmpty(text) ? context.getString(R.string.app_name) : text);
			}
			else
			{
				// Without both a title and a URL, the image is uploaded first, and the uploaded
				// URL becomes the QZone title link.
				shareQZoneWithUpload(imageUrl, text);
			}
		}
		else if (type == MirelorShareEnum.SHARE_SINA)
		{
			/* 针对仅网址的分享，直接将title作为分享文字，这样目的是可以显示标题，而且对于调用进行简化 */
			shareSinaWeibo(imageUrl, TextUtils.isEmpty(text) ? title : text);
		}
		else if (type == MirelorShareEnum.SHARE_EMAIL)
		{
			// Email uses the stored title and never the URL.
			shareEmail(imageUrl, text);
		}
	}

	/**
	 * 分享消息到短信
	 *
	 * @param text 需要分享的文字信息
	 */
	public void shareMessage(String text)
	{
		// SMS share of the text alone, with the result reported through platformListener.
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		sp.text = text;
		Platform plat = ShareSDK.getPlatform(context, ShortMessage.NAME);
		plat.setPlatformActionListener(platformListener);
		plat.share(sp);
	}

	/**
	 * 分享消息到短信
	 *
	 * @param text 需要分享的文字信息
	 */
	public void shareMessage(String text, int num)
	{
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		sp.text = text;
		Platform plat = ShareSDK.getPlatform(context, ShortMessage.NAME);
		plat.share(sp);
	}

	/**
	 * 分享网址到QQ好友
	 *
	 * @param title  要分享的标题
	 * @param url    分享的网址
	 * @param qqType 未使用
	 */
	public void shareQQ(String title, String url, int qqType)
	{
		// Storing the URL lets onShareSuccess record it. The title is passed straight through, and
		// the stored title field is left unchanged.
		shareUrl = url;
		shareQQWithUrl("http://pic.9ht.com/up/2015-4/201542316225.jpg",
				title, url, "");
	}

	/**
	 * 分享文字到微信好友
	 *
	 * @param text 分享的文字
	 */
	public void shareWeiChat(String text)
	{
		// A null image makes this a text share carrying the stored shareUrl, which holds whatever
		// the last share() or shareQQ call left there.
		shareWechat(null, text);
	}

	/**
	 * Turns Tencent SDK callbacks into handler messages. Success sets what to SHARE_SUCCESS,
	 * cancel and error leave what at 0, and each message carries a localized status string in obj.
	 */
	private class ShareUiListener implements com.tencent.tauth.IUiListener
	{

		@Override
		public void onCancel()
		{
			// Posting through the handler moves the outcome onto the looper of the thread that
			// created ShareClient, where ShareHandler runs.
			Message msg = handler.obtainMessage();
			msg.obj = context.getResources().getString(
					R.string.share_canceled);
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(Object response)
		{
			Message msg = handler.obtainMessage();
			msg.what = SHARE_SUCCESS;
			msg.obj = context.getResources().getString(
					R.string.share_completed);
			handler.sendMessage(msg);
			// After the message is queued, the success is also reported to the server.
			onShareSuccess();
		}

		@Override
		public void onError(com.tencent.tauth.UiError uiError)
		{
			Message msg = handler.obtainMessage();
			msg.obj = context.getResources().getString(
					R.string.share_failed);
			handler.sendMessage(msg);
		}
	}

	private void onShareSuccess()
	{
		Log.i(TAG, "onShareSuccess");
		// Sends the stored shareUrl to the share-record API with kind "1"; the reply goes only to
		// ShareRecordListener.
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", shareUrl);
		params.put("kind", "1");
		NetClientProvider.getClient(context).requestJsonDataNew(
				ApiPaths.SHARE_RECORD, params, true,
				new ShareRecordListener(this));
	}

	/**
	 * Uses the same message protocol as ShareUiListener, here for ShareSDK platforms.
	 */
	class SharePlatformListener implements PlatformActionListener
	{
		@Override
		public void onError(Platform platform, int action, Throwable throwable)
		{
			// The throwable's message is only logged; the handler receives just the generic
			// failure string.
			Log.i("ShareDebug", "throwable:" + throwable.getMessage());
			Message msg = handler.obtainMessage();
			msg.obj = context.getResources().getString(
					R.string.share_failed);
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> val)
		{
			Message msg = handler.obtainMessage();
			msg.what = SHARE_SUCCESS;
			msg.obj = context.getResources().getString(
					R.string.share_completed);
			handler.sendMessage(msg);
			onShareSuccess();
		}

		@Override
		public void onCancel(Platform platform, int action)
		{
			// 取消
			Message msg = handler.obtainMessage();
			msg.obj = context.getResources().getString(
					R.string.share_canceled);
			handler.sendMessage(msg);
		}
	}
}
