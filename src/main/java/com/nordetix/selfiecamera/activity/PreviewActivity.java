package com.nordetix.selfiecamera.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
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
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;
import com.nordetix.selfiecamera.utils.ImageFileUtils;
import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Preview of a saved shot and its panes. Extras: EXTRA_PHOTO_PATH (String, the saved JPEG) and
 * optionally EXTRA_PANE_INDEX (int, index into AppConfig.photoPaneRoots; absent or -1 = one pane
 * over the whole picture).
 */
public class PreviewActivity extends BaseActivity {
    public static final String EXTRA_PHOTO_PATH = "photo_path";
    public static final String EXTRA_PANE_INDEX = "pane_index";

    Handler handler;
    File savedPhoto;

    private List<PhotoPane> allPanes;
    private List<PhotoPane> panes;
    private ImageView photoView;
    private PreviewItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        handler = new PreviewHandler(this);
        savedPhoto = new File(getIntent().getStringExtra(EXTRA_PHOTO_PATH));
        int paneIndex = getIntent().getIntExtra(EXTRA_PANE_INDEX, -1);
        PhotoPaneRoot root = paneIndex >= 0 && paneIndex < AppConfig.photoPaneRoots.length
                ? AppConfig.photoPaneRoots[paneIndex] : null;
        if (root != null) {
            allPanes = Arrays.asList(root.getPanes());
        } else {
            allPanes = Arrays.asList(new PhotoPane(1, 0, 0, 1, 1));
        }
        panes = new ArrayList<PhotoPane>(allPanes);

        photoView = (ImageView) findViewById(R.id.iv_photo);
        RecyclerView paneList = (RecyclerView) findViewById(R.id.rv_panes);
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
        new Thread(new CheckFileRunnable(this, savedPhoto)).start();
    }

    /**
     * Confirmed delete of one pane: its part of the saved photo is blanked and the photo
     * rewritten; deleting the last pane deletes the photo and closes the screen.
     */
    void deletePhoto(final PhotoPane pane) {
        panes.remove(pane);
        if (panes.isEmpty()) {
            savedPhoto.delete();
            setResult(RESULT_OK);
            finish();
            return;
        }
        showWaitingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decodePhoto(AppConfig.maxImageSize).copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.clipRect(paneRect(pane, bitmap));
                    canvas.drawColor(Color.WHITE);
                    ImageFileUtils.saveBitmap(bitmap, savedPhoto, Bitmap.CompressFormat.JPEG, 95);
                    new CheckFileRunnable(PreviewActivity.this, savedPhoto).run();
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
        savedPhoto = (File) msg.obj;
        showWaitingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int maxSize = Math.max(AppConfig.screenWidth, 720);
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
     * 3000: show the loaded photo and one row per remaining pane; 3001: loading failed.
     */
    void onPhotoSelected(Message msg) {
        if (msg.what == 3001) {
            ToastUtil.show(getApplicationContext(), R.string.image_load_failed, Toast.LENGTH_SHORT);
            return;
        }
        Bitmap photo = (Bitmap) msg.obj;
        photoView.setImageBitmap(photo);
        adapter.clear();
        for (PhotoPane pane : panes) {
            Rect rect = paneRect(pane, photo);
            Bitmap thumb = Bitmap.createBitmap(photo, rect.left, rect.top, rect.width(), rect.height());
            int color = Bitmap.createScaledBitmap(thumb, 1, 1, true).getPixel(0, 0);
            adapter.addItem(pane, thumb, color, allPanes.indexOf(pane) + 1);
        }
    }

    /**
     * The pane's part of bitmap (pane bounds are fractions of the picture), at least 1 px.
     */
    private static Rect paneRect(PhotoPane pane, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = Math.min(width - 1, Math.round(pane.getLeft() * width));
        int top = Math.min(height - 1, Math.round(pane.getTop() * height));
        int right = Math.max(left + 1, Math.min(width, Math.round(pane.getRight() * width)));
        int bottom = Math.max(top + 1, Math.min(height, Math.round(pane.getBottom() * height)));
        return new Rect(left, top, right, bottom);
    }

    /**
     * The saved photo sampled down until its longer edge is below twice maxSize.
     */
    private Bitmap decodePhoto(int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(savedPhoto.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(savedPhoto.getPath(), options);
        if (bitmap == null) {
            throw new IllegalStateException("cannot decode " + savedPhoto);
        }
        return bitmap;
    }
}
