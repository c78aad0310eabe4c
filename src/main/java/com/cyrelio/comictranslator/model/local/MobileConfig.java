/*
 * Holds recognition and translation settings with defaults: the chosen translator id, detection
 * and merge thresholds, the detection size, a list of translation sources, font options, a word
 * filter flag, and the source and target language codes. It is a plain bean, and each setter
 * stores its value as given without checking ranges or linking fields.
 */
package com.cyrelio.comictranslator.model.local;

import java.util.ArrayList;

public class MobileConfig {
    /**
     * Defaults to 0; nothing here ties it to a translatorId in localSourceList.
     */
    private int choseTranslatorId = 0;
    /**
     * Threshold and size defaults; this class does not use them or check their ranges.
     */
    private double merge_threshold = 5;
    private double detector_conf_threshold = 0.5;
    private double recognizer_conf_threshold = 0.25;
    private int detect_size = 1536;
    /**
     * Starts empty; the getter returns the live list, so callers that add sources change this
     * config, and the setter replaces the list by reference.
     */
    private ArrayList<TranslationSource> localSourceList = new ArrayList<TranslationSource>();
    /**
     * No initialiser, so both start at 0 until they are set.
     */
    private int fontColor;
    private int fontSize;
    private boolean filterOnoWords = true;
    /**
     * Defaults that apply until setSourceLanguage or setTargetLanguage is called; any string is
     * accepted.
     */
    private String sourceLanguage = "JAP";
    private String targetLanguage = "CHS";

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public boolean isFilterOnoWords() {
        return filterOnoWords;
    }

    public void setFilterOnoWords(boolean filterOnoWords) {
        this.filterOnoWords = filterOnoWords;
    }

    public int getChoseTranslatorId() {
        return choseTranslatorId;
    }

    public int getDetect_size() {
        return detect_size;
    }

    public double getDetector_conf_threshold() {
        return detector_conf_threshold;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public ArrayList<TranslationSource> getLocalSourceList() {
        return localSourceList;
    }

    public double getMerge_threshold() {
        return merge_threshold;
    }

    public double getRecognizer_conf_threshold() {
        return recognizer_conf_threshold;
    }

    public void setChoseTranslatorId(int choseTranslatorId) {
        this.choseTranslatorId = choseTranslatorId;
    }

    public void setDetect_size(int detect_size) {
        this.detect_size = detect_size;
    }

    public void setDetector_conf_threshold(double detector_conf_threshold) {
        this.detector_conf_threshold = detector_conf_threshold;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setLocalSourceList(ArrayList<TranslationSource> localSourceList) {
        this.localSourceList = localSourceList;
    }

    public void setMerge_threshold(double merge_threshold) {
        this.merge_threshold = merge_threshold;
    }

    public void setRecognizer_conf_threshold(double recognizer_conf_threshold) {
        this.recognizer_conf_threshold = recognizer_conf_threshold;
    }

    @Override
    public String toString() {
        return "MobileConfig{" +
                "choseTranslatorId=" + choseTranslatorId +
                ", merge_threshold=" + merge_threshold +
                ", detector_conf_threshold=" + detector_conf_threshold +
                ", recognizer_conf_threshold=" + recognizer_conf_threshold +
                ", detect_size=" + detect_size +
                ", localSourceList=" + localSourceList +
                ", fontColor=" + fontColor +
                ", fontSize=" + fontSize +
                ", filterOnoWords=" + filterOnoWords +
                ", sourceLanguage='" + sourceLanguage + '\'' +
                ", targetLanguage='" + targetLanguage + '\'' +
                '}';
    }
}
