/*
 * Bundles an image string and a token with three tuning values for an OCR request. The tuning
 * values start at their initializers, and the setters change them without range checks.
 */
package com.cyrelio.comictranslator.model.send;

public class MangaOCR2 {

    /**
     * Null until set. With no toString override, printing this object shows only the class name
     * and hash code.
     */
    private String image;
    private String token;
    private int detect_size = 1536;
    /**
     * Both confidence thresholds start at 0.25 but are independent, so changing one leaves the
     * other as it is.
     */
    private double detector_conf_threshold = 0.25;
    private double recognizer_conf_threshold = 0.25;

    public int getDetect_size() {
        return detect_size;
    }

    public double getDetector_conf_threshold() {
        return detector_conf_threshold;
    }

    public String getImage() {
        return image;
    }

    public double getRecognizer_conf_threshold() {
        return recognizer_conf_threshold;
    }

    public String getToken() {
        return token;
    }

    public void setDetect_size(int detect_size) {
        this.detect_size = detect_size;
    }

    public void setDetector_conf_threshold(double detector_conf_threshold) {
        this.detector_conf_threshold = detector_conf_threshold;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRecognizer_conf_threshold(double recognizer_conf_threshold) {
        this.recognizer_conf_threshold = recognizer_conf_threshold;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
