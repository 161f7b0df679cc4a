/*
 * All four buttons go to one handler: a tap passes the button id and stored path to the static
 * shareTo, then closes the sheet. shareTo turns the path into a file Uri and a caption of the
 * configured hashtags joined by spaces. Instagram is handed to a separate activity with only the
 * path. WeChat gets a downsampled thumbnail plus the Uri, and the chooser gets the Uri.
 * setImagePath must be called before any button is tapped, because shareTo builds a File from the
 * path.
 */
package com.nordetix.selfiecamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.activity.InstagramSendActivity;
import com.nordetix.selfiecamera.utils.MarketUtil;
import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;

/**
 * Share sheet for one picture: Instagram, WeChat chat, WeChat moments or the system chooser.
 * Usage: new ShareDialog(ctx).setImagePath(path).setShareSource(source).show().
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private String imagePath;
    private int shareSource;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.btn_share_instagram).setOnClickListener(this);
        findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        findViewById(R.id.btn_share_moments).setOnClickListener(this);
        findViewById(R.id.btn_share_more).setOnClickListener(this);
    }

    public ShareDialog setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    /**
     * Which screen opened the sheet (2 = the preview screen).
     */
    public ShareDialog setShareSource(int shareSource) {
        this.shareSource = shareSource;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The sheet closes whatever the outcome; a failed share shows up only as a toast.
        shareTo(getContext(), v.getId(), imagePath);
        dismiss();
    }

    /**
     * Shares the picture at imagePath to the target of a share button id (R.id.btn_share_*);
     * a missing target app ends in the fallback of MarketUtil, then in a toast.
     */
    public static void shareTo(Context context, int targetId, String imagePath) {
        // The Uri and caption are built for every target, including Instagram, whose branch does
        // not use them.
        Uri uri = Uri.fromFile(new File(imagePath));
        String shareText = TextUtils.join(" ", AppConfig.hashtags);
        // An id matching none of the four buttons falls through every branch and shares nothing.
        if (targetId == R.id.btn_share_instagram) {
            Intent intent = new Intent(context, InstagramSendActivity.class);
            intent.putExtra(InstagramSendActivity.EXTRA_IMAGE_PATH, imagePath);
            context.startActivity(intent);
        } else if (targetId == R.id.btn_share_wechat || targetId == R.id.btn_share_moments) {
            try {
                // Chat and moments share this call; its last argument is true only for the moments
                // button.
                MarketUtil.shareBitmap(context, decodeThumb(imagePath), uri, shareText,
                        targetId == R.id.btn_share_moments);
            } catch (Exception e) {
                // Any exception thrown while sharing to either WeChat target ends in this same
                // toast.
                ToastUtil.show(context, R.string.share_wechat_missing, Toast.LENGTH_SHORT);
            }
        } else if (targetId == R.id.btn_share_more) {
            try {
                MarketUtil.shareImage(context, uri, shareText);
            } catch (Exception e) {
                ToastUtil.show(context, R.string.share_failed, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * A small copy of the picture for the WeChat thumbnail (about 200 px), null if unreadable.
     */
    private static Bitmap decodeThumb(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // Doubles the sample while the halved long side stays at least 200 px. Example: for
        // 4000x3000, the halved long side is 2000 at sample 1, then 1000, 500 and 250, so the
        // sample reaches 16; at 16 the halved side is 125, so the loop stops and the thumbnail's
        // long side is 250 px. An unreadable file leaves outWidth at -1, so the sample stays 1 and
        // the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 200) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
