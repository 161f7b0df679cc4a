/*
 * Handles the app's outward actions: feedback, sharing, rating and the developer's app list.
 * sendFeedback uses a boolean resource to pick either the Umeng feedback screen or an email draft.
 * The email draft carries device and version details in its body. The other methods each start one
 * intent or call one MoreAppUtils helper.
 */
package com.nordetix.selfiecamera.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.nordetix.moreapp.util.MoreAppUtils;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.tf.selfiecamera.R;
import com.umeng.fb.FeedbackAgent;

public class FeedbackHelper{
	public static void sendFeedback(Context context){
		if(context.getResources().getBoolean(R.bool.feedback_umeng)){
			new FeedbackAgent(context).startFeedbackActivity();
		}else{
			sendFeedbackEmail(context);
		}
	}
	
	public static void sendFeedbackEmail(Context context){
		// Every exception is swallowed here, including the NameNotFoundException that
		// buildEmailBody can throw. A toast appears only when the exception's class is exactly
		// ActivityNotFoundException; subclasses do not match.
		try {
			// ACTION_SENDTO with a mailto URI limits the handlers to email apps.
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", context.getString(R.string.feedback_email), null));
			intent.putExtra(Intent.EXTRA_TEXT, buildEmailBody(context));
			intent.putExtra(Intent.EXTRA_SUBJECT, buildEmailSubject(context));
			// NEW_TASK lets a non-activity context start the email app.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			//没有邮箱的情况下的捕获处理
			if(e.getClass().getName().equals(ActivityNotFoundException.class.getName()))
			ToastUtil.show(context, R.string.rc_apps_no_email_client, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * The body is comma-separated: user id, device model, Android release, app version name, SDK
	 * version.
	 */
	private static String buildEmailBody(Context context) throws PackageManager.NameNotFoundException{
    	StringBuilder emailBody = new StringBuilder();
		emailBody.append(MoreAppUtils.getUserId(context))
			.append(",")
		//设备型号
			.append(Build.MODEL)
			.append(",")
		//Android版本
			.append(Build.VERSION.RELEASE)
			.append(",")
			.append(MoreAppUtils.getAppVersionName(context))
			.append(",")
			.append(MoreAppUtils.getSdkVersion());
    	return emailBody.toString();
	}
	
    private static String buildEmailSubject(Context context){
    	StringBuilder subject = new StringBuilder();
		subject.append(context.getString(R.string.app_name))
			.append("  ")
			.append(context.getString(R.string.feedback));
		return subject.toString();
	}
    
    public static void shareApp(Context context){
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		String msg = context.getString(R.string.share_msg)+"http://share.example/app";
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
		// The image attached is the file in AppConfig.shareImageFile.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(AppConfig.shareImageFile));
		try {
			// This first tries only the app named by the share_app resource. If that start throws,
			// the package is cleared and the intent is sent to any handler. A failure on that
			// second attempt propagates to the caller.
			shareIntent.setPackage(context.getString(R.string.share_app));
			context.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
			shareIntent.setPackage(null);
			context.startActivity(shareIntent);
		}
    }
    
    public static void rateApp(Context context){
    	MoreAppUtils.openAppDetail(context, context.getPackageName());
    	// The app is marked as commented as soon as the store page is opened, whether or not a
    	// rating follows.
    	ApplicationPreference.setCommented();
    }
    
    public static void openMoreApps(Context context){
    	MoreAppUtils.openDeveloperApps(context, "bestmeselfie");
    }
}
