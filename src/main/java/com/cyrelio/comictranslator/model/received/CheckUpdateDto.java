/*
 * Carries update-check data: a version name and a numeric code, two flags, and four strings for
 * the download location and for release notes split into new, optimized and repaired items. Apart
 * from version_name, every field has a default. An instance read before any setter runs therefore
 * reports no forced update, no beta block and empty strings. toString prints all eight fields.
 */
package com.cyrelio.comictranslator.model.received;

public class CheckUpdateDto {
    /**
     * The only field with no initializer, so it stays null until setVersion_name runs. The string
     * fields below start empty instead.
     */
    private String version_name;
    /**
     * An int with no initializer, so it reads 0 until set.
     */
    private int version_code;
    /**
     * Both booleans start false, so an unset instance asks for neither a forced update nor a beta
     * block.
     */
    private boolean force_update = false;
    private boolean disable_beta_version = false;
    /**
     * These four strings start as the empty string rather than null, though a setter given null
     * will store null.
     */
    private String update_version_url = "";
    private String version_new_content = "";
    private String version_optimize_content = "";
    private String version_repair_content = "";

    public CheckUpdateDto() {
    }

    @Override
    public String toString() {
        return "CheckUpdateDto{" +
                "version_name='" + version_name + '\'' +
                ", version_code=" + version_code +
                ", force_update=" + force_update +
                ", disable_beta_version=" + disable_beta_version +
                ", update_version_url='" + update_version_url + '\'' +
                ", version_new_content='" + version_new_content + '\'' +
                ", version_optimize_content='" + version_optimize_content + '\'' +
                ", version_repair_content='" + version_repair_content + '\'' +
                '}';
    }

    public String getUpdate_version_url() {
        return update_version_url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_new_content() {
        return version_new_content;
    }

    public String getVersion_optimize_content() {
        return version_optimize_content;
    }

    public String getVersion_repair_content() {
        return version_repair_content;
    }

    public boolean isDisable_beta_version() {
        return disable_beta_version;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setDisable_beta_version(boolean disable_beta_version) {
        this.disable_beta_version = disable_beta_version;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }

    public void setUpdate_version_url(String update_version_url) {
        this.update_version_url = update_version_url;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_new_content(String version_new_content) {
        this.version_new_content = version_new_content;
    }

    public void setVersion_optimize_content(String version_optimize_content) {
        this.version_optimize_content = version_optimize_content;
    }

    public void setVersion_repair_content(String version_repair_content) {
        this.version_repair_content = version_repair_content;
    }
}
