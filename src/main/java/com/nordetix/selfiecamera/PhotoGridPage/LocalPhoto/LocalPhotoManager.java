package com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the device's images (MediaStore) into albums, one per bucket, newest photo first. When a
 * scan finds a different set than the one held, UPDATE_PHOTO_SET is sent.
 */
public class LocalPhotoManager {
    /**
     * DATA is the file path and BUCKET_DISPLAY_NAME the album name. query looks both columns up by
     * name.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    /**
     * Newest first, so each album's first photo is its newest.
     */
    private static final String SORT_ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    private static LocalPhotoManager instance;

    private final Context context;
    /**
     * volatile: scan replaces the whole list on the observer's thread and getAlbum reads it from
     * other threads. The list is swapped, never changed.
     */
    private volatile List<Album> albums = new ArrayList<Album>();
    /**
     * Keys of the last scan ("bucket/path") in scan order, compared to tell whether anything
     * changed.
     */
    private List<String> photoSet = new ArrayList<String>();
    private ContentObserver observer;

    private LocalPhotoManager(Context context) {
        this.context = context;
    }

    /**
     * One manager per application: an application started anew gets a fresh one.
     */
    public static synchronized LocalPhotoManager getInstance(Context context) {
        // Keeps the application context so the long-lived manager holds no Activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new LocalPhotoManager(app);
        }
        return instance;
    }

    /**
     * Scans once and then watches the image store, rescanning on every change.
     */
    public void init() {
        // The first scan runs on the caller's thread, before the observer exists.
        scan();
        synchronized (this) {
            // init may be called more than once; only one observer is ever registered.
            if (observer == null) {
                // With a null handler, onChange arrives on a binder thread, so rescans run off the
                // UI thread.
                observer = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        scan();
                    }
                };
                // true also reports changes to URIs under the images URI, such as single items.
                context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            }
        }
    }

    /**
     * The albums of the last scan; empty before the first scan or when the store gives nothing.
     */
    public List<Album> getAlbum() {
        return albums;
    }

    /**
     * Whole scans run one at a time, so a slower scan cannot put an older result over a newer one.
     */
    private synchronized void scan() {
        List<String> paths = new ArrayList<String>();
        List<String> buckets = new ArrayList<String>();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths, buckets);

        Map<String, Album> albumMap = new LinkedHashMap<String, Album>();
        List<String> newSet = new ArrayList<String>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            String bucket = buckets.get(i);
            if (bucket == null) {
                // No bucket name: the folder name stands in for it.
                File parent = new File(path).getParentFile();
                // Without a parent the name is empty, and all such photos share one album.
                bucket = parent == null ? "" : parent.getName();
            }
            // LinkedHashMap keeps the albums in the order of their newest photos.
            Album album = albumMap.get(bucket);
            if (album == null) {
                album = new Album(bucket);
                albumMap.put(bucket, album);
            }
            album.addPhoto(new Photo(path));
            // The key includes the bucket, so a renamed album counts as a change even with the
            // same paths.
            newSet.add(bucket + "/" + path);
        }

        // List equality also counts order: the same photos in a new order send an update.
        boolean changed = !newSet.equals(photoSet);
        photoSet = newSet;
        // Albums are replaced even when nothing changed; only the message depends on changed.
        albums = new ArrayList<Album>(albumMap.values());
        if (changed) {
            // Sent from the scanning thread, which is a binder thread for rescans.
            MessageDeliverHelper.getInstance().dispatchMessage(new MessageEvent(MessageTag.UPDATE_PHOTO_SET, null));
        }
    }

    /**
     * Fills paths and buckets row by row; no provider, no permission or no cursor leaves them
     * empty.
     */
    private void query(Uri uri, List<String> paths, List<String> buckets) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, PROJECTION, null, null, SORT_ORDER);
            if (cursor == null) {
                return;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // Without a path column no row is usable.
            if (dataIndex < 0) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows without a path are skipped. Both lists always grow together, so index i
                // matches in each.
                if (path == null) {
                    continue;
                }
                paths.add(path);
                // A missing bucket column stores null, which scan turns into the folder name.
                buckets.add(bucketIndex < 0 ? null : cursor.getString(bucketIndex));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
