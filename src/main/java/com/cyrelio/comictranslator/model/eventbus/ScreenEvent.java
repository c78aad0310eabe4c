package com.cyrelio.comictranslator.model.eventbus;

import android.graphics.Bitmap;

/**
 * Posted by ScreenRecorder after a snapshot. A failed snapshot carries no bitmap; a successful one
 * carries the cropped screen image with its size, the calibrated copy and the copy to upload.
 */
public class ScreenEvent {

    private boolean success;
    private Bitmap bitmap;
    private Bitmap calibratedBitmap;
    private Bitmap uploadBitmap;
    /**
     * Set apart from the bitmap; stays 0 until setWidth or setHeight is called.
     */
    private int width;
    private int height;

    /**
     * Used for failures, which carry no bitmap and a size of zero.
     */
    public ScreenEvent(boolean success) {
        this.success = success;
    }

    /**
     * success follows the bitmap, so null makes a failed event. Size and the other two copies stay
     * unset until their setters run.
     */
    public ScreenEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.success = bitmap != null;
    }

    public boolean isSuccess() {
        return success;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getCalibratedBitmap() {
        return calibratedBitmap;
    }

    public void setCalibratedBitmap(Bitmap calibratedBitmap) {
        this.calibratedBitmap = calibratedBitmap;
    }

    public Bitmap getUploadBitmap() {
        return uploadBitmap;
    }

    public void setUploadBitmap(Bitmap uploadBitmap) {
        this.uploadBitmap = uploadBitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
