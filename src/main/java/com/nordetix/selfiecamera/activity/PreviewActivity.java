/*
 * Shows a saved photo as a single row and lets the user delete it, edit it or open it elsewhere.
 * On create, a worker thread checks the file, and onPhotoProcessed handles its answer as message
 * 1001 or 1002. On 1001 a second thread decodes a downsampled bitmap and posts it back as 3000, or
 * 3001 on failure, and onPhotoSelected shows it. savedPhoto is shared by every step and is
 * replaced by the file carried in the 1001 message, so delete, edit and view act on that file.
 */
package com.nordetix.selfiecamera.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;

/**
 * Preview of a saved shot as one pane over the whole picture. Extra: EXTRA_PHOTO_PATH (String,
 * the saved JPEG).
 */
public class PreviewActivity extends BaseActivity {
    public static final String EXTRA_PHOTO_PATH = "photo_path";

    Handler handler;
    File savedPhoto;

    /**
     * The single pane handed to the adapter with the photo; delete confirmations pass it back to
     * deletePhoto.
     */
    private final PhotoPane pane = new PhotoPane(1, 0, 0, 1, 1);
    private ImageView photoView;
    private PreviewItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        handler = new PreviewHandler(this);
        savedPhoto = new File(getIntent().getStringExtra(EXTRA_PHOTO_PATH));

        photoView = findViewById(R.id.iv_photo);
        RecyclerView paneList = findViewById(R.id.rv_panes);
        paneList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PreviewItemAdapter(this);
        paneList.setAdapter(adapter);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ib_share).setOnClickListener(new PreviewShareClickListener(this));
        findViewById(R.id.ib_more).setOnClickListener(new PreviewOptionClickListener(this));
        // The file check runs off the UI thread, so the layout and buttons are live before the
        // file is touched.
        new Thread(new CheckFileRunnable(this, savedPhoto)).start();
    }

    /**
     * Confirmed delete: the photo is deleted and the screen closes.
     */
    void deletePhoto(PhotoPane pane) {
        // setResult must come before finish so that RESULT_OK reaches the caller.
        savedPhoto.delete();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * More options: edit the photo in the editor or view it in the gallery app.
     */
    void onMoreOptionClick() {
        String[] options = {getString(R.string.preview_edit), getString(R.string.preview_view)};
        new AlertDialog.Builder(this).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.fromFile(savedPhoto);
                if (which == 0) {
                    Intent intent = new Intent(PreviewActivity.this, ImagePostProductionActivity.class);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "image/*");
                    // If no installed app handles ACTION_VIEW for images, startActivity throws;
                    // the catch turns that into a toast instead of a crash.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show(getApplicationContext(), R.string.share_failed, Toast.LENGTH_SHORT);
                    }
                }
            }
        }).show();
    }

    /**
     * 1001: the photo file is there, load it off the UI thread (3000 / 3001); 1002: it is
     * missing, leave.
     */
    void onPhotoProcessed(Message msg) {
        if (msg.what == 1002) {
            ToastUtil.show(getApplicationContext(), R.string.image_load_failed, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // From here on, deletePhoto and onMoreOptionClick use the file from the message rather
        // than the path from the intent.
        savedPhoto = (File) msg.obj;
        showWaitingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The decode target is at least 720 even on narrower screens; with a 1080-wide
                    // screen it is 1080.
                    int maxSize = Math.max(AppConfig.screenWidth, 720);
                    // Any exception, including the IllegalStateException from decodePhoto, and an
                    // OutOfMemoryError both become 3001, so the UI always gets an answer.
                    handler.obtainMessage(3000, decodePhoto(maxSize)).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3001);
                } catch (OutOfMemoryError e) {
                    handler.sendEmptyMessage(3001);
                }
            }
        }).start();
    }

    /**
     * 3000: show the loaded photo and its row; 3001: loading failed.
     */
    void onPhotoSelected(Message msg) {
        if (msg.what == 3001) {
            ToastUtil.show(getApplicationContext(), R.string.image_load_failed, Toast.LENGTH_SHORT);
            return;
        }
        Bitmap photo = (Bitmap) msg.obj;
        photoView.setImageBitmap(photo);
        // Clearing first means a repeated load replaces the row instead of adding a second one.
        adapter.clear();
        // Filter-scaling the whole photo to one pixel gives its average colour, which is used as
        // the row's colour hint.
        int color = Bitmap.createScaledBitmap(photo, 1, 1, true).getPixel(0, 0);
        adapter.addItem(pane, photo, color, 1);
    }

    /**
     * The saved photo sampled down until its longer edge is below twice maxSize.
     */
    private Bitmap decodePhoto(int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(savedPhoto.getPath(), options);
        // Example with maxSize 1080 and a 4000x3000 photo: 4000/2 = 2000 >= 1080, so sample
        // becomes 2; then 4000/4 = 1000 < 1080 stops the loop, and the photo decodes at 2000x1500.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(savedPhoto.getPath(), options);
        // An unreadable file leaves the bounds unset, so sample stays 1, and then the real decode
        // returns null; the throw sends it down the 3001 path.
        if (bitmap == null) {
            throw new IllegalStateException("cannot decode " + savedPhoto);
        }
        return bitmap;
    }
}
