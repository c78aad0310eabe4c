/*
 * Holds per-device settings, each with a default: a debug flag, the calibration between screen and
 * screenshot, saved login details and options for uploaded images. screenToScreenshot and
 * screenshotToScreen apply the scale and offset fields in opposite directions, so the calibration
 * must be set before converting points. Until then the defaults make both mappings the identity.
 */
package com.cyrelio.comictranslator.model.local;

public class LocalDeviceConfig {
    private boolean debug = false;
    private double screenScaleX = 1.0;
    private double screenScaleY = 1.0;
    private int screenOffsetX = 0;
    private int screenOffsetY = 0;
    /**
     * Only a flag; the conversion methods do not read it and use whatever scale and offset are
     * present.
     */
    private boolean screenOffsetCalibrated = false;
    private boolean rememberPassword = false;
    /**
     * Both saved credentials start as empty strings, not null, and rememberPassword starts false.
     */
    private String savedUsername = "";
    /**
     * The password as SharedPreferencesUtil saves it, sealed with the key store's key; toString
     * prints it in that form.
     */
    private String savedPassword = "";
    private int savedLoginType = 0;
    /**
     * Defaults for uploaded images; the setters accept any string and any int without checking
     * them.
     */
    private String uploadImageFormat = "JPEG";
    private int uploadImageQuality = 85;

    public int getSavedLoginType() {
        return savedLoginType;
    }

    public String getUploadImageFormat() {
        return uploadImageFormat;
    }

    public int getUploadImageQuality() {
        return uploadImageQuality;
    }

    public void setUploadImageFormat(String uploadImageFormat) {
        this.uploadImageFormat = uploadImageFormat;
    }

    public void setUploadImageQuality(int uploadImageQuality) {
        this.uploadImageQuality = uploadImageQuality;
    }

    public String getSavedPassword() {
        return savedPassword;
    }

    public String getSavedUsername() {
        return savedUsername;
    }

    public int getScreenOffsetX() {
        return screenOffsetX;
    }

    public int getScreenOffsetY() {
        return screenOffsetY;
    }

    public double getScreenScaleX() {
        return screenScaleX;
    }

    public double getScreenScaleY() {
        return screenScaleY;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public boolean isScreenOffsetCalibrated() {
        return screenOffsetCalibrated;
    }

    /**
     * Computes x*scaleX+offsetX and truncates toward zero; with scaleX 1.5, offsetX -10 and
     * screenX 101, that is 151.5-10 = 141.5, so 141.
     */
    public int[] screenToScreenshot(int screenX, int screenY) {
        int screenshotX = (int) (screenX * this.screenScaleX + this.screenOffsetX);
        int screenshotY = (int) (screenY * this.screenScaleY + this.screenOffsetY);
        return new int[]{screenshotX, screenshotY};
    }

    /**
     * Reverses screenToScreenshot, but both truncations lose precision: 141 maps back to
     * (141+10)/1.5 = 100.67, which becomes 100, not 101. A scale of zero makes the division give
     * infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
     */
    public int[] screenshotToScreen(int screenshotX, int screenshotY) {
        int screenX = (int) ((screenshotX - this.screenOffsetX) / this.screenScaleX);
        int screenY = (int) ((screenshotY - this.screenOffsetY) / this.screenScaleY);
        return new int[]{screenX, screenY};
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public void setSavedLoginType(int savedLoginType) {
        this.savedLoginType = savedLoginType;
    }

    public void setSavedPassword(String savedPassword) {
        this.savedPassword = savedPassword;
    }

    public void setSavedUsername(String savedUsername) {
        this.savedUsername = savedUsername;
    }

    public void setScreenOffsetCalibrated(boolean screenOffsetCalibrated) {
        this.screenOffsetCalibrated = screenOffsetCalibrated;
    }

    public void setScreenOffsetX(int screenOffsetX) {
        this.screenOffsetX = screenOffsetX;
    }

    public void setScreenOffsetY(int screenOffsetY) {
        this.screenOffsetY = screenOffsetY;
    }

    public void setScreenScaleX(double screenScaleX) {
        this.screenScaleX = screenScaleX;
    }

    public void setScreenScaleY(double screenScaleY) {
        this.screenScaleY = screenScaleY;
    }

    @Override
    public String toString() {
        return "LocalDeviceConfig{" +
                "debug=" + debug +
                ", screenScaleX=" + screenScaleX +
                ", screenScaleY=" + screenScaleY +
                ", screenOffsetX=" + screenOffsetX +
                ", screenOffsetY=" + screenOffsetY +
                ", screenOffsetCalibrated=" + screenOffsetCalibrated +
                ", rememberPassword=" + rememberPassword +
                ", savedUsername='" + savedUsername + '\'' +
                ", savedPassword='" + savedPassword + '\'' +
                ", savedLoginType=" + savedLoginType +
                ", uploadImageFormat='" + uploadImageFormat + '\'' +
                ", uploadImageQuality=" + uploadImageQuality +
                '}';
    }
}
