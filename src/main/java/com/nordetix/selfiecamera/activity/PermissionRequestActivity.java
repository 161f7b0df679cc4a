/*
 * Gates the camera screen behind its permissions. onCreate requests whichever required permissions
 * are still missing, or goes straight on when none are. The result either opens MainActivity or
 * shows the denied panel. Its retry button uses PermissionRetryListener, and its settings button
 * opens this app's system details page. onRestart checks again on return from settings. Other
 * screens can call createCameraIntent to skip this one when everything is granted. Each way into
 * the camera finishes this activity.
 */
package com.nordetix.selfiecamera.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the camera and storage permissions, then opens the camera screen. After a refusal it
 * offers a retry and the app's settings page.
 */
public class PermissionRequestActivity extends BaseActivity {
    /**
     * Lets onRequestPermissionsResult ignore results of other requests.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * Fixed when the activity is built; later checks in onRestart and onRequestPermissionsResult
     * use this same list.
     */
    String[] permissions = getRequiredPermissions();
    private View deniedLayout;

    /**
     * Camera always; storage only where the system still grants it (before Android 13).
     */
    static String[] getRequiredPermissions() {
        // TIRAMISU is API 33. From there only the camera is requested, since write access to
        // shared storage is no longer granted this way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.CAMERA};
    }

    static List<String> getMissingPermissions(Context context, String[] permissions) {
        // Keeps the input order; all granted, or an empty input, gives an empty list.
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * The camera screen when every permission is granted, else this screen.
     */
    static Intent createCameraIntent(Context context) {
        if (getMissingPermissions(context, getRequiredPermissions()).isEmpty()) {
            return new Intent(context, MainActivity.class);
        }
        return new Intent(context, PermissionRequestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);
        deniedLayout = findViewById(R.id.ll_permission_denied);
        findViewById(R.id.btn_retry).setOnClickListener(new PermissionRetryListener(this));
        findViewById(R.id.btn_open_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
            }
        });
        // Requests the field's list; with nothing missing the camera opens at once.
        requestPermission(permissions);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the settings page: go on if the permissions were granted there.
        if (getMissingPermissions(this, permissions).isEmpty()) {
            openCamera();
        }
    }

    void requestPermission(String[] permissions) {
        List<String> missing = getMissingPermissions(this, permissions);
        if (missing.isEmpty()) {
            openCamera();
            return;
        }
        // The denied panel stays hidden while the system dialog is up; INVISIBLE keeps its space.
        deniedLayout.setVisibility(View.INVISIBLE);
        // Only missing permissions are asked for, so granted ones are not shown again.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Rechecks the full list rather than grantResults, so permissions granted earlier count. A
        // dismissed dialog with empty results still lands on the denied panel.
        if (getMissingPermissions(this, this.permissions).isEmpty()) {
            openCamera();
        } else {
            deniedLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openAppSettings() {
        // The package: Uri opens the details page of this app only.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void openCamera() {
        // Finishing removes this screen, so back from the camera does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
