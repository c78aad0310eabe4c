/*
 * Holds an image translation outcome: an integer status, the translated image as a string, and a
 * cached flag.
 */
package com.cyrelio.comictranslator.model.received;

public class TranslatedData {
    private int status;
    private String translated_image;
    private boolean cached;
    /**
     * With no initializers, status reads 0, translated_image null and cached false until set.
     */
    public TranslatedData() {
    }

    public int getStatus() {
        return status;
    }

    public String getTranslated_image() {
        return translated_image;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTranslated_image(String translated_image) {
        this.translated_image = translated_image;
    }
}
