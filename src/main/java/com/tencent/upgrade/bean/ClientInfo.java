/*
 * Holds a title, description, type and an array of per-language entries, filled by Gson from the
 * listed JSON keys, and picks localized text for a given Locale. Each lookup scans the entries
 * first for an exact language-country tag, then for the language alone, and falls back to the
 * top-level field when neither pass yields a non-null value.
 */
package com.tencent.upgrade.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.upgrade.util.LogUtil;

import java.io.Serializable;
import java.util.Locale;

public class ClientInfo implements Serializable {
    private static final long serialVersionUID = -8299700002109998156L;

    private static final String TAG = "ClientInfo";
    private static final String LOCALE_SEPARATOR = "-";

    @SerializedName("description")
    private String description;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private int type;

    @SerializedName("dlg_infos")
    private DlgInfo[] dlgInfos;

    /**
     * Joins language and country with a hyphen, dropping script and variant; Locale("zh","CN")
     * gives "zh-CN", while a locale without a country gives "en-", which matches no "en" entry.
     */
    private String getLanguageTagWithoutScript(Locale locale) {
        return locale.getLanguage() + LOCALE_SEPARATOR + locale.getCountry();
    }

    public String getDescriptionByLocale(Locale locale) {
        LogUtil.d(TAG, "getDescriptionByLocale, locale = " + locale);

        String desc = null;
        if (dlgInfos != null && dlgInfos.length > 0) {
            for (DlgInfo dlgInfo : dlgInfos) {
                // Case-insensitive; the first matching entry wins, even if later entries also
                // match.
                if(getLanguageTagWithoutScript(locale).equalsIgnoreCase(dlgInfo.getLang())){
                    desc = dlgInfo.getDesc();
                    break;
                }
            }

            // Also reached when the matching entry's description is null, so the language-only
            // pass can still supply one.
            if (desc == null) {
                for (DlgInfo dlgInfo : dlgInfos) {
                    if (locale.getLanguage().equalsIgnoreCase(dlgInfo.getLang())) {
                        desc = dlgInfo.getDesc();
                        break;
                    }
                }
            }
        }

        // A null or empty array comes straight here; the result stays null if the field is unset.
        if (desc == null) {
            desc = getDescription();
        }
        return desc;
    }

    public String getTitleByLocale(Locale locale) {
        LogUtil.d(TAG, "getTitleByLocale, locale = " + locale);

        // This local shadows the field; getTitle() below still reads the field.
        String title = null;
        if (dlgInfos != null && dlgInfos.length > 0) {
            for (DlgInfo dlgInfo : dlgInfos) {
                if(getLanguageTagWithoutScript(locale).equalsIgnoreCase(dlgInfo.getLang())){
                    title = dlgInfo.getTitle();
                    break;
                }
            }

            if (title == null) {
                for (DlgInfo dlgInfo : dlgInfos) {
                    if (locale.getLanguage().equalsIgnoreCase(dlgInfo.getLang())) {
                        title = dlgInfo.getTitle();
                        break;
                    }
                }
            }
        }

        if (title == null) {
            title = getTitle();
        }

        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
