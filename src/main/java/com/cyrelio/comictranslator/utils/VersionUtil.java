/*
 * Parses version names of the form x.y.z, with an optional leading v and an optional -beta suffix,
 * into VersionInfo values. It orders them by major, then minor, then patch, and ranks a beta below
 * the release with the same numbers. It then turns that ordering into update decisions. Every
 * method that takes a version string runs it through parseVersion first and reacts to a null
 * result as unparseable input. checkUpdateStrategy combines this with integer version codes: the
 * codes alone decide whether an update exists, and the server version name only selects which kind
 * of update it is.
 */
package com.cyrelio.comictranslator.utils;

import android.util.Log;

/**
 * 版本号工具类
 * 提供版本号解析、比较、格式验证等功能
 */
public class VersionUtil {
    private static final String TAG = "VersionUtil";

    // 版本号正则表达式模式
    private static final String RELEASE_VERSION_PATTERN = "^v?(\\d+)\\.(\\d+)\\.(\\d+)$";
    private static final String BETA_VERSION_PATTERN = "^v?(\\d+)\\.(\\d+)\\.(\\d+)-beta$";

    /**
     * 版本信息类
     */
    public static class VersionInfo {
        /**
         * The fields are assigned only in the constructor and have no setters, so a VersionInfo
         * keeps the values parsed at creation.
         */
        private int major;
        private int minor;
        private int patch;
        private boolean isBeta;
        /**
         * Holds the trimmed input as parsed, so it keeps any v prefix; equals, hashCode and
         * toString ignore it.
         */
        private String original;

        public VersionInfo(int major, int minor, int patch, boolean isBeta, String original) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
            this.isBeta = isBeta;
            this.original = original;
        }

        public int getMajor() { return major; }
        public int getMinor() { return minor; }
        public int getPatch() { return patch; }
        public boolean isBeta() { return isBeta; }
        public String getOriginal() { return original; }

        @Override
        public String toString() {
            // Always renders the v-prefixed form, so inputs "1.2.3" and "v1.2.3" both print as
            // v1.2.3.
            String version = "v" + major + "." + minor + "." + patch;
            if (isBeta) {
                version += "-beta";
            }
            return version;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            VersionInfo that = (VersionInfo) obj;
            // Equality uses only the four parsed components, so "v1.2.3" and "1.2.3" are equal;
            // hashCode combines the same four, keeping equal objects at equal hashes.
            return major == that.major && minor == that.minor && 
                   patch == that.patch && isBeta == that.isBeta;
        }

