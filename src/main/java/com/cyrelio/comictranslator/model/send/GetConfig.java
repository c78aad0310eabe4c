/*
 * Requests a configuration by name, with the Type string holding Mobile until setType replaces it.
 */
package com.cyrelio.comictranslator.model.send;

public class GetConfig {
    /**
     * Null until setConfig is called; toString then shows it as 'null'.
     */
    private String Config;
    private String Type = "Mobile";

    @Override
    public String toString() {
        return "GetConfig{" +
                "Type='" + Type + '\'' +
                ", Config='" + Config + '\'' +
                '}';
    }

    public String getConfig() {
        return Config;
    }

    public String getType() {
        return Type;
    }

    public void setConfig(String config) {
        Config = config;
    }

    public void setType(String type) {
        Type = type;
    }
}
