/*
 * Shows one picture for editing. On create it registers a UseFilterMessageListener for the
 * screen's lifetime, shows the waiting dialog and decodes the picture on a worker thread, which
 * hands the bitmap to MainMessageHandler as message 2000. showImage keeps the first bitmap it
 * shows as originalBitmap. Every filter choice re-encodes that original and decodes it through
 * FilteredBitmapDecoder on another thread, and the output replaces resultBitmap. Saving goes
 * through runAfterSave and SaveBitmapThread. canShare records whether the current result was
 * saved; the share button and the back-press check both read it.
 */
package com.nordetix.selfiecamera.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.bean.PhotoInfo;
import com.nordetix.selfiecamera.utils.BitmapSaveTask;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.FilteredBitmapDecoder;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.tf.selfiecamera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor/result screen: shows the picture of EXTRA_STREAM or the one BitmapHolder carries,
 * applies filters, saves and shares.
 */
public class ImagePostProductionActivity extends BaseActivity {

    /**
     * True once the current result is saved. Each new filter result sets it back to false, and
     * onBackPressed skips the exit prompt while it is true.
     */
    boolean canShare;
    /** A split shot from the camera (BitmapHolder type 1): it gets the watermark when saved. */
    boolean cameraShot;
    View contentView;
    Handler handler;
    File imageFile;
    /**
     * The picture currently shown; it stays null until a load succeeds.
     */
    Bitmap resultBitmap;
    View.OnClickListener saveClickListener;
    View.OnClickListener shareClickListener;

