/*
 * Keeps one process-wide file logger that appends timestamped entries to text files in a "logs"
 * folder under the app's external files directory. Writes, lifecycle events, exports and clean-ups
 * are queued on one single-thread executor, so queued work runs in submission order. System events
 * are appended through a short-lived FileWriter per entry, while ordinary log lines go through a
 * long-lived PrintWriter that startLogging opens and stopLogging closes. Files are replaced once
 * they pass 5 MB, and older files are pruned whenever a new file name is made.
 * getInstance(Context) must run before the no-argument getInstance returns anything but null.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.os.Build;

import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogManager {
    private static final String TAG = "LogManager";
    private static final String LOG_FILE_PREFIX = "app_log_";
    private static final String LOG_FILE_SUFFIX = ".txt";
    /**
     * Equals 5,242,880 bytes. Rotation checks length() strictly greater than this before writing,
     * so a file can end up one entry larger than the limit.
     */
    private static final long MAX_LOG_FILE_SIZE = 5 * 1024 * 1024; // 5MB
    /**
     * Pruning keeps this many files once the count is exceeded. For example, 13 matching files
     * means the 3 oldest are deleted.
     */
    private static final int MAX_LOG_FILES = 10;
    private static final String LOG_DIR_NAME = "logs";

    /**
     * Assigned once, inside the synchronized getInstance(Context). The no-argument getInstance
     * reads it without taking the lock.
     */
    private static LogManager instance;
    private static volatile boolean isInitialized = false;
    private final Context context;
    private final ExecutorService executorService;
    /**
     * A non-null value is what isLogging reports as "logging". It is opened and closed only inside
     * synchronized methods.
     */
    private PrintWriter logWriter;
    /**
     * Shared by the system-event path and the ordinary-line path, so both kinds of entry land in
     * the same file.
     */
    private File currentLogFile;
    private boolean isDebugMode = false;
    /**
     * Lets delayedInit run checkDebugMode at most once.
     */
    private boolean debugModeChecked = false;
    /**
     * logToFile drops any priority below this value. VERBOSE is the lowest android.util.Log level,
     * so the default keeps every level.
     */
    private int currentLogLevel = android.util.Log.VERBOSE;
    private boolean enableFileLogging = true;

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an activity. Construction creates the folder and queues a startup event; it does not open
     * the PrintWriter.
     */
    private LogManager(Context context) {
        this.context = context.getApplicationContext();
        // A single worker thread is what keeps entries in submission order.
        this.executorService = Executors.newSingleThreadExecutor();
        initLogDirectory();
        startSystemLogging();
    }

    /**
     * The context is used only on the first call; later calls ignore their argument and return the
     * existing instance.
     */
    public static synchronized LogManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogManager(context);
            isInitialized = true;
        }
        return instance;
    }

    private void initLogDirectory() {
        try {
            // 使用 App 专属目录
            File logDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
            if (!logDir.exists()) {
                if (logDir.mkdirs()) {
                    android.util.Log.d(TAG, "创建日志目录成功: " + logDir.getAbsolutePath());
                } else {
                    android.util.Log.e(TAG, "创建日志目录失败: " + logDir.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "初始化日志目录失败", e);
        }
    }

    /**
     * Both the debug and non-debug branches open the writer, log at VERBOSE and enable file
     * output. The only differences are the isDebugMode value and the event text. The failure path
     * behaves like the debug branch.
     */
    private void checkDebugMode() {
        try {
            // 检查应用是否为调试版本
            boolean isDebugBuild = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            // 检查用户是否手动启用了调试模式
            LocalDeviceConfig config = SharedPreferencesUtil.getLocalDeviceConfig();
            // A missing config counts as the user not having enabled debug mode.
            boolean userDebugMode = config != null && config.isDebug();

            // 如果是调试版本或者用户手动启用了调试模式，则启用调试模式
            isDebugMode = isDebugBuild || userDebugMode;

            android.util.Log.d(TAG, "调试模式检查 - 调试版本: " + isDebugBuild + ", 用户调试模式: " + userDebugMode + ", 最终调试模式: " + isDebugMode);

            if (isDebugMode) {
                startLogging();
                // 设置调试模式的详细日志级别
                this.currentLogLevel = android.util.Log.VERBOSE; // 记录所有级别的日志
                this.enableFileLogging = true;
                logSystemEvent("调试模式启用", "调试版本或用户启用调试模式，开始记录所有等级日志");
            } else {
                // 非调试模式也启用所有级别日志
                startLogging();
                this.currentLogLevel = android.util.Log.VERBOSE; // 记录所有级别的日志
                this.enableFileLogging = true;
                logSystemEvent("日志记录启用", "非调试模式但启用所有级别日志记录");
            }
        } catch (Exception e) {
            // Reached if the manifest flag or the saved config cannot be read. Logging is then
            // turned on as if in debug mode.
            android.util.Log.e(TAG, "检查调试模式状态失败", e);
            // 检查失败时默认为调试模式
            isDebugMode = true;
            startLogging();
            this.currentLogLevel = android.util.Log.VERBOSE;
            this.enableFileLogging = true;
            logSystemEvent("日志记录异常启用", "检查调试模式时发生异常，默认启用所有级别日志记录");
        }
    }

    /**
     * 延迟初始化，检查调试模式
     */
    public void delayedInit() {
        // 避免重复初始化
        if (!debugModeChecked) {
            // The flag is set before the check runs, so a repeated call returns at once even if
            // the first check failed.
            debugModeChecked = true;
            checkDebugMode();
        }
    }

    /**
     * 系统级日志记录 - 记录应用生命周期和系统事件
     */
    private void startSystemLogging() {
        // Only queues an event. The version name, device model and release are read on the calling
        // thread, so a failure there is caught here rather than on the executor.
        try {
            // 记录应用启动
            logSystemEvent("应用启动", "应用版本: " + ToolsUtil.getVersionName(context) +
                          ", 设备: " + Build.MODEL + ", Android版本: " + Build.VERSION.RELEASE);
        } catch (Exception e) {
            android.util.Log.e(TAG, "启动系统日志记录失败", e);
        }
    }

    /**
     * 记录系统级事件
     */
    public void logSystemEvent(String event, String details) {
        // The whole event, including file selection, runs on the executor thread.
        executorService.execute(() -> {
            try {
                // createNewLogFile only picks a path; the file is not created yet. writeToFile
                // then sees it missing, picks a name again, and its FileWriter creates the file on
                // disk.
                if (currentLogFile == null || !currentLogFile.exists()) {
                    try {
                        currentLogFile = createNewLogFile();
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "创建新日志文件失败，无法记录系统事件", e);
                        return;
                    }
                }

                // The entry has the shape "[timestamp] SYSTEM/SYSTEM: event - details", with
                // millisecond precision.
                String logEntry = String.format("[%s] SYSTEM/%s: %s - %s\n",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()),
                    "SYSTEM",
                    event,
                    details);

                // 写入文件 - 使用独立的写入方法
                writeToFile(logEntry);

            } catch (Exception e) {
                android.util.Log.e(TAG, "记录系统事件失败", e);
            }
        });
    }

    /**
     * 以追加方式直接写入当前日志文件，并同步到磁盘
     */
    private synchronized void writeToFile(String logEntry) {
        try {
            // The entry is silently dropped when no file has been chosen.
            if (currentLogFile == null) {
                return;
            }
            // 文件不存在或超过大小限制时换用新文件
            if (!currentLogFile.exists() || currentLogFile.length() > MAX_LOG_FILE_SIZE) {
                // If the PrintWriter is open, it is moved to the new file so both paths keep
                // sharing it. No header is written on this path.
                currentLogFile = createNewLogFile();
                if (logWriter != null) {
                    logWriter.close();
                    logWriter = new PrintWriter(new FileWriter(currentLogFile, true));
                }
            }
            try (FileWriter writer = new FileWriter(currentLogFile, true)) {
                writer.write(logEntry);
                writer.flush();
                try (FileOutputStream fos = new FileOutputStream(currentLogFile, true)) {
                    fos.getFD().sync();
                }
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "实时写入日志文件失败", e);
        }
    }

    /**
     * 调试模式切换方法
     */
    public void updateDebugMode(boolean debugMode) {
        if (this.isDebugMode != debugMode) {
            // Holds whether the writer is open, not the old flag. Enabling while a writer is
            // already open, or disabling while none is open, only changes the flag.
            boolean previousDebugMode = isLogging(); // 记录之前是否在记录日志
            this.isDebugMode = debugMode;

            if (debugMode) {
                // 启用调试模式
                if (!previousDebugMode) {
                    startLogging();
                    logSystemEvent("调试模式启用", "用户启用了调试模式，实时日志记录已启动");
                    // 记录启用调试模式后的初始日志
                    logToFile(android.util.Log.INFO, "LogManager", "调试模式已启用，开始实时日志记录", null);
                }
            } else {
                // 禁用调试模式
                if (previousDebugMode) {
                    // The event is queued, but stopLogging runs at once on the calling thread. The
                    // event still lands because writeToFile uses its own FileWriter and does not
                    // need the PrintWriter.
                    logSystemEvent("调试模式禁用", "用户禁用了调试模式，详细日志记录已停止");
                    stopLogging();
                }
            }
        }
    }

    /**
     * 手动开始日志记录
     */
    public synchronized void startLogging() {
        // Makes repeated starts harmless; an open writer keeps its current file.
        if (logWriter != null) return;

        try {
            // The folder is re-created here because it may have been removed since construction,
            // for example by the user.
            File logDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    android.util.Log.e(TAG, "创建日志目录失败: " + logDir.getAbsolutePath());
                    return;
                }
            }

            // Every start begins a new file, which also triggers pruning of old files.
            currentLogFile = createNewLogFile();
            logWriter = new PrintWriter(new FileWriter(currentLogFile, true));
            // The header is the first content written through the new writer.
            writeLogHeader();
            android.util.Log.d(TAG, "开始记录日志到文件: " + currentLogFile.getAbsolutePath());
        } catch (IOException e) {
            android.util.Log.e(TAG, "启动日志记录失败", e);
        }
    }

    /**
     * 停止日志记录
     */
    private synchronized void stopLogging() {
        // currentLogFile is kept, so system events go on appending to the same file after the
        // writer is closed.
        if (logWriter != null) {
            try {
                logWriter.close();
                logWriter = null;
                android.util.Log.d(TAG, "停止日志记录");
            } catch (Exception e) {
                android.util.Log.e(TAG, "停止日志记录失败", e);
            }
        }
    }

    /**
     * 创建新的日志文件
     */
    private File createNewLogFile() throws IOException {
        // Names have one-second resolution. Two calls within the same second return the same path,
        // and because writers open in append mode they then share that file.
        File logDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
        String fileName = LOG_FILE_PREFIX +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) +
                LOG_FILE_SUFFIX;

        File file = new File(logDir, fileName);

        // 清理旧文件
        cleanupOldLogFiles(logDir);
        return file;
    }

    /**
     * 清理旧的日志文件
     */
    private void cleanupOldLogFiles(File logDir) {
        try {
            // Only names with the log prefix and suffix are counted or deleted; other files in the
            // folder are left alone. listFiles yields null when the folder is missing or cannot be
            // read.
            File[] logFiles = logDir.listFiles((dir, name) ->
                name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));

            if (logFiles != null && logFiles.length > MAX_LOG_FILES) {
                // 按文件修改时间排序，删除最旧的文件
                Arrays.sort(logFiles, (f1, f2) ->
                    Long.compare(f1.lastModified(), f2.lastModified()));

                // With 12 files sorted oldest first by modification time, this deletes indices 0
                // and 1 (12 − 10 = 2). A failed delete is skipped without retrying.
                for (int i = 0; i < logFiles.length - MAX_LOG_FILES; i++) {
                    if (logFiles[i].delete()) {
                        android.util.Log.d(TAG, "删除旧日志文件: " + logFiles[i].getName());
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "清理旧日志文件失败", e);
        }
    }

    /**
     * 写入日志头信息
     */
    private void writeLogHeader() {
        // Only called from synchronized methods, so the writer cannot be closed mid-header.
        if (logWriter != null) {
            try {
                String header = String.format("=== 应用日志开始 ===\n时间: %s\n应用版本: %s\n设备型号: %s\nAndroid版本: %s\n==================\n\n",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()),
                    ToolsUtil.getVersionName(context),
                    Build.MODEL,
                    Build.VERSION.RELEASE);
                logWriter.write(header);
                logWriter.flush();
            } catch (Exception e) {
                android.util.Log.e(TAG, "写入日志头信息失败", e);
            }
        }
    }

    /**
     * 记录日志到文件
     */
    public void logToFile(int priority, String tag, String message, Throwable throwable) {
        // 系统级日志按系统事件处理
        if (tag.equals("SYSTEM")) {
            // SYSTEM-tagged lines bypass the level and enable checks. Only the throwable's message
            // becomes the details, or an empty string if there is no throwable, so no stack trace
            // is written. A null tag throws NullPointerException on the equals call above.
            logSystemEvent(message, throwable != null ? throwable.getMessage() : "");
            return;
        }

        // 文件日志功能由 enableFileLogging 控制
        if (!enableFileLogging) {
            return;
        }

        // 检查日志级别
        if (priority < currentLogLevel) {
            // Android levels run from VERBOSE (2) to ASSERT (7). With the level set to WARN (5),
            // DEBUG (3) is dropped while ERROR and ASSERT pass.
            return;
        }

        // 异步写入文件 - 使用独立的写入方法；线程名和调用者在调用线程上取得
        String threadName = Thread.currentThread().getName();
        // Must run on the caller's thread. The frame offsets in getCallerInfo assume the caller's
        // stack, and on the executor thread that stack no longer exists.
        String callerInfo = getCallerInfo();
        executorService.execute(() -> {
            writeLogToFile(priority, tag, message, throwable, threadName, callerInfo);
        });
    }

    /**
     * 专门用于文件写入的方法 - 被executorService调用
     */
    private synchronized void writeLogToFile(int priority, String tag, String message, Throwable throwable,
                                             String threadName, String callerInfo) {
        // Each ordinary line is written under the instance lock.
        try {
            // 检查必要组件是否可用
            if (logWriter == null) {
                // Reopens a writer that stopLogging closed. While file logging stays enabled, the
                // next ordinary line restarts logging even after debug mode was turned off.
                startLogging(); // 尝试重新启动日志记录
            }

            // 检查文件大小
            if (currentLogFile != null && currentLogFile.length() > MAX_LOG_FILE_SIZE) {
                if (logWriter != null) {
                    logWriter.close();
                }
                currentLogFile = createNewLogFile();
                logWriter = new PrintWriter(new FileWriter(currentLogFile, true));
                writeLogHeader();
            }

            // 格式化日志条目
            String logEntry = String.format("[%s] %s/%s [%s] %s: %s\n",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()),
                    getPriorityString(priority),
                    tag,
                    threadName,
                    callerInfo,
                    message);

            // 写入日志文件
            if (logWriter != null) {
                logWriter.write(logEntry);

                // 如果有异常信息，也一并记录
                if (throwable != null) {
                    // The stack trace follows the entry line, then an extra newline separates it
                    // from the next entry.
                    throwable.printStackTrace(logWriter);
                    logWriter.write("\n");
                }

                logWriter.flush();

                // 确保文件已同步到磁盘
                if (currentLogFile != null) {
                    // Flushing the PrintWriter only hands data to the OS; syncing a descriptor on
                    // the same file pushes it to storage.
                    try (java.io.FileOutputStream fos = new java.io.FileOutputStream(currentLogFile, true)) {
                        fos.getFD().sync();
                    }
                }
            }

        } catch (Exception e) {
            // 写入文件失败时记录到系统日志
            android.util.Log.e(TAG, "异步写入日志文件失败", e);

            // 尝试重新初始化日志系统
            try {
                // Has an effect only when the writer is null, because startLogging returns at once
                // while a writer is open.
                startLogging();
            } catch (Exception retryException) {
                android.util.Log.e(TAG, "重新初始化日志系统失败", retryException);
            }
        }
    }
    
    /**
     * 获取调用者信息
     */
    private String getCallerInfo() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Frames 0 to 3 are skipped as belonging to getStackTrace, this method, logToFile and
            // the Log wrapper that called it, and at most four frames (indices 4 to 7) are
            // searched, so a caller buried deeper is reported as "Unknown".
            for (int i = 4; i < stackTrace.length && i < 8; i++) {
                // The first frame that passes the filter below is reported.
                StackTraceElement element = stackTrace[i];
                String className = element.getClassName();
                // Classes whose names start with java. or android., or contain "Log", are skipped.
                if (!className.startsWith("java.") && !className.startsWith("android.") && 
                    !className.contains("LogManager") && !className.contains("Log")) {
                    return className.substring(className.lastIndexOf('.') + 1) + "." + 
                           element.getMethodName() + ":" + element.getLineNumber();
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return "Unknown";
    }

    /**
     * 获取所有日志文件
     */
    public File[] getLogFiles() {
        try {
            File logDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
            if (logDir.exists()) {
                // A missing folder gives an empty array. A null from listFiles is returned as is.
                // The order of the files is whatever listFiles yields.
                return logDir.listFiles((dir, name) ->
                    name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "获取日志文件列表失败", e);
        }
        return new File[0];
    }

    /**
     * 获取日志目录路径
     */
    public String getLogDirectoryPath() {
        try {
            File logDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
            return logDir.getAbsolutePath();
        } catch (Exception e) {
            android.util.Log.e(TAG, "获取日志目录路径失败", e);
            // Callers get an empty string rather than an exception.
            return "";
        }
    }

    /**
     * 清理所有日志文件
     */
    public void clearAllLogs() {
        // Same as the callback version, with no completion callback.
        clearAllLogs(null);
    }

    /**
     * 清理所有日志文件（带回调）
     */
    public void clearAllLogs(Runnable onComplete) {
        // 异步执行清理操作
        executorService.execute(() -> {
            try {
                // Runs on the executor, so every write queued earlier finishes before the writer
                // is closed and the files are deleted.
                stopLogging();
                File logDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
                if (logDir.exists()) {
                    File[] files = logDir.listFiles((dir, name) ->
                        name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));
                    if (files != null) {
                        for (File file : files) {
                            if (file.delete()) {
                                android.util.Log.d(TAG, "删除日志文件: " + file.getName());
                            }
                        }
                    }
                }

                // 调试模式下清理完成后强制重新启动日志记录
                if (isDebugMode) {
                    // Clears the current file, so logging restarts in a brand-new file instead of
                    // a deleted path.
                    forceRestartLogging();
                    logSystemEvent("日志清理", "所有日志文件已清理完成，日志记录重新启动");
                } else if (isLogging()) {
                    // 非调试模式下停止日志记录
                    stopLogging();
                }

                // 执行完成回调
                if (onComplete != null) {
                    // Runs on the executor thread, not the caller's, and is skipped if the
                    // clean-up throws.
                    onComplete.run();
                }
            } catch (Exception e) {
                android.util.Log.e(TAG, "清理所有日志失败", e);
            }
        });
    }

    /**
     * 关闭日志管理器
     */
    public void release() {
        // The shutdown event is queued before shutdown(), and shutdown still runs the tasks
        // already queued, so the event is written; the writer is closed after them, and events
        // logged after release are rejected by the executor.
        logSystemEvent("应用关闭", "应用正常退出");
        executorService.execute(this::stopLogging);
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    /**
     * 记录生命周期事件
     */
    public void logLifecycleEvent(String event, String details) {
        logSystemEvent(event, details);
    }

    /**
     * 记录错误事件
     */
    public void logErrorEvent(String error, Throwable throwable) {
        // Only the throwable's message is kept. A null throwable leaves just the error text.
        logSystemEvent("错误事件", error + (throwable != null ? " - " + throwable.getMessage() : ""));
    }

    /**
     * 记录用户操作事件
     */
    public void logUserAction(String action, String details) {
        // Produces "action - details".
        logSystemEvent("用户操作", action + " - " + details);
    }

    /**
     * 重新启动日志记录
     */
    public void restartLogging() {
        // A no-op unless no writer is open and debug mode is on.
        if (!isLogging() && isDebugMode) {
            startLogging();
            logSystemEvent("日志重启", "日志记录系统重新启动");
        }
    }

    /**
     * 强制重新启动日志记录（忽略调试模式状态）
     */
    private synchronized void forceRestartLogging() {
        // Nulling currentLogFile before startLogging guarantees a new file name even if a writer
        // had been open. Called on the executor from clearAllLogs.
        try {
            // 先停止当前的日志记录
            if (logWriter != null) {
                logWriter.close();
                logWriter = null;
            }

            // 重置当前日志文件
            currentLogFile = null;

            // 重新启动日志记录
            startLogging();

            // 验证重启是否成功
            if (isLogging()) {
                android.util.Log.d(TAG, "日志记录强制重启成功");
            } else {
                android.util.Log.e(TAG, "日志记录强制重启失败");
            }

        } catch (Exception e) {
            android.util.Log.e(TAG, "强制重启日志记录失败", e);
        }
    }

    /**
     * 设置日志级别
     */
    public void setLogLevel(int level) {
        // Values outside VERBOSE..ASSERT are ignored with no event logged.
        if (level >= android.util.Log.VERBOSE && level <= android.util.Log.ASSERT) {
            this.currentLogLevel = level;
            logSystemEvent("日志级别变更", "日志级别设置为: " + getPriorityString(level));
        }
    }

    /**
     * 启用或禁用文件日志记录
     */
    public void setFileLoggingEnabled(boolean enabled) {
        this.enableFileLogging = enabled;
        // The writer is opened only when file logging is enabled and debug mode is on. Any other
        // combination closes an open writer.
        if (enabled && isDebugMode) {
            if (!isLogging()) {
                startLogging();
            }
        } else {
            if (isLogging()) {
                stopLogging();
            }
        }
        // Written through the system-event path, which ignores enableFileLogging, so disabling is
        // still recorded.
        logSystemEvent("文件日志记录", enabled ? "已启用" : "已禁用");
    }

    /**
     * 获取日志统计信息
     */
    public String getLogStatistics() {
        try {
            File logDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
            if (logDir.exists()) {
                File[] files = logDir.listFiles((dir, name) ->
                    name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));

                if (files != null) {
                    long totalSize = 0;
                    for (File file : files) {
                        totalSize += file.length();
                    }

                    // Sizes are summed in bytes and shown in MiB. For example, 3 files totalling
                    // 3,145,728 bytes show as "3.00 MB".
                    return String.format("日志文件数量: %d, 总大小: %.2f MB, 当前状态: %s",
                        files.length,
                        totalSize / (1024.0 * 1024.0),
                        isLogging() ? "运行中" : "已停止");
                }
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "获取日志统计信息失败", e);
        }
        return "无法获取日志统计信息";
    }

    /**
     * 导出日志文件到指定目录
     */
    public void exportLogs(String targetDirectory, Runnable onComplete) {
        // Runs on the same executor as the writes, so no queued entry is appended while files are
        // being copied.
        executorService.execute(() -> {
            try {
                File sourceDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
                File targetDir = new File(targetDirectory);

                if (!targetDir.exists()) {
                    // The result of mkdirs is not checked; a missing target makes the copy below
                    // throw.
                    targetDir.mkdirs();
                }

                if (sourceDir.exists()) {
                    File[] files = sourceDir.listFiles((dir, name) ->
                        name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));

                    if (files != null) {
                        for (File file : files) {
                            File targetFile = new File(targetDir, file.getName());
                            // 逐个复制日志文件，覆盖已有文件
                            Files.copy(
                                file.toPath(),
                                targetFile.toPath(),
                                StandardCopyOption.REPLACE_EXISTING
                            );
                        }

                        // Queued from inside this task, so the event is written after the export
                        // finishes and is not part of the exported copy.
                        logSystemEvent("日志导出", "成功导出 " + files.length + " 个日志文件到: " + targetDirectory);
                    }
                }

                if (onComplete != null) {
                    onComplete.run();
                }
            } catch (Exception e) {
                android.util.Log.e(TAG, "导出日志文件失败", e);
                if (onComplete != null) {
                    // The callback runs on both success and failure, always on the executor
                    // thread. Files copied before a failure stay in the target folder.
                    onComplete.run();
                }
            }
        });
    }
    
    /**
     * 获取 LogManager 实例
     */
    public static LogManager getInstance() {
        // Returns null until getInstance(Context) has run at least once.
        return instance;
    }
    
    /**
     * 将优先级转换为字符串
     */
    private String getPriorityString(int priority) {
        // Maps Android priorities to one letter. For example, 5 (WARN) gives "W", and any unknown
        // value gives "?".
        switch (priority) {
            case android.util.Log.VERBOSE: return "V";
            case android.util.Log.DEBUG: return "D";
            case android.util.Log.INFO: return "I";
            case android.util.Log.WARN: return "W";
            case android.util.Log.ERROR: return "E";
            case android.util.Log.ASSERT: return "A";
            default: return "?";
        }
    }

    /**
     * 检查是否已初始化
     */
    public static boolean isInitialized() {
        // True only once the constructor has finished under getInstance(Context).
        return isInitialized && instance != null;
    }

    /**
     * 获取当前日志级别
     */
    public int getLogLevel() {
        return currentLogLevel;
    }

    /**
     * 检查是否正在记录日志
     */
    public boolean isLogging() {
        // Reports whether the writer is open, not the debug flag. The value is read without taking
        // the lock.
        return logWriter != null;
    }
}
