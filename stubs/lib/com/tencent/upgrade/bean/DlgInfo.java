/*
 * Stand-in for the Tencent upgrade SDK's DlgInfo (not served here): one language's title and
 * description of an upgrade dialog, read by ClientInfo.
 */
package com.tencent.upgrade.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DlgInfo implements Serializable {
    @SerializedName("lang")
    private String lang;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    public String getLang() {
        return lang;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
