package com.cyrelio.comictranslator.utils;

/**
 * 自定义日志工具类
 * 严格套壳Android系统Log类的方法，并在方法内部调用原始Log方法
 * 同时保存日志到文件中
 */
public class Log {
    
    // 日志等级常量，与Android系统Log保持一致
    public static final int VERBOSE = 2;
    /**
     * The values match android.util.Log's priority constants, so they can be passed straight to
     * android.util.Log.isLoggable.
     */
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    
    /**
     * Send a {@link #VERBOSE} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int v(String tag, String msg) {
        // Every wrapper logs to logcat first and then to the file, and returns logcat's result, so
        // a failing file write never changes what the caller receives.
        int result = android.util.Log.v(tag, msg);
        saveToFile(VERBOSE, tag, msg, null);
        return result;
    }

    /**
     * Send a {@link #VERBOSE} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static int v(String tag, String msg, Throwable tr) {
        int result = android.util.Log.v(tag, msg, tr);
        saveToFile(VERBOSE, tag, msg, tr);
        return result;
    }

    /**
     * Send a {@link #DEBUG} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int d(String tag, String msg) {
        int result = android.util.Log.d(tag, msg);
        saveToFile(DEBUG, tag, msg, null);
        return result;
    }

    /**
     * Send a {@link #DEBUG} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static int d(String tag, String msg, Throwable tr) {
        int result = android.util.Log.d(tag, msg, tr);
        saveToFile(DEBUG, tag, msg, tr);
        return result;
    }

    /**
     * Send an {@link #INFO} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int i(String tag, String msg) {
        int result = android.util.Log.i(tag, msg);
        saveToFile(INFO, tag, msg, null);
        return result;
    }

    /**
     * Send a {@link #INFO} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static int i(String tag, String msg, Throwable tr) {
        int result = android.util.Log.i(tag, msg, tr);
        saveToFile(INFO, tag, msg, tr);
        return result;
    }

    /**
     * Send a {@link #WARN} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int w(String tag, String msg) {
        int result = android.util.Log.w(tag, msg);
        saveToFile(WARN, tag, msg, null);
        return result;
    }

    /**
     * Send a {@link #WARN} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static int w(String tag, String msg, Throwable tr) {
        int result = android.util.Log.w(tag, msg, tr);
        saveToFile(WARN, tag, msg, tr);
        return result;
    }

    /**
     * Send an {@link #ERROR} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int e(String tag, String msg) {
        int result = android.util.Log.e(tag, msg);
        saveToFile(ERROR, tag, msg, null);
        return result;
    }

    /**
     * Send a {@link #ERROR} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static int e(String tag, String msg, Throwable tr) {
        int result = android.util.Log.e(tag, msg, tr);
        saveToFile(ERROR, tag, msg, tr);
        return result;
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * The error will always be logged at level ASSERT with the call stack.
     * Depending on system configuration, a report may be added to the
     * DropBoxManager and/or the process may be terminated immediately
     * with an error dialog.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static int wtf(String tag, String msg) {
        // The file copy is recorded at ASSERT level. If the platform call ends the process, the
        // file write after it may never run.
        int result = android.util.Log.wtf(tag, msg);
        saveToFile(ASSERT, tag, msg, null);
        return result;
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * The error will always be logged at level ASSERT with the call stack.
     * Depending on system configuration, a report may be added to the
     * DropBoxManager and/or the process may be terminated immediately
     * with an error dialog.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static int wtf(String tag, String msg, Throwable tr) {
        int result = android.util.Log.wtf(tag, msg, tr);
        saveToFile(ASSERT, tag, msg, tr);
        return result;
    }

    /**
     * Checks to see whether or not a log for the specified tag is loggable at the specified level.
     *  The default level of any tag is set to INFO. This means that any level above and including
     *  INFO will be logged. Before you make any calls to a logging method you should check to see
     *  if your tag should be logged. You can change the default level by setting a system property:
     *  'setprop log.tag.&lt;YOUR_LOG_TAG> &lt;LEVEL>'
     *  Where level is either VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, or SUPPRESS. SUPPRESS will
     *  turn off all logging for your tag. You can also create a local.prop file that with the
     *  following in it:
     *  'log.tag.&lt;YOUR_LOG_TAG>=&lt;LEVEL>'
     *  and place that in /data/local.prop.
     *
     * @param tag The tag to check.
     * @param level The level to check.
     * @return Whether or not that this is allowed to be logged.
     * @throws IllegalArgumentException is thrown if the tag.length() > 23
     * for Nougat (7.0) releases (API <= 23) and prior, there is no
     * tag limit of concern after this API level.
     */
    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    /**
     * Get the line number from the current stack trace
     * @return the line number in the caller of the method that called this method
     */
    public static int getStackTraceLineNumber() {
        // Frame 0 is getStackTrace and frame 1 is this method, so index 3 is the caller of this
        // method's caller. It returns 0 when the stack is too shallow, and a negative value when
        // the frame has no line information.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Get the caller of the method that called this method
        if (stackTrace.length > 3) {
            // index 0 is getStackTrace, 1 is this method, 2 is its caller
            return stackTrace[3].getLineNumber();
        }
        return 0;
    }
    
    /**
     * 保存日志到文件
     * @param level 日志等级
     * @param tag 标签
     * @param msg 消息
     * @param tr 异常（可选）
     */
    private static void saveToFile(int level, String tag, String msg, Throwable tr) {
        // Nothing is written before LogManager is initialized, so earlier messages reach logcat
        // only and are not buffered for the file.
        try {
            // 检查LogManager是否已初始化
            if (LogManager.isInitialized()) {
                LogManager logManager = LogManager.getInstance();
                if (logManager != null) {
                    // Do not route this through the wrapper class. Any Log call made during a file
                    // write would call saveToFile again and could recurse.
                    logManager.logToFile(level, tag, msg, tr);
                }
            }
        } catch (Exception e) {
            // 静默处理文件写入错误，避免影响正常日志输出
            android.util.Log.e("CustomLog", "实时保存日志到文件失败", e);
        }
    }
}
