/*
 * Turns a raw multipart/form-data OCR reply into a MobileOcrResponse and routes it to one of two
 * callbacks. handle calls parseMultipartFormData, which finds the boundary, splits the body into
 * parts and lets parseFormPart and extractFieldName fill a name-to-value map; six known fields are
 * then copied onto the response. A success status with parsed text blocks goes to the success
 * callback with the translated texts; a failure status, a null parse result or any exception goes
 * to the error callback.
 */
package com.cyrelio.comictranslator.model;

import com.cyrelio.comictranslator.model.received.mangaocr.ItemMangaOcrData;
import com.cyrelio.comictranslator.model.received.mangaocr.MobileOcrResponse;
import com.cyrelio.comictranslator.utils.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 移动端OCR响应处理器
 * 专门处理移动端OCR接口的响应，包括业务错误处理
 */
public class MobileOcrResponseHandler {
    private static final String TAG = "MobileOcrResponseHandler";

    /**
     * 移动端OCR成功回调接口
     */
    public interface MobileOcrSuccessCallback {
        void onSuccess(ItemMangaOcrData ocrData, String[] translatedTexts, MobileOcrResponse response);
    }

    /**
     * 移动端OCR错误回调接口
     */
    public interface MobileOcrErrorCallback {
        void onError(String errorMessage, MobileOcrResponse response);
    }

    /**
     * 处理移动端OCR响应
     * @param rawResponse 原始响应字符串
     * @param successCallback 成功回调
     * @param errorCallback 错误回调
     */
    public static void handle(String rawResponse, MobileOcrSuccessCallback successCallback, MobileOcrErrorCallback errorCallback) {
        // Both callbacks run inside this try, so an exception thrown from successCallback is also
        // caught and passed on to errorCallback.
        try {
            MobileOcrResponse mobileResponse = parseMultipartFormData(rawResponse);

            Log.d(TAG, "移动端OCR响应状态: " + mobileResponse.getStatus() +
                  ", 错误代码: " + mobileResponse.getCode() +
                  ", 错误消息: " + mobileResponse.getMessage());

            if (mobileResponse.isSuccess()) {
                // 业务处理成功，解析OCR数据
                ItemMangaOcrData ocrData = mobileResponse.parseTextBlocks();
                // Translated texts are passed through even if null; only a null ocrData turns the
                // result into an error.
                String[] translatedTexts = mobileResponse.parseTranslatedTexts();

                if (ocrData != null) {
                    successCallback.onSuccess(ocrData, translatedTexts, mobileResponse);
                } else {
                    errorCallback.onError("OCR数据解析失败", mobileResponse);
                }
            } else {
                // 业务处理失败，提取错误信息
                String errorMessage = "OCR识别失败";

                // A non-empty message wins, then a non-empty code as "错误代码: <code>", otherwise the
                // fixed default text.
                if (mobileResponse.getMessage() != null && !mobileResponse.getMessage().isEmpty()) {
                    errorMessage = mobileResponse.getMessage();
                } else if (mobileResponse.getCode() != null && !mobileResponse.getCode().isEmpty()) {
                    errorMessage = "错误代码: " + mobileResponse.getCode();
                }

                Log.e(TAG, "移动端OCR业务错误: " + errorMessage);
                errorCallback.onError(errorMessage, mobileResponse);
            }

        } catch (Exception e) {
            Log.e(TAG, "处理移动端OCR响应时发生异常", e);
            // No response object is passed on this path; a parse failure arrives as the
            // RuntimeException from parseMultipartFormData, so the text reads "OCR响应处理异常:
            // 表单数据解析失败".
            errorCallback.onError("OCR响应处理异常: " + e.getMessage(), null);
        }
    }

