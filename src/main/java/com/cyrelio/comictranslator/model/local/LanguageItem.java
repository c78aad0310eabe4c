package com.cyrelio.comictranslator.model.local;

/**
 * A language offered in the language sheets: the code stored in MobileConfig and the name shown.
 */
public class LanguageItem {
    private String code;
    private String displayName;

    /**
     * Both values are fixed after construction, since there are no setters.
     */
    public LanguageItem(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    /**
     * Used for logging only; it is not the text shown in the sheet.
     */
    @Override
    public String toString() {
        return "LanguageItem{" +
                "code='" + code + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }
}
