/*
 * Holds a client configuration set: endpoint addresses for account, OCR, translation and cloud
 * service-pack calls; the version and update fields also found in CheckUpdateDto plus a
 * beta_switch flag; and links to agreement and tutorial pages. Every address field starts with a
 * built-in default, so an instance made by the no-argument constructor already carries a full set
 * of endpoints. Each setter replaces just one entry. Because the class is Serializable, the whole
 * set can be written out and read back with Java serialization.
 */
package com.cyrelio.comictranslator.model.received;

import java.io.Serializable;

public class DictInfo implements Serializable {

    /**
     * Account operation addresses follow: fetching and saving user config, login, password changes
     * with and without a token, token refresh, registration, sending a code by email or through
     * the msm field, changing mobile or email, and applying to delete the account. Each getter
     * returns the value shown here until its setter runs.
     */
    private String dango_get_config = "https://user-dev.example/user_v2/get_user_config";
    private String dango_login = "https://user-dev.example/user_v2/login";
    private String dango_modify_password = "https://user-dev.example/user_v2/modify_password";
    /**
     * The two password-change addresses are separate fields with separate accessors, so setting
     * one leaves the other at its default.
     */
    private String dango_modify_password_with_token = "https://user-dev.example/user_v2/modify_password_with_token";
    private String dango_refresh_token = "https://user-dev.example/user_v2/refresh_token";
    private String dango_register = "https://user-dev.example/user_v2/register";
    /**
     * Three OCR addresses sit side by side: manga_ocr, manga_ocr_new and, declared further down,
     * manga_ocr_form. Each has its own getter and setter. Nothing in this class picks one of them,
     * so a caller must ask for the one it needs by name.
     */
    private String manga_ocr = "https://dl.example/v2/manga_trans/advanced/manga_ocr";
    private String manga_ocr_new = "https://dl-dev.example/v3/manga_stateful/manga_ocr";
    private String dango_save_settin = "https://user-dev.example/user_v2/save_user_config";
    /**
     * The two code-sending addresses, dango_send_email and dango_send_msm, are independent fields
     * and are set one at a time.
     */
    private String dango_send_email = "https://user-dev.example/user_v2/send_code_key_email";
    private String dango_send_msm = "https://user-dev.example/user_v2/send_code_key_msm";
    private String dango_modify_mobile = "https://user-dev.example/user_v2/modify_mobile";
    private String dango_apply_del_account = "https://user-dev.example/user_v2/apply_del_account";
    private String dango_modify_email = "https://user-dev.example/user_v2/modify_email";
    /**
     * Addresses are independent strings, and nothing here keeps related ones in step. Changing the
     * translate address does not change manga_sync_task or any OCR address.
     */
    private String manga_sync_task = "https://dl-test.example/v2/manga_trans/normal/sync_task";
    /**
     * ocr_login is a second login address, distinct from dango_login, with its own getter and
     * setter.
     */
    private String ocr_login = "https://cloud-dev.example/cloud/login";
    private String translate = "https://dl-test.example/v2/translate/user_translate";
    private String manga_ocr_form = "https://dl-dev.example/v3/manga_stateful/manga_ocr_form";
    /**
     * image_translate_api is read through getImage_translate_api and does not depend on the OCR
     * addresses above.
     */
    private String image_translate_api = "https://dl-dev.example/v3/mobile/mobile_ocr";
    /**
     * Version and update fields match those in CheckUpdateDto with the same defaults, with two
     * differences: version_name here starts as the empty string rather than null, and beta_switch
     * exists only in this class. version_code reads 0 until set.
     */
    private String version_name = "";
    private int version_code;
    private boolean force_update = false;
    private boolean disable_beta_version = false;
    private boolean beta_switch = false;
    private String update_version_url = "";
    private String version_new_content = "";
    private String version_optimize_content = "";
    private String version_repair_content = "";
    /**
     * Agreement and tutorial links are held like the endpoints: each keeps its default until a
     * setter replaces it, and a setter given null stores null.
     */
    private String user_agreement = "https://docs.qq.com/doc/DS3ZCRFVVSUlFSlpF";
    private String privacy_agreement = "https://docs.example/#/5.0/agreement/privacy";
    private String usage_tutorial = "https://docs.example/#/5.0/basic/translator";
    /**
     * Cloud addresses for purchase records, service info, the list of service packs and buying a
     * pack.
     */
    private String query_buy_record = "https://cloud-dev.example/cloud/query_buy_record";
    private String query_service_info = "https://cloud-dev.example/cloud/query_service_info";
    private String query_service_pack = "https://cloud-dev.example/cloud/query_service_pack";
    private String buy_service_pack = "https://cloud-dev.example/cloud/buy_service_pack";

