/*
 * Holds shared, non-final static strings (two file paths and three WeChat values) and NetType, a
 * two-value enum.
 */
package com.cyrelio.comictranslator;

public class Constant {
    public static String SCREENSHOT_PATH = "/screenshot.png";
    public static String JSON_PATH = "/input_dict.json";
    public static String WECHAT_SIGN = "YOUR_WECHAT_SIGN";
    public static String WECHAT_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";


    public enum NetType {DEFULT, Login}
}
