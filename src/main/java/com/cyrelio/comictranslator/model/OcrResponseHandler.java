package com.cyrelio.comictranslator.model;

import com.cyrelio.comictranslator.model.received.mangaocr.ItemMangaOcrData;
import com.cyrelio.comictranslator.utils.Log;

/**
 * OCR响应处理器类
 * 提供静态方法来处理OCR响应，简化调用方代码
 *
 * 使用示例：
 * OcrResponseHandler.handle(responseString,
 *     // 成功回调
 *     (textBlocks, ocrResponse) -> {
 *         // 处理成功逻辑
 *     },
 *     // 错误回调
 *     (errorMessage, ocrResponse) -> {
 *         // 处理错误逻辑
 *     }
 * );
 */
public class OcrResponseHandler {
    private static final String TAG = "OcrResponseHandler";

    /**
     * 成功回调接口
     */
    public interface OcrSuccessCallback {
        void onSuccess(ItemMangaOcrData textBlocks, OcrResponse ocrResponse);
    }

    /**
     * 错误回调接口
     */
    public interface OcrErrorCallback {
        void onError(String errorMessage, OcrResponse ocrResponse);
    }

    /**
     * 处理OCR响应
     * @param rawResponse 原始响应字符串
     * @param successCallback 成功回调
     * @param errorCallback 错误回调
     */
    public static void handle(String rawResponse,
                             OcrSuccessCallback successCallback,
                             OcrErrorCallback errorCallback) {
        // Constructor failures, such as a missing boundary or a Success status without text_block,
        // come here and reach errorCallback with a null response. An exception from
        // successCallback goes on to the caller instead.
        boolean delivered = false;
        try {
            OcrResponse ocrResponse = new OcrResponse(rawResponse);

            if (ocrResponse.isSuccess()) {
                // OCR识别成功，解析文本块数据
                ItemMangaOcrData textBlocks = ocrResponse.parseTextBlocks();

                // A Success status whose JSON cannot be parsed still goes to the error path.
                if (textBlocks != null) {
                    // 文本块解析成功
                    delivered = true;
                    successCallback.onSuccess(textBlocks, ocrResponse);
                } else {
                    // 文本块解析失败
                    String errorMsg = "OCR数据解析失败";
                    errorCallback.onError(errorMsg, ocrResponse);
                }
            } else {
                // OCR识别失败
                String errorMsg = "OCR识别失败: " + ocrResponse.getStatus();
                errorCallback.onError(errorMsg, ocrResponse);
            }

        } catch (Exception e) {
            if (delivered) {
                throw e;
            }
            Log.e(TAG, "处理OCR响应时发生异常", e);
            String errorMsg = "OCR响应处理异常: " + e.getMessage();
            errorCallback.onError(errorMsg, null);
        }
    }
}