    /**
     * Leaves every field at its declared default, so a fresh instance is complete without any
     * setter call.
     */
    public DictInfo() {
    }

    @Override
    public String toString() {
        // The text lists most fields but leaves out manga_ocr_new, dango_apply_del_account,
        // dango_modify_email, privacy_agreement and buy_service_pack, so a logged instance will
        // not show their values. It also prints manga_ocr_form and image_translate_api right after
        // manga_ocr, not in declaration order.
        return "DictInfo{" +
                "dango_get_config='" + dango_get_config + '\'' +
                ", dango_login='" + dango_login + '\'' +
                ", dango_modify_password='" + dango_modify_password + '\'' +
                ", dango_modify_password_with_token='" + dango_modify_password_with_token + '\'' +
                ", dango_refresh_token='" + dango_refresh_token + '\'' +
                ", dango_register='" + dango_register + '\'' +
                ", manga_ocr='" + manga_ocr + '\'' +
                ", manga_ocr_form='" + manga_ocr_form + '\'' +
                ", image_translate_api='" + image_translate_api + '\'' +
                ", dango_save_settin='" + dango_save_settin + '\'' +
                ", dango_send_email='" + dango_send_email + '\'' +
                ", dango_send_msm='" + dango_send_msm + '\'' +
                ", dango_modify_mobile='" + dango_modify_mobile + '\'' +
                ", manga_sync_task='" + manga_sync_task + '\'' +
                ", ocr_login='" + ocr_login + '\'' +
                ", translate='" + translate + '\'' +
                ", version_name='" + version_name + '\'' +
                ", version_code=" + version_code +
                ", force_update=" + force_update +
                ", disable_beta_version=" + disable_beta_version +
                ", beta_switch=" + beta_switch +
                ", update_version_url='" + update_version_url + '\'' +
                ", version_new_content='" + version_new_content + '\'' +
                ", version_optimize_content='" + version_optimize_content + '\'' +
                ", version_repair_content='" + version_repair_content + '\'' +
                ", user_agreement='" + user_agreement + '\'' +
                ", usage_tutorial='" + usage_tutorial + '\'' +
                ", query_buy_record='" + query_buy_record + '\'' +
                ", query_service_info='" + query_service_info + '\'' +
                ", query_service_pack='" + query_service_pack + '\'' +
                '}';
    }

    /**
     * Getters are sorted by field name rather than by declaration order. Each returns the field as
     * stored, with no check or fallback, so a null or empty value passes straight through.
     */
    public String getBuy_service_pack() {
        return buy_service_pack;
    }

    public String getDango_apply_del_account() {
        return dango_apply_del_account;
    }

    public String getDango_get_config() {
        return dango_get_config;
    }

    public String getDango_login() {
        return dango_login;
    }

    public String getDango_modify_email() {
        return dango_modify_email;
    }

    public String getDango_modify_mobile() {
        return dango_modify_mobile;
    }

    public String getDango_modify_password() {
        return dango_modify_password;
    }

    public String getDango_modify_password_with_token() {
        return dango_modify_password_with_token;
    }

    public String getDango_refresh_token() {
        return dango_refresh_token;
    }

    public String getDango_register() {
        return dango_register;
    }

    public String getDango_save_settin() {
        return dango_save_settin;
    }

    public String getDango_send_email() {
        return dango_send_email;
    }

    public String getDango_send_msm() {
        return dango_send_msm;
    }

    public String getImage_translate_api() {
        return image_translate_api;
    }

    public String getManga_ocr() {
        return manga_ocr;
    }

    public String getManga_ocr_form() {
        return manga_ocr_form;
    }

    public String getManga_ocr_new() {
        return manga_ocr_new;
    }

