package com.cyrelio.comictranslator.model;

import com.cyrelio.comictranslator.model.received.mangaocr.ItemMangaOcrData;
import com.cyrelio.comictranslator.utils.Log;

/**
 * OCR响应构建器类
 * 提供链式调用来处理OCR响应
 *
 * 使用示例：
 * new OcrResponseBuilder(responseString)
 *     .onSuccess(() -> {
 *         // 成功处理
 *     })
 *     .onError(() -> {
 *         // 错误处理
 *     });
 */
public class OcrResponseBuilder {
    private static final String TAG = "OcrResponseBuilder";

    private final OcrResponse ocrResponse;

    /**
     * 构造函数
     * @param rawResponse 原始响应字符串
     */
    public OcrResponseBuilder(String rawResponse) {
        // Parsing runs here, so a malformed response throws from the constructor before any
        // callback can run.
        this.ocrResponse = new OcrResponse(rawResponse);
    }

    /**
     * 成功回调
     * @param callback 成功时执行的回调
     * @return 自身，支持链式调用
     */
    public OcrResponseBuilder onSuccess(Runnable callback) {
        // Exactly one of onSuccess and onError runs, since both test the same fixed flag;
        // exceptions in callbacks are logged and not rethrown.
        if (ocrResponse.isSuccess()) {
            try {
                callback.run();
            } catch (Exception e) {
                Log.e(TAG, "执行成功回调时发生异常", e);
            }
        }
        return this;
    }

    /**
     * 错误回调
     * @param callback 失败时执行的回调
     * @return 自身，支持链式调用
     */
    public OcrResponseBuilder onError(Runnable callback) {
        if (!ocrResponse.isSuccess()) {
            try {
                callback.run();
            } catch (Exception e) {
                Log.e(TAG, "执行错误回调时发生异常", e);
            }
        }
        return this;
    }

    /**
     * 获取文本块数据的便捷方法
     * @return ItemMangaOcrData对象，如果解析失败则返回null
     */
    public ItemMangaOcrData getOcrData() {
        // Parses again on every call; each call builds a new result.
        return ocrResponse.parseTextBlocks();
    }

    /**
     * 获取调试信息
     * @return 调试信息字符串
     */
    public String getDebugInfo() {
        return ocrResponse.getDebugInfo();
    }

    /**
     * 检查是否成功
     * @return true如果OCR识别成功
     */
    public boolean isSuccess() {
        return ocrResponse.isSuccess();
    }

    /**
     * 获取原始OcrResponse对象（用于高级用法）
     * @return OcrResponse对象
     */
    public OcrResponse getOcrResponse() {
        return ocrResponse;
    }
}
