/*
 * Holds a configuration block with two token strings and credentials for several translation
 * providers, kept either as string-keyed maps or as single strings. The map fields and the two
 * single-string provider fields start empty, while AccessToken and DangoToken start null. toString
 * prints every field, showing maps as HashMap renders their key-value pairs.
 */
package com.cyrelio.comictranslator.model.received;

import java.util.HashMap;

public class PCConfigDto {
    /**
     * The two token fields have no initializer, so they read null until set.
     */
    private String AccessToken;
    private String DangoToken;
    /**
     * Each map is created empty along with the object, so its getter returns null only if a setter
     * was given null.
     */
    private HashMap<String,String> baiduAPI = new HashMap<>();
    private String caiyunAPI = "";
    private HashMap<String,String> tencentAPI = new HashMap<>();
    private HashMap<String,String> youdaoAPI = new HashMap<>();
    private HashMap<String,String> aliyunAPI = new HashMap<>();
    private String xiaoniuAPI = "";
    private HashMap<String,String> huoshanAPI = new HashMap<>();

    public PCConfigDto() {
    }

    @Override
    public String toString() {
        return "PCConfigDto{" +
                "AccessToken='" + AccessToken + '\'' +
                ", DangoToken='" + DangoToken + '\'' +
                ", baiduAPI=" + baiduAPI +
                ", caiyunAPI='" + caiyunAPI + '\'' +
                ", tencentAPI=" + tencentAPI +
                ", youdaoAPI=" + youdaoAPI +
                ", aliyunAPI=" + aliyunAPI +
                ", xiaoniuAPI='" + xiaoniuAPI + '\'' +
                ", huoshanAPI=" + huoshanAPI +
                '}';
    }

    public String getAccessToken() {
        return AccessToken;
    }

    /**
     * Map getters return the stored map itself, so putting a key into the returned map changes
     * this object.
     */
    public HashMap<String, String> getAliyunAPI() {
        return aliyunAPI;
    }

    public HashMap<String, String> getBaiduAPI() {
        return baiduAPI;
    }

    public String getCaiyunAPI() {
        return caiyunAPI;
    }

    public String getDangoToken() {
        return DangoToken;
    }

    public HashMap<String, String> getHuoshanAPI() {
        return huoshanAPI;
    }

    public HashMap<String, String> getTencentAPI() {
        return tencentAPI;
    }

    public String getXiaoniuAPI() {
        return xiaoniuAPI;
    }

    public HashMap<String, String> getYoudaoAPI() {
        return youdaoAPI;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    /**
     * Map setters store the given reference without copying it, replacing the initial empty map.
     */
    public void setAliyunAPI(HashMap<String, String> aliyunAPI) {
        this.aliyunAPI = aliyunAPI;
    }

    public void setBaiduAPI(HashMap<String, String> baiduAPI) {
        this.baiduAPI = baiduAPI;
    }

    public void setCaiyunAPI(String caiyunAPI) {
        this.caiyunAPI = caiyunAPI;
    }

    public void setDangoToken(String dangoToken) {
        DangoToken = dangoToken;
    }

    public void setHuoshanAPI(HashMap<String, String> huoshanAPI) {
        this.huoshanAPI = huoshanAPI;
    }

    public void setTencentAPI(HashMap<String, String> tencentAPI) {
        this.tencentAPI = tencentAPI;
    }

    public void setXiaoniuAPI(String xiaoniuAPI) {
        this.xiaoniuAPI = xiaoniuAPI;
    }

    public void setYoudaoAPI(HashMap<String, String> youdaoAPI) {
        this.youdaoAPI = youdaoAPI;
    }
}