    public String getManga_sync_task() {
        return manga_sync_task;
    }

    public String getOcr_login() {
        return ocr_login;
    }

    public String getPrivacy_agreement() {
        return privacy_agreement;
    }

    public String getQuery_buy_record() {
        return query_buy_record;
    }

    public String getQuery_service_info() {
        return query_service_info;
    }

    public String getQuery_service_pack() {
        return query_service_pack;
    }

    public String getTranslate() {
        return translate;
    }

    public String getUpdate_version_url() {
        return update_version_url;
    }

    public String getUsage_tutorial() {
        return usage_tutorial;
    }

    public String getUser_agreement() {
        return user_agreement;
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

    /**
     * Boolean flags use the is prefix, and all three read false until set.
     */
    public boolean isBeta_switch() {
        return beta_switch;
    }

    public boolean isDisable_beta_version() {
        return disable_beta_version;
    }

    public boolean isForce_update() {
        return force_update;
    }

    /**
     * Setters are also sorted by name. Each overwrites its field with the given value, null or
     * empty included. Nothing in the class restores a built-in default afterwards, so getting
     * defaults back requires a new instance.
     */
    public void setBeta_switch(boolean beta_switch) {
        this.beta_switch = beta_switch;
    }

    public void setBuy_service_pack(String buy_service_pack) {
        this.buy_service_pack = buy_service_pack;
    }

    public void setDango_apply_del_account(String dango_apply_del_account) {
        this.dango_apply_del_account = dango_apply_del_account;
    }

    public void setDango_get_config(String dango_get_config) {
        this.dango_get_config = dango_get_config;
    }

    public void setDango_login(String dango_login) {
        this.dango_login = dango_login;
    }

    public void setDango_modify_email(String dango_modify_email) {
        this.dango_modify_email = dango_modify_email;
    }

    public void setDango_modify_mobile(String dango_modify_mobile) {
        this.dango_modify_mobile = dango_modify_mobile;
    }

    public void setDango_modify_password(String dango_modify_password) {
        this.dango_modify_password = dango_modify_password;
    }

    public void setDango_modify_password_with_token(String dango_modify_password_with_token) {
        this.dango_modify_password_with_token = dango_modify_password_with_token;
    }

    public void setDango_refresh_token(String dango_refresh_token) {
        this.dango_refresh_token = dango_refresh_token;
    }

    public void setDango_register(String dango_register) {
        this.dango_register = dango_register;
    }

    public void setDango_save_settin(String dango_save_settin) {
        this.dango_save_settin = dango_save_settin;
    }

    public void setDango_send_email(String dango_send_email) {
        this.dango_send_email = dango_send_email;
    }

    public void setDango_send_msm(String dango_send_msm) {
        this.dango_send_msm = dango_send_msm;
    }

    public void setDisable_beta_version(boolean disable_beta_version) {
        this.disable_beta_version = disable_beta_version;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }

    public void setImage_translate_api(String image_translate_api) {
        this.image_translate_api = image_translate_api;
    }

    public void setManga_ocr(String manga_ocr) {
        this.manga_ocr = manga_ocr;
    }

    public void setManga_ocr_form(String manga_ocr_form) {
        this.manga_ocr_form = manga_ocr_form;
    }

    public void setManga_ocr_new(String manga_ocr_new) {
        this.manga_ocr_new = manga_ocr_new;
    }

    public void setManga_sync_task(String manga_sync_task) {
        this.manga_sync_task = manga_sync_task;
    }

    public void setOcr_login(String ocr_login) {
        this.ocr_login = ocr_login;
    }

    public void setPrivacy_agreement(String privacy_agreement) {
        this.privacy_agreement = privacy_agreement;
    }

    public void setQuery_buy_record(String query_buy_record) {
        this.query_buy_record = query_buy_record;
    }

    public void setQuery_service_info(String query_service_info) {
        this.query_service_info = query_service_info;
    }

    public void setQuery_service_pack(String query_service_pack) {
        this.query_service_pack = query_service_pack;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setUpdate_version_url(String update_version_url) {
        this.update_version_url = update_version_url;
    }

    public void setUsage_tutorial(String usage_tutorial) {
        this.usage_tutorial = usage_tutorial;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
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
