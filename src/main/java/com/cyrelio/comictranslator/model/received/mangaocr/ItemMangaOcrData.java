/*
 * Groups the decoded text blocks with two per-block string arrays.
 * MobileOcrResponse.parseTextBlocks builds an instance and sets only text_block, so font_selector
 * and translated_text stay null on that path.
 */
package com.cyrelio.comictranslator.model.received.mangaocr;

import java.util.Arrays;

public class ItemMangaOcrData {
    /**
     * font_selector is left out of toString, so it never appears when this object is printed or
     * logged.
     */
    private String[] font_selector, translated_text;
    private ItemTextBlock[] text_block;

    @Override
    public String toString() {
        return "ItemMangaOcrData{" +"text_block=" + Arrays.toString(text_block) +
                ", translated_text=" + Arrays.toString(translated_text) +
                '}';
    }

    public String[] getFont_selector() {
        return font_selector;
    }

    public ItemTextBlock[] getText_block() {
        return text_block;
    }

    public String[] getTranslated_text() {
        return translated_text;
    }

    public void setFont_selector(String[] font_selector) {
        this.font_selector = font_selector;
    }

    public void setText_block(ItemTextBlock[] text_block) {
        this.text_block = text_block;
    }

    public void setTranslated_text(String[] translated_text) {
        this.translated_text = translated_text;
    }
}