    /**
     * 解析multipart/form-data格式的响应（移动端版本）
     */
    private static MobileOcrResponse parseMultipartFormData(String rawResponse) {
        MobileOcrResponse mobileResponse = new MobileOcrResponse();
        Map<String, String> formData = new HashMap<>();

        try {
            // 提取boundary
            Pattern boundaryPattern = Pattern.compile("^--([a-f0-9]+)");
            // Without the multiline flag ^ anchors to the very start, so the body must begin with
            // "--" and lowercase hex digits; leading whitespace means no boundary and an
            // exception.
            Matcher matcher = boundaryPattern.matcher(rawResponse);
            String boundary = null;

            if (matcher.find()) {
                boundary = matcher.group(1);
            }

            if (boundary == null) {
                throw new IllegalArgumentException("无效的multipart/form-data格式：未找到boundary");
            }

            // 分割各个部分
            String[] parts = rawResponse.split("--" + boundary);

            // The empty text before the first boundary is skipped, and the closing "--" tail, even
            // with a line break that fails the equals test, holds no Content-Disposition line and
            // adds no field.
            for (String partData : parts) {
                if (!partData.trim().isEmpty() && !partData.equals("--")) {
                    parseFormPart(partData, formData);
                }
            }

            // 设置移动端响应字段
            mobileResponse.setStatus(formData.get("status"));
            // Any of the six fields absent from the body is stored as null; other fields in the
            // map are dropped.
            mobileResponse.setRequest_id(formData.get("request_id"));
            mobileResponse.setText_block(formData.get("text_block"));
            mobileResponse.setTranslated_texts(formData.get("translated_texts"));
            mobileResponse.setCode(formData.get("code"));
            mobileResponse.setMessage(formData.get("message"));

            Log.d(TAG, "移动端OCR响应解析完成 - 状态: " + mobileResponse.getStatus() +
                  ", 错误代码: " + mobileResponse.getCode() +
                  ", 错误消息: " + mobileResponse.getMessage() +
                  ", 文本块长度: " + (mobileResponse.getText_block() != null ? mobileResponse.getText_block().length() : 0) +
                  ", 翻译文本长度: " + (mobileResponse.getTranslated_texts() != null ? mobileResponse.getTranslated_texts().length() : 0));

            return mobileResponse;

        } catch (Exception e) {
            Log.e(TAG, "解析multipart/form-data失败", e);
            throw new RuntimeException("表单数据解析失败", e);
        }
    }

    /**
     * 解析单个表单部分
     */
    private static void parseFormPart(String partData, Map<String, String> formData) {
        // Splitting on \n leaves a trailing \r on each line of a CRLF body, which the trim on the
        // value removes.
        String[] lines = partData.split("\n");
        int i = 0;

        while (i < lines.length) {
            String line = lines[i];

            if (line.contains("Content-Disposition")) {
                // 提取字段名称
                String fieldName = extractFieldName(line);
                if (fieldName != null) {
                    // 跳过空行，获取字段值
                    i += 2;
                    // The value is read exactly two lines below the header, so one blank line and
                    // no other header must sit between them, and only that first value line is
                    // kept; a status header, a blank line, then "Success" stores status=Success.
                    if (i < lines.length) {
                        String fieldValue = lines[i].trim();
                        // A later part with the same name overwrites the earlier value.
                        formData.put(fieldName, fieldValue);

                        // 日志输出（避免输出过长内容）
                        if ("code".equals(fieldName) || "message".equals(fieldName) || "status".equals(fieldName)) {
                            // These three short fields are logged in full; any other value over
                            // 100 characters is logged as its first 100 plus "...".
                            Log.d(TAG, "解析字段: " + fieldName + " = " + fieldValue);
                        } else {
                            Log.d(TAG, "解析字段: " + fieldName + " = " +
                                  (fieldValue.length() > 100 ? fieldValue.substring(0, 100) + "..." : fieldValue));
                        }
                    }
                }
                // Stops at the first Content-Disposition line, so each part yields at most one
                // field, and a header without a name attribute yields none.
                break;
            }
            i++;
        }
    }

    /**
     * 从Content-Disposition行中提取字段名称
     */
    private static String extractFieldName(String contentDisposition) {
        try {
            // The group needs at least one character, so an empty name="" does not match and null
            // is returned.
            Pattern namePattern = Pattern.compile("name=\"([^\"]+)\"");
            Matcher matcher = namePattern.matcher(contentDisposition);

            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            Log.w(TAG, "提取字段名失败: " + contentDisposition, e);
        }
        return null;
    }
}
