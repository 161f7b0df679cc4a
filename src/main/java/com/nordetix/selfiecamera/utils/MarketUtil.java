/*
 * Shares images through ACTION_SEND or the WeChat SDK, and opens an app's store page. shareBitmap
 * chooses between the two sharing routes: the SDK route when WeChat is registered with the
 * application, otherwise a send intent aimed at the WeChat package. The WeChat route builds an
 * image message from a file path with an optional 100x100 PNG thumbnail and sends it to the chat
 * or timeline scene.
 */
package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.nordetix.selfiecamera.SelfieApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class MarketUtil {

	/**
	 * 通过ACTION_SEND分享图片，packageName不为空时只交给该应用
	 */
	public static void shareImageToApp(Context context, String packageName, Uri fileUrl, String shareText) throws Exception {
		try {
			Intent shareIntent = new Intent();
			if(!TextUtils.isEmpty(packageName)){
				shareIntent.setPackage(packageName);
			}
			// NEW_TASK lets a non-activity context start the share target.
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, fileUrl);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			context.startActivity(shareIntent);
		} catch (Exception e) {
			// Every failure is rethrown as a bare Exception with no message or cause.
			throw new Exception();
		}
	}

	public static void openAppStorePage(Context context, String packageName) {
		// 进入商店相应APP的下载页面
		StringBuilder marketUri = new StringBuilder();
		// With no app to handle the market scheme, startActivity throws. The catch block then
		// opens the web store page instead, and a failure there propagates to the caller.
		marketUri.append("market://details?id=").append(packageName);
		Uri uri = Uri.parse(marketUri.toString());

		try {
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void shareImage(Context context, Uri fileUrl, String shareText) throws Exception {
		// A null package leaves the intent open to any app that accepts images.
		shareImageToApp(context, null, fileUrl, shareText);
	}
	
	public static void shareBitmap(Context context, Bitmap thumb, Uri fileUri, String shareText, boolean atTimeLine) throws Exception {
		if(SelfieApplication.getInstance().getWxRegistered()){
			// The SDK route passes only the file path from the URI, while the fallback passes the
			// URI itself.
			shareToWeChat(context, thumb, fileUri.getPath(), shareText, atTimeLine);
		}else{
			shareImageToApp(context, "com.tencent.mm", fileUri, shareText);
		}
	}
	
	public static void shareToWeChat(Context context, Bitmap thumb, String path, String description, boolean timeLine) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		
		
		WXImageObject imgObj = new WXImageObject();
		// WeChat reads the image from this path rather than from the bitmap.
		imgObj.setImagePath(path);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		
		if(!TextUtils.isEmpty(description)){
			msg.description = description;
		}
		
		if (thumb != null) {
			// 设置缩略图
			msg.thumbData = thumbnailBytes(thumb);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "img" followed by the current time in milliseconds, which tells apart
		// requests made in different milliseconds.
		req.transaction = buildTransaction("img");
		req.message = msg;
		// timeLine true posts to the timeline scene; false sends to a chat.
		req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	private static byte[] thumbnailBytes(Bitmap bitmap) {
		// The bitmap returned by createScaledBitmap is recycled after encoding.
		return bitmapToPngBytes(scaleBitmap(bitmap, 100, 100), true);
	}

	private static String buildTransaction(final String type) {
		// A null type yields only the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
	
	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG encoding ignores the quality value of 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapBytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Recycling happens in finally, after the bytes are copied out, so the returned array
			// stays valid.
			if(recycle){
				bitmap.recycle();
			}
		}
		return bitmapBytes;
	}
}
