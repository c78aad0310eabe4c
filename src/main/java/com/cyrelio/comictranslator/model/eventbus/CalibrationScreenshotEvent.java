/*
 * Carries the outcome of a calibration screenshot, either a Bitmap or an error message, depending
 * on which constructor is used.
 */
package com.cyrelio.comictranslator.model.eventbus;

import android.graphics.Bitmap;

public class CalibrationScreenshotEvent {

    private Bitmap screenshot;
    private String error;

    public CalibrationScreenshotEvent(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    public CalibrationScreenshotEvent(String error) {
        this.error = error;
    }


    public String getError() {
        return error;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    /**
     * True only with a screenshot and no error; setting both through the setters makes it false.
     */
    public boolean isSuccess(){
        return screenshot != null && error == null;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

}
