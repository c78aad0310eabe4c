/*
 * Keeps the app's settings, login data and on-screen positions in the default SharedPreferences
 * through static helpers that share one `preferences` handle. `initPreferences` must run first;
 * until then every write is dropped and every read returns its default. Model objects are stored
 * as fastjson strings under fixed keys and parsed back, with a fresh object used when the text is
 * missing or unreadable. Login credentials live inside one local-device-config JSON that is read,
 * changed and written back as a whole, with the password sealed by an AES-GCM key held in the
 * Android key store. Storage access is wrapped in try/catch blocks that print the stack trace and
 * fall back to a default.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.model.local.TranslationSource;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.model.received.LoginDto;
import com.cyrelio.comictranslator.model.received.PCConfigDto;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class SharedPreferencesUtil {
    /**
     * Shared by every helper below; it stays null until `initPreferences` runs, and each helper
     * checks it before touching storage.
     */
    public static SharedPreferences preferences;

    /**
     * 记录用户信息
     **/
    public static final String USER = "user";

    /**
     * Holds whatever string `savePCConfig` is given, and `getPCConfig` reads it back as
     * `PCConfigDto` JSON.
     */
    public static final String PC_CONFIG = "pc_config";
    public static final String MOBILE_CONFIG = "mobile_config";
    public static final String DIC_INFO = "dic_info";
    /**
     * Holds plain text rather than JSON, read and written only through `getTranslatedText` and
     * `setTranslatedText`.
     */
    public static final String TRANSLATED_TEXT = "t_text";

    /**
     * Holds the whole `LocalDeviceConfig` JSON, including the saved username, sealed password and
     * login type.
     */
    public static final String LOCAL_DEVICE_CONFIG = "local_device_config";

    /**
     * Names the key-store entry for the password key; under a different alias `getPasswordKey`
     * would generate a new key, and passwords sealed with the old key could no longer be opened.
     */
    private static final String PASSWORD_KEY_ALIAS = "saved_password_key";

    /**
     * Only the first call takes effect; later calls keep the handle from the first context.
     */
    public static void initPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }
    /**
     * Writes a boolean with `apply`, which updates the in-memory map at once and writes to disk in
     * the background, so `getStatus` sees the value right away.
     */
    public static void saveStatus(String key,boolean isOpen){
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(key,isOpen);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only when `isNotEmpty(key)` is true, which means the key is not null, "", "null" or "[]".
     * For any other key, or before init, it returns 0.
     */
    public static int  getValue(String key){
        int res=0;
        try {
            if (isNotEmpty(key)){
                if (preferences != null){
                    // SharedPreferences throws ClassCastException when the key holds another type;
                    // the catch then leaves the result at 0.
                    res = preferences.getInt(key,0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Does exactly what `saveStatus` does: it stores a boolean, so its value is read with
     * `getStatus`; calling `getValue` on the same key hits a type mismatch and yields 0.
     */
    public static void saveValue(String key, boolean isOpen){
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(key,isOpen);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for an empty-marker key, before init, for a missing key, or when the stored
     * value is not a boolean.
     */
    public static boolean getStatus(String key){
        boolean isOpen = false;
        try {
            if (isNotEmpty(key)){
                if (preferences != null){
                    isOpen = preferences.getBoolean(key,false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * 记录电脑端配置信息
     */
    public static void savePCConfig(String pcConfigDtoString){
        // The string is stored unchecked; it only matters later, when `getPCConfig` tries to parse
        // it.
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(PC_CONFIG,pcConfigDtoString);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PCConfigDto getPCConfig(){
        PCConfigDto pcConfigDto;
        try {
            pcConfigDto = new PCConfigDto();
            if (preferences != null){
                String pcConfigJson = preferences.getString(PC_CONFIG,"");
                // Once preferences exist, the parse result replaces the default object; only an
                // exception brings back a fresh `PCConfigDto`.
                pcConfigDto = JSON.parseObject(pcConfigJson, PCConfigDto.class);
            }
        } catch (Exception e) {
            pcConfigDto = new PCConfigDto();
            e.printStackTrace();
        }
        return pcConfigDto;
    }

    /**
     * 记录字典信息
     */
    public static void saveDicInfo(String dicInfoStr) {
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(DIC_INFO, dicInfoStr);  // 使用key保存数据
                editor.apply();  // 提交修改
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DictInfo getDicInfo(){
        DictInfo dicInfo;
        try {
            dicInfo = new DictInfo();
            if (preferences != null){
                String dic_info = preferences.getString(DIC_INFO,""); // 获取保存的Dto的JSON字符串
                // As in `getPCConfig`, the parse result is returned as is, and only an exception
                // gives a fresh `DictInfo`.
                dicInfo = JSON.parseObject(dic_info, DictInfo.class); // 解析JSON字符串为对象
            }
        } catch (Exception e) {
            dicInfo = new DictInfo();
            e.printStackTrace();
        }
        return dicInfo;
    }

    /**
     * 记录用户登录信息
     */
    public static void saveUserInfo(String userStr) {
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                // The caller's text is stored as is, so it has to be `LoginDto` JSON, or
                // `getUserInfo` will fall back to an empty object.
                editor.putString(USER, userStr);  // 使用key保存数据
                editor.apply();  // 提交修改
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void saveUserInfo(LoginDto loginDto) {
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                // Writes the same key as the string overload, so whichever of the two runs last
                // decides what `getUserInfo` returns.
                editor.putString(USER, JSON.toJSONString(loginDto));  // 使用key保存数据
                editor.apply();  // 提交修改
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LoginDto getUserInfo() {
        LoginDto loginDto;
        try {
            loginDto = new LoginDto();
            if (preferences != null){
                String user = preferences.getString(USER,""); // 获取保存的Dto的JSON字符串，如果没有找到，返回空字符串
                loginDto = JSON.parseObject(user, LoginDto.class); // 解析JSON字符串为对象
                // An absent or empty stored value can parse to null; it is turned into an empty
                // `LoginDto`, so once preferences exist callers always receive an object.
                if (loginDto == null){
                    loginDto = new LoginDto();
                }
            }
        } catch (Exception e) {
            loginDto = new LoginDto();
            e.printStackTrace();
        }
        return loginDto;
    }

    /**
     * 记录手机配置
     */
    public static void saveUserMobileConfig(String mobileConfigString) {
        Log.d("", "save the local translation config.");
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(MOBILE_CONFIG, mobileConfigString);  // 使用key保存数据
                editor.apply();  // 提交修改
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MobileConfig getUserMobileConfig(String indicator) {
        Log.d(indicator, "get the mobile translation config.");
        // This default is returned unchanged before init; after an exception the method returns
        // whatever value the variable held when it was thrown.
        MobileConfig mobileConfig = new MobileConfig();
        try {
            if (preferences != null){
                // 获取保存的Dto的JSON字符串
                String mobileConfigJson = preferences.getString(MOBILE_CONFIG, "");
                mobileConfig = JSON.parseObject(mobileConfigJson, MobileConfig.class); // 解析JSON字符串为对象
                // A missing or unparsable config is replaced by a seeded one and saved, so later
                // calls read the seeded list back instead of building it again.
                if (mobileConfig == null){
                    Log.d("SharedPreferencesUtil", "local translation config is null, initialize it.");
                    mobileConfig = new MobileConfig();
                    // The seeded list has eight sources with ids 0 to 7, and 0 is chosen, which is
                    // the source `initTranslationSource` leaves open.
                    mobileConfig.setLocalSourceList(initTranslationSource());
                    mobileConfig.setChoseTranslatorId(0);
                    saveUserMobileConfig(JSON.toJSONString(mobileConfig));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileConfig;
    }

    /**
     * 获取用户令牌
     */
    public static String getToken(){
        String token = "";
        try {
            if (preferences != null){
                // `getUserInfo` does not give null here, so the token is whatever the stored
                // `LoginDto` holds, and "" is returned only before init or after an exception.
                LoginDto userInfo = getUserInfo();
                token = userInfo.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }
    /**
     * 获取刷新令牌
     * */
    public static String getRefreshToken(){
        String refreshToken = "";
        try {
            if (preferences != null){
                LoginDto userInfo = getUserInfo();
                refreshToken = userInfo.getRefreshToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshToken;
    }

    /**
     * 上一次翻译结果的缓存
     */
    public static String getTranslatedText(){
        String translatedText = "";
        try {
            if (preferences != null){
                // Before any `setTranslatedText` this yields "", as it does before init.
                translatedText = preferences.getString(TRANSLATED_TEXT,"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translatedText;
    }

    public static void setTranslatedText(String text){
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(TRANSLATED_TEXT,text);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remove(String key){
        try {
            if (preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                // Works for any key, including the config and coordinate keys, after which their
                // getters fall back to their defaults.
                editor.remove(key);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 字符串是否非空（不为null、空串、"null"或"[]"时返回true）
     */
    public static boolean isNotEmpty(String str){
        // The checks are exact matches with no trimming: "null" and "[]" count as empty, while " "
        // and "NULL" count as non-empty.
        return !(str == null || str.equals("") || str.equals("null") || str.equals("[]"));
    }

    public static ArrayList<TranslationSource> initTranslationSource() {
        // 初始化translatorSourceList
        Log.d("SharedPreferencesUtil", "=== 初始化翻译源列表 ===");
        ArrayList<TranslationSource> list = new ArrayList<>();
        // The loop index becomes each source's translator id, so the position in the list and the
        // id match from 0 to 7.
        for (int i = 0; i < 8; i++) {
            TranslationSource translationSource;
            switch (i) {
                case 1:
                    translationSource = new TranslationSource("腾讯");
                    translationSource.setOpen(false);
                    Log.d("SharedPreferencesUtil", "初始化翻译源[" + i + "]: 腾讯 - 打开状态: false, API状态: " + translationSource.isHadApi());
                    break;
                case 2:
                    translationSource = new TranslationSource("彩云");
                    translationSource.setOpen(false);
                    Log.d("SharedPreferencesUtil", "初始化翻译源[" + i + "]: 彩云 - 打开状态: false, API状态: " + translationSource.isHadApi());
                    break;
                case 3:
                    translationSource = new TranslationSource("百度");
                    translationSource.setOpen(false);
                    Log.d("SharedPreferencesUtil", "初始化翻译源[" + i + "]: 百度 - 打开状态: false, API状态: " + translationSource.isHadApi());
                    break;
                case 4:
                    translationSource = new TranslationSource("小牛");
                    translationSource.setOpen(false);
                    Log.d("SharedPreferencesUtil", "初始化翻译源[" + i + "]: 小牛 - 打开状态: false, API状态: " + translationSource.isHadApi());
                    break;
                case 5:
                    translationSource = new TranslationSource("有道");
                    translationSource.setOpen(false);
                    Log.d("SharedPreferencesUtil", "初始化翻译源[" + i + "]: 有道 - 打开状态: false, API状态: " + translationSource.isHadApi());
                    break;
                case 6:
                    translationSource = new TranslationSource("阿里");
                    translationSource.setOpen(false);
                    Log.d("SharedPreferencesUtil", "初始化翻译源[" + i + "]: 阿里 - 打开状态: false, API状态: " + translationSource.isHadApi());
                    break;
                case 7:
                    translationSource = new TranslationSource("火山");
                    translationSource.setOpen(false);
                    Log.d("SharedPreferencesUtil", "初始化翻译源[" + i + "]: 火山 - 打开状态: false, API状态: " + translationSource.isHadApi());
                    break;
                // The default branch only handles index 0, which makes the source at index 0 the
                // only one opened by default.
                default:
                    translationSource = new TranslationSource("团子");
                    translationSource.setOpen(true);
                    Log.d("SharedPreferencesUtil", "初始化翻译源[" + i + "]: 团子 - 打开状态: true, API状态: " + translationSource.isHadApi());
                    break;
            }
            // The id is set after the switch, so every branch gets its own index without repeating
            // the call.
            translationSource.setTranslatorId(i);
            list.add(translationSource);
        }
        Log.d("SharedPreferencesUtil", "=== 翻译源列表初始化完成，共" + list.size() + "个翻译源 ===");
        return list;
    }

    // 浮标、子按钮及渲染图标位置键名
    private static final String FLOAT_BUTTON_X = "float_button_x";
    private static final String FLOAT_BUTTON_Y = "float_button_y";
    private static final String FLOAT_BUTTON_WIDTH = "float_button_width";
    private static final String FLOAT_BUTTON_HEIGHT = "float_button_height";
    private static final String SUB_BUTTON_COORDINATES = "sub_button_coordinates";
    private static final String RENDER_VIEW_X = "render_view_x";
    private static final String RENDER_VIEW_Y = "render_view_y";
    private static final String RENDER_VIEW_WIDTH = "render_view_width";
    private static final String RENDER_VIEW_HEIGHT = "render_view_height";

    /**
     * 保存浮标的坐标和尺寸
     * @param x 浮标X坐标
     * @param y 浮标Y坐标
     * @param width 浮标宽度
     * @param height 浮标高度
     */
    public static void saveFloatButtonCoordinates(int x, int y, int width, int height) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // All four values go into one editor and one `apply`, so they are saved together.
                editor.putInt(FLOAT_BUTTON_X, x);
                editor.putInt(FLOAT_BUTTON_Y, y);
                editor.putInt(FLOAT_BUTTON_WIDTH, width);
                editor.putInt(FLOAT_BUTTON_HEIGHT, height);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的浮标坐标和尺寸
     * @return 浮标坐标和尺寸，格式为[x, y, width, height]
     */
    public static int[] getFloatButtonCoordinates() {
        // Before init all four slots are 0; after init an unsaved x or y comes back as -1 and an
        // unsaved size as 0, e.g. [-1, -1, 0, 0] when nothing has been saved.
        int[] coordinates = new int[4];
        try {
            if (preferences != null) {
                coordinates[0] = preferences.getInt(FLOAT_BUTTON_X, -1);
                coordinates[1] = preferences.getInt(FLOAT_BUTTON_Y, -1);
                coordinates[2] = preferences.getInt(FLOAT_BUTTON_WIDTH, 0);
                coordinates[3] = preferences.getInt(FLOAT_BUTTON_HEIGHT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coordinates;
    }

    /**
     * 保存子按钮的坐标
     * @param coordinates 子按钮坐标列表
     */
    public static void saveSubButtonCoordinates(List<int[]> coordinates) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // fastjson writes the list as nested arrays, e.g. two buttons become
                // "[[10,20,30,40],[50,60,70,80]]", which is the form `getSubButtonCoordinates`
                // reads.
                editor.putString(SUB_BUTTON_COORDINATES, JSON.toJSONString(coordinates));
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存渲染图标的坐标
     * @param x 渲染图标X坐标
     * @param y 渲染图标Y坐标
     * @param width 渲染图标宽度
     * @param height 渲染图标高度
     */
    public static void saveRenderViewCoordinates(int x, int y, int width, int height) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(RENDER_VIEW_X, x);
                editor.putInt(RENDER_VIEW_Y, y);
                editor.putInt(RENDER_VIEW_WIDTH, width);
                editor.putInt(RENDER_VIEW_HEIGHT, height);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取保存的渲染图标坐标和尺寸
     * @return 渲染图标坐标和尺寸，格式为[x, y, width, height]
     */
    public static int[] getRenderViewCoordinates() {
        // Uses the same defaults as `getFloatButtonCoordinates`: -1 for unsaved x and y, 0 for
        // unsaved sizes, and all 0 before init.
        int[] coordinates = new int[4];
        try {
            if (preferences != null) {
                coordinates[0] = preferences.getInt(RENDER_VIEW_X, -1);
                coordinates[1] = preferences.getInt(RENDER_VIEW_Y, -1);
                coordinates[2] = preferences.getInt(RENDER_VIEW_WIDTH, 0);
                coordinates[3] = preferences.getInt(RENDER_VIEW_HEIGHT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coordinates;
    }

    /**
     * 获取保存的子按钮坐标
     * @return 子按钮坐标列表，如果不存在则返回空列表
     */
    public static List<int[]> getSubButtonCoordinates() {
        List<int[]> coordinates = new ArrayList<>();
        try {
            if (preferences != null) {
                // "[]" as the default makes a missing key parse to an empty list, so the loop does
                // nothing and an empty list is returned.
                String jsonStr = preferences.getString(SUB_BUTTON_COORDINATES, "[]");
                // 先解析为通用对象列表
                List<Object> tempList = JSON.parseArray(jsonStr, Object.class);
                
                // 将解析后的数据转换成int[]数组
                for (Object obj : tempList) {
                    // fastjson returns each inner array as a JSONArray, which is a List; any entry
                    // that is not a list is skipped.
                    if (obj instanceof List) {
                        List<?> coords = (List<?>) obj;
                        // Only the first four numbers are used: from "[[1,2,3,4,5],[6,7]]" you get
                        // one entry {1,2,3,4}, and [6,7] is dropped for being too short.
                        if (coords.size() >= 4) {
                            try {
                                int[] coord = new int[4];
                                // Each element goes through its text form, so 12 is accepted and
                                // 1.5 throws NumberFormatException; a null element throws
                                // NullPointerException, which ends the loop in the outer catch but
                                // keeps the entries already added.
                                coord[0] = Integer.parseInt(coords.get(0).toString());
                                coord[1] = Integer.parseInt(coords.get(1).toString());
                                coord[2] = Integer.parseInt(coords.get(2).toString());
                                coord[3] = Integer.parseInt(coords.get(3).toString());
                                coordinates.add(coord);
                            } catch (NumberFormatException e) {
                                // Only the entry that failed to parse is dropped; the loop goes on
                                // to the next one.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coordinates;
    }

    /**
     * 保存字符串数据
     * @param key 键
     * @param value 值
     */
    public static void saveString(String key, String value) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取字符串数据
     * @param key 键
     * @param defaultValue 默认值
     * @return 获取的字符串，如果不存在则返回默认值
     */
    public static String getString(String key, String defaultValue) {
        try {
            if (preferences != null) {
                // Before init, or when the key holds a non-string value (the ClassCastException is
                // caught), the caller's default is returned.
                return preferences.getString(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 保存布尔值数据
     * @param key 键
     * @param value 值
     */
    public static void saveBoolean(String key, boolean value) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(key, value);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布尔值数据
     * @param key 键
     * @param defaultValue 默认值
     * @return 获取的布尔值，如果不存在则返回默认值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            if (preferences != null) {
                // Same fallback as `getString`: a missing key, a stored non-boolean, or a call
                // before init gives `defaultValue`.
                return preferences.getBoolean(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 保存记住密码状态到本地设备配置
     * @param rememberPassword 是否记住密码
     */
    public static void saveRememberPassword(boolean rememberPassword) {
        try {
            // Reads the whole config, changes one flag and writes everything back, so the saved
            // username, password and login type are kept as they were read.
            LocalDeviceConfig config = getLocalDeviceConfig();
            config.setRememberPassword(rememberPassword);
            saveLocalDeviceConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取记住密码状态
     * @return 是否记住密码
     */
    public static boolean getRememberPassword() {
        try {
            LocalDeviceConfig config = getLocalDeviceConfig();
            // `getLocalDeviceConfig` never returns null, so this reads the stored flag, or the
            // `LocalDeviceConfig` default when nothing has been saved.
            return config.isRememberPassword();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存登录凭据到本地设备配置，并开启记住密码
     * @param username 用户名
     * @param password 密码
     * @param loginType 登录类型
     */
    public static void saveLoginCredentials(String username, String password, int loginType) {
        // Turns on remember-password together with the credentials, so `getRememberPassword`
        // becomes true in the same write. The password is stored sealed with a key that stays in
        // the device's key store.
        try {
            LocalDeviceConfig config = getLocalDeviceConfig();
            config.setRememberPassword(true);
            config.setSavedUsername(username);
            // Sealing runs before the write; if it throws (for example on a null password or a
            // key-store failure), nothing is saved, the username and remember flag included.
            config.setSavedPassword(sealPassword(password));
            config.setSavedLoginType(loginType);
            saveLocalDeviceConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的用户名
     * @return 保存的用户名
     */
    public static String getSavedUsername() {
        try {
            LocalDeviceConfig config = getLocalDeviceConfig();
            // Returns the username as stored in the config, with "" only when an exception is
            // caught.
            return config.getSavedUsername();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取保存的密码
     * @return 保存的密码
     */
    public static String getSavedPassword() {
        try {
            LocalDeviceConfig config = getLocalDeviceConfig();
            String saved = config.getSavedPassword();
            // Null or "" is returned as stored, with no decryption, which is the state
            // `clearLoginCredentials` leaves behind; any other value must be in "iv:ciphertext"
            // form, and a failure to open it is caught and gives "".
            return saved == null || saved.isEmpty() ? saved : openPassword(saved);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The AES key that seals the saved password; it is made once and never leaves the key store. */
    private static SecretKey getPasswordKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store provider has to be loaded, with no input stream, before aliases
        // can be queried.
        keyStore.load(null);
        // Reuses the existing key so earlier sealed passwords stay readable; the key object is
        // only a handle, and the key material stays in the store.
        if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM with no padding, so it can only be used by the
        // "AES/GCM/NoPadding" cipher in `sealPassword` and `openPassword`; generating it stores it
        // under the alias.
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /** AES-GCM with the key store's key: "iv:ciphertext", both in Base64. */
    private static String sealPassword(String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed: the cipher picks a fresh one on each init, so sealing the same password
        // twice gives different text.
        cipher.init(Cipher.ENCRYPT_MODE, getPasswordKey());
        byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
        // The IV has to be stored because opening needs it; ':' is a safe separator since it is
        // not in the Base64 alphabet, and NO_WRAP keeps line breaks out of the stored value.
        return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    private static String openPassword(String stored) throws Exception {
        // parts[0] is the IV and parts[1] is the ciphertext with its GCM tag; a value with no ':'
        // throws on parts[1], and the caller catches that.
        String[] parts = stored.split(":");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag length is given for decryption; if the key, IV or data do not match what
        // was sealed, `doFinal` throws instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, getPasswordKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * 获取保存的登录类型
     * @return 保存的登录类型
     */
    public static int getSavedLoginType() {
        try {
            LocalDeviceConfig config = getLocalDeviceConfig();
            // Returns the stored login type, or 0 when an exception is caught; after
            // `clearLoginCredentials` the stored value is also 0.
            return config.getSavedLoginType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 清除保存的登录凭据
     */
    public static void clearLoginCredentials() {
        try {
            LocalDeviceConfig config = getLocalDeviceConfig();
            config.setRememberPassword(false);
            config.setSavedUsername("");
            // An empty password makes `getSavedPassword` return "" without touching the key store;
            // the key itself is left in place.
            config.setSavedPassword("");
            config.setSavedLoginType(0);
            saveLocalDeviceConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存本地设备配置
     * @param localDeviceConfig 本地设备配置
     */
    public static void saveLocalDeviceConfig(LocalDeviceConfig localDeviceConfig) {
        try {
            // With no preferences or a null config, the method only logs an error and writes
            // nothing.
            if (preferences != null && localDeviceConfig != null) {
                String configJson = JSON.toJSONString(localDeviceConfig);
                Log.d("SharedPreferencesUtil", "保存本地设备配置");
                
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(LOCAL_DEVICE_CONFIG, configJson);
                // `commit` writes to disk before returning, unlike the `apply` calls elsewhere in
                // this class; its success flag is only logged and is not passed back to the
                // caller.
                boolean success = editor.commit(); // 使用commit同步保存
                Log.d("SharedPreferencesUtil", "本地设备配置保存结果: " + success);
            } else {
                Log.e("SharedPreferencesUtil", "保存失败 - preferences: " + (preferences != null) + ", config: " + (localDeviceConfig != null));
            }
        } catch (Exception e) {
            Log.e("SharedPreferencesUtil", "保存本地设备配置异常", e);
            e.printStackTrace();
        }
    }

    /**
     * 获取本地设备配置
     * @return 本地设备配置，如果获取失败则返回默认配置
     */
    public static LocalDeviceConfig getLocalDeviceConfig() {
        // This default is what callers get before init, for an empty marker, for a null parse
        // result, and after an exception.
        LocalDeviceConfig localDeviceConfig = new LocalDeviceConfig(); // 默认配置
        try {
            if (preferences == null) {
                Log.e("SharedPreferencesUtil", "preferences为null，使用默认配置");
                return localDeviceConfig;
            }
            
            // 获取保存的JSON字符串
            String configJson = preferences.getString(LOCAL_DEVICE_CONFIG, "");
            Log.d("SharedPreferencesUtil", "读取本地设备配置JSON");
            
            // Uses the same empty markers that `isNotEmpty` uses: null, "", "null" and "[]".
            if (configJson == null || configJson.isEmpty() || configJson.equals("null") || configJson.equals("[]")) {
                // 如果没有保存的配置，使用默认值
                Log.d("SharedPreferencesUtil", "本地设备配置JSON为空，使用默认配置");
                return localDeviceConfig;
            }
            
            // If parsing throws, this assignment never happens, so the catch below returns the
            // default created at the top.
            localDeviceConfig = JSON.parseObject(configJson, LocalDeviceConfig.class);
            // A null parse result is replaced by a fresh config, so callers such as
            // `saveRememberPassword` can use the result without a null check.
            if (localDeviceConfig == null) {
                Log.e("SharedPreferencesUtil", "解析本地设备配置失败，返回null");
                return new LocalDeviceConfig();
            } else {
                Log.d("SharedPreferencesUtil", "成功解析本地设备配置");
            }
        } catch (Exception e) {
            // Both the log and the printed stack trace record the failure, and the method still
            // returns a usable config.
            Log.e("SharedPreferencesUtil", "获取本地设备配置异常", e);
            e.printStackTrace();
        }
        return localDeviceConfig;
    }
}