    private ImageView resultView;
    private Bitmap originalBitmap;
    /**
     * The last chosen filter. It is kept so that a choice made before loading finishes is applied
     * when showImage first runs.
     */
    private Filter currentFilter;
    private UseFilterMessageListener useFilterListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_post_production);
        // Created before loadImage starts, so the worker thread always has a target for its
        // messages.
        handler = new MainMessageHandler(this);
        imageFile = FileUtils.createImageFile();
        saveClickListener = new SaveAndShareListener(this);
        shareClickListener = new ShareClickListener(this);
        resultView = findViewById(R.id.iv_result);
        contentView = resultView;
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The button starts in save mode because nothing has been saved yet.
        updateShareButton(false);
        initFilterStrip();
        useFilterListener = new UseFilterMessageListener(this);
        // Paired with removeListener in onDestroy so the listener does not outlive the screen.
        MessageDeliverHelper.getInstance().addListener(useFilterListener);
        showWaitingDialog();
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // A uri takes precedence, so type 1 data left in BitmapHolder does not mark a shared
        // picture as a camera shot.
        cameraShot = uri == null && BitmapHolder.getDataType() == 1;
        loadImage(uri);
    }

    @Override
    protected void onDestroy() {
        MessageDeliverHelper.getInstance().removeListener(useFilterListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Nothing to lose when no picture is shown or it is already saved.
        if (resultBitmap == null || canShare) {
            setResult(RESULT_OK);
            super.onBackPressed();
            return;
        }
        // There is an unsaved result, so the user must confirm through ExitDialogClickListener
        // before leaving.
        new AlertDialog.Builder(this)
                .setMessage(R.string.editor_exit_hint)
                .setPositiveButton(R.string.str_confirm, new ExitDialogClickListener(this))
                .setNegativeButton(R.string.str_cancle, null)
                .show();
    }

    /**
     * Loads the picture off the UI thread: the uri, else what BitmapHolder carries (type 1
     * BitmapCreator, type 2 PhotoInfo or a plain bitmap). The result reaches MainMessageHandler
     * (2000, or 2001 / 4000 on failure).
     */
    private void loadImage(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (uri != null) {
                        handler.obtainMessage(2000, decodeUri(uri)).sendToTarget();
                    } else if (BitmapHolder.getDataType() == 1) {
                        // ImageLoadRunnable runs on this worker thread itself, not on a thread of
                        // its own.
                        new ImageLoadRunnable(ImagePostProductionActivity.this).run();
                    } else if (BitmapHolder.getData() instanceof PhotoInfo) {
                        PhotoInfo info = (PhotoInfo) BitmapHolder.getData();
                        // The scale is cast to int, so a scale of 2.5 decodes as 2.
                        handler.obtainMessage(2000, FilteredBitmapDecoder.decode(ImagePostProductionActivity.this,
                                info.getData(), (int) info.getScale(), info.getRect(), info.isMirror(),
                                info.getRotation(), info.getFilter(), true, info.isFlip())).sendToTarget();
                    } else if (BitmapHolder.getData() == null && BitmapHolder.getBitmap() != null) {
                        // A finished picture handed over as a plain bitmap (collage, earlier save).
                        handler.obtainMessage(2000, BitmapHolder.getBitmap()).sendToTarget();
                    } else {
                        // There is no uri and no usable holder data, so the load is reported as
                        // failed.
                        handler.sendEmptyMessage(2001);
                    }
                } catch (SecurityException e) {
                    // openInputStream throws SecurityException when the app lacks permission for
                    // the uri; that case is reported as 4000, not the general 2001.
                    handler.sendEmptyMessage(4000);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2001);
                } catch (OutOfMemoryError e) {
                    handler.sendEmptyMessage(2001);
                }
            }
        }).start();
    }

    /**
     * Decodes the picture of uri, sampled down so its longer edge stays near AppConfig.maxImageSize.
     */
    private Bitmap decodeUri(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        // The first pass reads only the dimensions. The stream is then reopened because this pass
        // has consumed it.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // Doubles the sample while the halved longer edge still reaches maxImageSize. For a 4000
        // px edge and a limit of 1000: 4000/2=2000 gives sample 2, 4000/4=1000 gives 4, and
        // 4000/8=500 stops, so the picture decodes at 1000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= AppConfig.maxImageSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // decodeStream returns null rather than throwing on unreadable data. Turning that into an
        // exception makes loadImage send 2001.
        if (bitmap == null) {
            throw new Exception("cannot decode " + uri);
        }
        return bitmap;
    }

    private void initFilterStrip() {
        RecyclerView strip = findViewById(R.id.rv_filters);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<Filter> filters = new ArrayList<Filter>();
        for (Filter filter : FilterManager.getAllFilters()) {
            // Corrupted filters are left out of the strip so they cannot be chosen.
            if (!filter.isCorrupted()) {
                filters.add(filter);
            }
        }
        strip.setAdapter(new FilterStripAdapter(this, filters));
    }

    /**
     * Size of the saved picture: the full size of the shown bitmap.
     */
    Bitmap createResultBitmap() {
        // The new bitmap is blank; nothing is copied from resultBitmap here.
        return Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Saves first (SaveBitmapThread), then runs the share step on the UI thread.
     */
    void runAfterSave(ShareDelayRunnable shareRunnable) {
        // There is nothing to save before a picture is loaded, so no dialog or thread is started.
        if (resultBitmap == null) {
            return;
        }
        showWaitingDialog();
        new SaveBitmapThread(this, shareRunnable).start();
    }

    /**
     * Writes bitmap to file as a JPEG; a failure toasts image_create_failed.
     */
    void saveResultImage(Bitmap bitmap, File file) {
        new BitmapSaveTask(this, bitmap, file).run();
        // Success is judged only by whether the file exists after the task has run.
        if (!file.exists()) {
            runOnUiThread(new ImageCreateFailedRunnable(this));
        }
    }

    /**
     * Applies filter to the loaded picture off the UI thread; before the picture is loaded it is
     * kept and applied once showImage runs.
     */
    void setFilter(final Filter filter) {
        currentFilter = filter;
        // Each filter starts from the unfiltered original captured here, so filters never stack on
        // an earlier result.
        final Bitmap source = originalBitmap;
        // Before loading finishes, only currentFilter is recorded; showImage applies it later.
        if (source == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWaitingDialog();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The original is encoded as a quality-100 JPEG because FilteredBitmapDecoder
                    // is given encoded bytes, not a bitmap.
                    source.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    final Bitmap filtered = FilteredBitmapDecoder.decode(ImagePostProductionActivity.this,
                            out.toByteArray(), 1, new RectF(0, 0, 1, 1), false, 0, filter, true, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The filtered bitmap becomes the shown result. originalBitmap is
                            // already set, so showImage leaves it unchanged.
                            resultBitmap = filtered;
                            showImage();
                            // A new result has not been saved, so the button goes back to save
                            // mode and canShare becomes false.
                            updateShareButton(false);
                            dismissWaitingDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new ImageCreateFailedRunnable(ImagePostProductionActivity.this));
                } catch (OutOfMemoryError e) {
                    runOnUiThread(new ImageCreateFailedRunnable(ImagePostProductionActivity.this));
                }
            }
        }).start();
    }

    /**
     * Tells of a failed save in a dialog; may be called from any thread.
     */
    void showAttentionDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                // A finishing activity gets no dialog, but the waiting dialog is still dismissed
                // first.
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(ImagePostProductionActivity.this)
                        .setTitle(R.string.editor_save_failed)
                        .setMessage(message)
                        .setPositiveButton(R.string.str_confirm, null)
                        .show();
            }
        });
    }

    void showImage() {
        resultView.setImageBitmap(resultBitmap);
        // Only the first bitmap shown becomes the original. If a filter was tapped during loading,
        // setFilter now runs with it; later calls with filtered results skip this branch, so
        // setFilter does not loop.
        if (originalBitmap == null) {
            originalBitmap = resultBitmap;
            if (currentFilter != null) {
                setFilter(currentFilter);
            }
        }
    }

    /**
     * After a save: the completed hint with its animation, and ib_save turns into share.
     */
    void showSaveResult() {
        // The hint is posted to the UI thread, so this method may be called from the save thread.
        runOnUiThread(new SaveResultRunnable(this));
        updateShareButton(true);
    }

    void updateShareButton(boolean show) {
        // canShare changes at once on the calling thread, while the button view updates later on
        // the UI thread.
        canShare = show;
        runOnUiThread(new ButtonUpdateRunnable(this, show));
    }

    /**
     * The editor's filter strip: one name chip per filter, tinted with its colour.
     */
    static class FilterStripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ImagePostProductionActivity activity;
        final List<Filter> filters;

        FilterStripAdapter(ImagePostProductionActivity activity, List<Filter> filters) {
            this.activity = activity;
            this.filters = filters;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView chip = (TextView) activity.getLayoutInflater().inflate(R.layout.item_editor_filter, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the chip.
            return new RecyclerView.ViewHolder(chip) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Filter filter = filters.get(position);
            TextView chip = (TextView) holder.itemView;
            chip.setText(filter.getName());
            // The alpha byte is forced to 0xFF, so a colour stored without alpha, such as
            // 0x3366CC, shows opaque as 0xFF3366CC.
            chip.setBackgroundColor(filter.getColor() | 0xFF000000);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen filter goes through the activity's setFilter, which always starts
                    // from the original picture.
                    activity.setFilter(filter);
                }
            });
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}
