package com.cyrelio.comictranslator.model.received.texttranslate;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Data of a text translation reply: the translated texts, in the order and count of the request.
 */
public class ItemTextTranslate implements Serializable {
    private String[] texts;

    @Override
    public String toString() {
        return "ItemTextTranslate{" +
                "texts=" + Arrays.toString(texts) +
                '}';
    }

    /**
     * Returns the array itself, so changes made by the caller show in this object. Returns null if
     * the field was never set.
     */
    public String[] getTexts() {
        return texts;
    }
}
