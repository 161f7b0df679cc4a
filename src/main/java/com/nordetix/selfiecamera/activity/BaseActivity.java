/*
 * Lazily creates one non-cancelable, transparent ProgressDialog per activity and reuses it for
 * later shows.
 */
package com.nordetix.selfiecamera.activity;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.nordetix.tf.selfiecamera.R;

/**
 * Common base of the app's screens: the waiting dialog shown during long work.
 */
public class BaseActivity extends AppCompatActivity {
    private Dialog mWaitingDialog;

    //加载对话框显示
    public void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this, R.style.Theme_Dialog_Transparent);
            mWaitingDialog.setCancelable(false);
            mWaitingDialog.show();
            // The dialog is shown before setContentView because ProgressDialog installs its own
            // layout when first shown; setting the custom layout afterwards replaces it.
            mWaitingDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_waiting, null));
        }
        mWaitingDialog.show();
    }

    //加载对话框取消
    public void dismissWaitingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }
}
