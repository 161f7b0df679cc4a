/*
 * Turns a raw capture into a PhotoInfo holding the filter, scale, crop, bytes, orientation and
 * mirroring. It stores that in BitmapHolder as type 2, then restarts the preview and notifies
 * MainActivity.
 */
package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.bean.PhotoInfo;
import com.nordetix.selfiecamera.widget.PictureCallback;

class SaveCaptureListener extends PictureCallback {
    final MainActivity activity;

    public SaveCaptureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] origIn) {
        try {
            BitmapHolder.setData(new PhotoInfo(getFilter(), getScale(), getCropRect(), origIn,
                    getOrientation(), getMirrorX(), getMirrorY()), 2);
            activity.restartPreview();
            activity.onPhotoTaken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
