/*
 * Describes one translation source as an id, a source string and two flags, and implements
 * Serializable so instances can pass through Java serialization.
 */
package com.cyrelio.comictranslator.model.local;

import java.io.Serializable;

public class TranslationSource implements Serializable {

    private int translatorId;
    private String source;
    private boolean isOpen;
    private boolean hadApi;

    /**
     * hadApi stays false here and in the other constructors; only setHadApi changes it.
     */
    public TranslationSource(int translatorId, String source, boolean isOpen) {
        this.translatorId = translatorId;
        this.source = source;
        this.isOpen = isOpen;
    }

    /**
     * Leaves translatorId at 0 and isOpen false.
     */
    public TranslationSource(String source) {
        this.source = source;
    }

    /**
     * Sets source to an empty string so getSource does not return null for a default instance.
     */
    public TranslationSource() {
        this.source = "";
    }

    @Override
    public String toString() {
        return "TranslationSource{" +
                "translatorId=" + translatorId +
                ", source='" + source + '\'' +
                ", isOpen=" + isOpen +
                ", hadApi=" + hadApi +
                '}';
    }

    public String getSource() {
        return source;
    }

    public int getTranslatorId() {
        return translatorId;
    }

    public boolean isHadApi() {
        return hadApi;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setHadApi(boolean hadApi) {
        this.hadApi = hadApi;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTranslatorId(int translatorId) {
        this.translatorId = translatorId;
    }
}