        @Override
        public int hashCode() {
            int result = major;
            result = 31 * result + minor;
            result = 31 * result + patch;
            result = 31 * result + (isBeta ? 1 : 0);
            return result;
        }
    }

    /**
     * 解析版本号字符串
     * 支持格式: v1.2.3, 1.2.3, v1.2.3-beta, 1.2.3-beta
     * 
     * @param version 版本号字符串
     * @return VersionInfo对象，解析失败返回null
     */
    public static VersionInfo parseVersion(String version) {
        // Null, empty and whitespace-only input are rejected before any pattern matching.
        if (version == null || version.trim().isEmpty()) {
            Log.w(TAG, "版本号字符串为空");
            return null;
        }

        // Trimming first lets " v1.2.3 " parse, and the trimmed text is what gets stored as
        // original.
        version = version.trim();
        
        // 判断是否为Beta版本
        boolean isBeta = false;
        // A string can match at most one of the two patterns because both are anchored at the end;
        // matching neither returns null here.
        if (version.matches(BETA_VERSION_PATTERN)) {
            isBeta = true;
            Log.d(TAG, "检测到Beta版本: " + version);
        } else if (version.matches(RELEASE_VERSION_PATTERN)) {
            isBeta = false;
        } else {
            Log.w(TAG, "版本号格式不正确: " + version + "，期望格式: vx.y.z、x.y.z、vx.y.z-beta 或 x.y.z-beta");
            return null;
        }

        try {
            // 移除版本号前缀的v和后缀的-beta
            String cleanVersion = version;
            // Example: "v1.2.3-beta" loses its v to become "1.2.3-beta", then its suffix to become
            // "1.2.3", which splits into 1, 2 and 3 and yields VersionInfo(1, 2, 3, true,
            // "v1.2.3-beta").
            if (cleanVersion.startsWith("v")) {
                cleanVersion = cleanVersion.substring(1);
            }
            if (isBeta) {
                cleanVersion = cleanVersion.replace("-beta", "");
            }

            // 分割版本号
            String[] parts = cleanVersion.split("\\.");
            if (parts.length != 3) {
                Log.w(TAG, "版本号部分数量不正确: " + parts.length + "，期望3个部分");
                return null;
            }

            // A digit run too large for int, such as 99999999999, passes the pattern but makes
            // parseInt throw NumberFormatException, which is caught below and turned into null.
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            int patch = Integer.parseInt(parts[2]);

            // 验证版本号范围
            if (major < 0 || minor < 0 || patch < 0) {
                Log.w(TAG, "版本号不能为负数: " + version);
                return null;
            }

            return new VersionInfo(major, minor, patch, isBeta, version);

        } catch (NumberFormatException e) {
            Log.e(TAG, "解析版本号数字失败: " + version, e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "解析版本号时发生未知错误: " + version, e);
            return null;
        }
    }

    /**
     * 比较两个版本号
     * 
     * @param version1 第一个版本号
     * @param version2 第二个版本号
     * @return -1: version1 < version2, 0: version1 == version2, 1: version1 > version2, -2: 解析失败
     */
    public static int compareVersions(String version1, String version2) {
        // If either string fails to parse, the result is -2, which callers testing for -1, such as
        // needsUpdate, treat as no update.
        VersionInfo v1 = parseVersion(version1);
        VersionInfo v2 = parseVersion(version2);

        if (v1 == null || v2 == null) {
            Log.w(TAG, "版本号解析失败，无法比较: " + version1 + " vs " + version2);
            return -2; // 解析失败
        }

        return compareVersionInfo(v1, v2);
    }

    /**
     * 比较两个版本信息对象
     * 
     * @param v1 第一个版本信息
     * @param v2 第二个版本信息
     * @return -1: v1 < v2, 0: v1 == v2, 1: v1 > v2, -2: 比较失败
     */
    public static int compareVersionInfo(VersionInfo v1, VersionInfo v2) {
        if (v1 == null || v2 == null) {
            return -2; // 解析失败
        }

        // 比较主版本号
        if (v1.getMajor() != v2.getMajor()) {
            return Integer.compare(v1.getMajor(), v2.getMajor());
        }

        // 比较次版本号
        if (v1.getMinor() != v2.getMinor()) {
            return Integer.compare(v1.getMinor(), v2.getMinor());
        }

        // 比较修订版本号
        if (v1.getPatch() != v2.getPatch()) {
            return Integer.compare(v1.getPatch(), v2.getPatch());
        }

        // 主次修订版本号相同，Beta版本 < 正式版本
        if (v1.isBeta() != v2.isBeta()) {
            return v1.isBeta() ? -1 : 1;
        }

        return 0; // 版本完全相同
    }

    /**
     * 检查版本号是否需要更新
     * 
     * @param currentVersion 当前版本
     * @param newVersion 新版本
     * @return true表示需要更新，false表示不需要更新
     */
    public static boolean needsUpdate(String currentVersion, String newVersion) {
        // True only when both parse and the current version sorts strictly below the new one;
        // equal, higher or unparseable input gives false.
        return compareVersions(currentVersion, newVersion) == -1;
    }

    /**
     * 检查版本号是否需要强制更新
     * 
     * @param currentVersion 当前版本
     * @param newVersion 新版本
     * @param forceFlag 服务端的强制更新标识
     * @return true表示需要强制更新，false表示不需要强制更新
     */
    public static boolean isForceUpdate(String currentVersion, String newVersion, boolean forceFlag) {
        // The server flag is needed but not enough: a forced update also requires newVersion to be
        // strictly newer than currentVersion.
        if (!forceFlag) {
            return false;
        }
        
        return needsUpdate(currentVersion, newVersion);
    }

    /**
     * 获取版本更新类型描述
     * 
     * @param currentVersion 当前版本
     * @param newVersion 新版本
     * @return 更新类型描述
     */
    public static String getUpdateTypeDescription(String currentVersion, String newVersion) {
        VersionInfo current = parseVersion(currentVersion);
        VersionInfo newer = parseVersion(newVersion);

        if (current == null || newer == null) {
            return "版本号格式错误";
        }

        // Because equals ignores the v prefix, "1.2.3" against "v1.2.3" reports that the current
        // version is already the latest.
        if (current.equals(newer)) {
            return "当前已是最新版本";
        }

        // The first differing component names the change, and any decrease in it is labeled a
        // rollback.
        if (current.getMajor() != newer.getMajor()) {
            return current.getMajor() < newer.getMajor() ? "主版本更新" : "版本回退";
        } else if (current.getMinor() != newer.getMinor()) {
            return current.getMinor() < newer.getMinor() ? "次版本更新" : "版本回退";
        } else if (current.getPatch() < newer.getPatch()
                || (current.getPatch() == newer.getPatch() && current.isBeta())) {
            // 同版本号的Beta版升到正式版也是更新
            return "修订版本更新";
        } else {
            // Reached when the patch decreased, or when the patch is equal and current is a
            // release; since equal versions were handled above, that means going from 1.2.3 to
            // 1.2.3-beta.
            return "版本回退";
        }
    }

    /**
     * 验证版本号格式是否正确
     * 
     * @param version 版本号字符串
     * @return true表示格式正确，false表示格式错误
     */
    public static boolean isValidVersionFormat(String version) {
        // Applies the same rules as parseVersion, so a string whose number overflows int is also
        // reported as invalid.
        return parseVersion(version) != null;
    }

    /**
     * 检查是否为Beta版本
     * 
     * @param version 版本号字符串
     * @return true表示是Beta版本，false表示不是Beta版本
     */
    public static boolean isBetaVersion(String version) {
        VersionInfo versionInfo = parseVersion(version);
        return versionInfo != null && versionInfo.isBeta();
    }

    /**
     * 检查是否为正式版本
     * 
     * @param version 版本号字符串
     * @return true表示是正式版本，false表示不是正式版本
     */
    public static boolean isReleaseVersion(String version) {
        // An unparseable string gives false here and in isBetaVersion, so such a string counts as
        // neither beta nor release.
        VersionInfo versionInfo = parseVersion(version);
        return versionInfo != null && !versionInfo.isBeta();
    }

    /**
     * 比较版本号代码（integer格式）
     * 
     * @param currentCode 当前版本code
     * @param newCode 新版本code
     * @return -1: currentCode < newCode, 0: currentCode == newCode, 1: currentCode > newCode
     */
    public static int compareVersionCodes(int currentCode, int newCode) {
        return Integer.compare(currentCode, newCode);
    }
    
    /**
     * 判断是否需要更新（基于version code）
     * 
     * @param currentVersionCode 当前版本code
     * @param serverVersionCode 服务端版本code
     * @return true表示需要更新，false表示不需要更新
     */
    public static boolean needsUpdateByVersionCode(int currentVersionCode, int serverVersionCode) {
        // Uses a strict comparison, so equal codes mean no update.
        return currentVersionCode < serverVersionCode;
    }

    /**
     * 更新策略枚举
     */
    public enum UpdateStrategy {
        /**
         * getDescription returns these strings for display; BETA_SYSTEM_DISABLED covers both a
         * running beta build with the switch off and a beta server build offered while the switch
         * is off.
         */
        NO_UPDATE_NEEDED("无需更新"),
        RELEASE_UPDATE_AVAILABLE("正式版更新可用"),
        BETA_UPDATE_AVAILABLE("Beta版更新可用"),
        BETA_SYSTEM_DISABLED("Beta版本系统已禁用，需要更新到正式版"),
        INVALID_SERVER_VERSION("服务端版本格式错误");
        
        private final String description;
        
        UpdateStrategy(String description) {
            this.description = description;
        }
        
        public String getDescription() {
            return description;
        }
    }

    /**
     * 综合判断更新策略（支持Beta版本）
     * 
     * @param currentVersion 当前版本名称
     * @param serverVersion 服务端版本名称
     * @param currentVersionCode 当前版本code
     * @param serverVersionCode 服务端版本code  
     * @param betaSwitch 是否启用Beta版本系统
     * @return UpdateStrategy 更新策略枚举
     */
    public static UpdateStrategy checkUpdateStrategy(String currentVersion, String serverVersion, 
                                                   int currentVersionCode, int serverVersionCode, boolean betaSwitch) {
        
        // 首先检查当前版本是否为Beta版本且Beta开关是否开启
        VersionInfo currentVersionInfo = parseVersion(currentVersion);
        // This check runs before the version-code comparison, so a beta build with the switch off
        // is sent to a release even when its code is not lower than the server's; an unparseable
        // current name skips this check.
        if (currentVersionInfo != null && currentVersionInfo.isBeta() && !betaSwitch) {
            // 当前是Beta版本且Beta开关关闭，需要更新到正式版
            return UpdateStrategy.BETA_SYSTEM_DISABLED;
        }
        
        // 使用versionCode作为算法执行依据
        if (!needsUpdateByVersionCode(currentVersionCode, serverVersionCode)) {
            return UpdateStrategy.NO_UPDATE_NEEDED;
        }
        
        // 解析服务端版本获取更新类型
        VersionInfo serverVersionInfo = parseVersion(serverVersion);
        // The server name is parsed only after the codes show an update is due, so a malformed
        // server name is reported only in that case.
        if (serverVersionInfo == null) {
            return UpdateStrategy.INVALID_SERVER_VERSION;
        }
        
        // 根据服务端版本类型返回不同策略
        if (serverVersionInfo.isBeta()) {
            // Example: current code 10, server code 12 and server name "v1.3.0-beta" give
            // BETA_UPDATE_AVAILABLE with betaSwitch true, and BETA_SYSTEM_DISABLED with it false.
            if (!betaSwitch) {
                return UpdateStrategy.BETA_SYSTEM_DISABLED;
            }
            return UpdateStrategy.BETA_UPDATE_AVAILABLE;
        } else {
            return UpdateStrategy.RELEASE_UPDATE_AVAILABLE;
        }
    }

    /**
     * 检查当前版本是否可以启动（启动时检查）
     * 
     * @param currentVersion 当前版本名称
     * @param betaSwitch 是否启用Beta版本系统
     * @return true表示可以启动，false表示应该退出
     */
    public static boolean canBetaVersionStart(String currentVersion, boolean betaSwitch) {
        VersionInfo currentVersionInfo = parseVersion(currentVersion);
        if (currentVersionInfo == null) {
            Log.w(TAG, "无法解析当前版本: " + currentVersion);
            // Because an unparseable name is allowed through, only a recognized beta name with the
            // switch off blocks startup.
            return true; // 解析失败时允许启动
        }
        
        // 如果当前是Beta版本且Beta开关关闭，则不允许启动
        if (currentVersionInfo.isBeta() && !betaSwitch) {
            Log.w(TAG, "Beta版本系统已禁用，当前Beta版本无法启动: " + currentVersion);
            return false;
        }
        
        Log.d(TAG, "版本启动检查通过: " + currentVersion + ", beta_switch: " + betaSwitch);
        return true;
    }
}
