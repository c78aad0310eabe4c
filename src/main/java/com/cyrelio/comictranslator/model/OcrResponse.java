/*
 * Parses a multipart/form-data OCR reply once, in the constructor, into a field map, and caches
 * its status, text_block, message and a success flag in final fields. Success means a status of
 * exactly "Success" with a non-empty text_block. parseTextBlocks then turns that JSON array into
 * an ItemMangaOcrData, returning null on any failure. The body must start with its boundary, each
 * part yields at most one field, and the value is taken two lines below the part's
 * Content-Disposition header.
 */
package com.cyrelio.comictranslator.model;

import com.alibaba.fastjson.JSON;
import com.cyrelio.comictranslator.model.received.mangaocr.ItemMangaOcrData;
import com.cyrelio.comictranslator.model.received.mangaocr.ItemTextBlock;
import com.cyrelio.comictranslator.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OCR响应处理类
 * 负责解析multipart/form-data格式的响应并提供类型安全的访问方法
 *
 * 使用示例：
 * OcrResponse ocrResponse = new OcrResponse(responseString);
 * if (ocrResponse.isSuccess()) {
 *     ItemMangaOcrData ocrData = ocrResponse.parseTextBlocks();
 *     // 处理文本块...
 * }
 */
public class OcrResponse {
    private static final String TAG = "OcrResponse";

    private final String rawResponse;
    private final Map<String, String> formData;
    private final String status;
    private final String textBlockJson;
    private final boolean isSuccess;
    private final String errorMessage;

    /**
     * 构造函数
     * @param rawResponse 原始响应字符串（multipart/form-data格式）
     */
    public OcrResponse(String rawResponse) {
        this.rawResponse = rawResponse;
        // A missing boundary or any other parse error throws a RuntimeException out of the
        // constructor, so no object is built for such input.
        this.formData = parseMultipartFormData(rawResponse);
        this.status = formData.get("status");
        this.textBlockJson = formData.get("text_block");
        // The comparison is case-sensitive, so "success" fails; requireNonNull runs only when the
        // status matches, so a Success reply without a text_block field makes the constructor
        // throw NullPointerException.
        this.isSuccess = "Success".equals(status) && !Objects.requireNonNull(textBlockJson).isEmpty();
        // Read whatever the status, so it may be null on a failure and present on a success.
        this.errorMessage = formData.get("message");

        Log.d(TAG, "OCR响应解析完成 - 状态: " + status + ", 成功: " + isSuccess);
    }

    /**
     * 获取原始响应字符串
     */
    public String getRawResponse() {
        return rawResponse;
    }

    /**
     * 获取状态字符串
     */
    public String getStatus() {
        return status;
    }

    /**
     * 获取JSON格式的文本块数据
     */
    public String getTextBlockJson() {
        return textBlockJson;
    }

    /**
     * 判断OCR识别是否成功
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * 获取错误信息
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 获取所有表单数据（返回副本以避免外部修改）
     */
    public Map<String, String> getFormData() {
        // Each call builds a new map, so caller edits never reach the cached fields.
        return new HashMap<>(formData);
    }

    /**
     * 解析文本块JSON为ItemMangaOcrData
     * @return ItemMangaOcrData对象，如果解析失败则返回null
     */
    public ItemMangaOcrData parseTextBlocks() {
        // A failed reply returns null just like a JSON parse failure, so the result alone cannot
        // tell the two apart.
        if (!isSuccess) {
            Log.w(TAG, "OCR响应失败，无法解析文本块");
            return null;
        }

        // text_block must be a JSON array; "[]" yields a non-null object with zero blocks, while
        // malformed JSON is logged and returns null. Each call parses again.
        try {
            // 解析ItemTextBlock数组
            List<ItemTextBlock> textBlocks = JSON.parseArray(textBlockJson, ItemTextBlock.class);
            ItemMangaOcrData ocrData = new ItemMangaOcrData();
            ocrData.setText_block(textBlocks.toArray(new ItemTextBlock[0]));
            Log.d(TAG, "文本块解析成功，共 " + textBlocks.size() + " 个文本块");
            return ocrData;
        } catch (Exception e) {
            Log.e(TAG, "解析文本块失败", e);
            return null;
        }
    }

    /**
     * 获取调试信息
     * @return 包含调试信息的字符串
     */
    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("OCR响应调试信息:\n");
        sb.append("  状态: ").append(status).append("\n");
        sb.append("  成功: ").append(isSuccess).append("\n");
        sb.append("  文本块长度: ").append(textBlockJson != null ? textBlockJson.length() : 0).append("\n");
        if (errorMessage != null) {
            sb.append("  错误信息: ").append(errorMessage).append("\n");
        }
        sb.append("  表单字段: ").append(formData.keySet());
        return sb.toString();
    }

    /**
     * 解析multipart/form-data格式的响应
     * @param rawResponse 原始响应字符串
     * @return 解析后的表单数据Map
     */
    private Map<String, String> parseMultipartFormData(String rawResponse) {
        Map<String, String> formData = new HashMap<>();

        try {
            // 使用正则表达式提取boundary
            Pattern boundaryPattern = Pattern.compile("^--([a-f0-9]+)");
            // Matched against the whole body without the multiline flag, so the boundary must come
            // first and consist of lowercase hex digits.
            Matcher matcher = boundaryPattern.matcher(rawResponse);
            String boundary = null;

            if (matcher.find()) {
                boundary = matcher.group(1);
            }

            if (boundary == null) {
                throw new IllegalArgumentException("无效的multipart/form-data格式：未找到boundary");
            }

            // 使用完整boundary分割各个部分
            String[] parts = rawResponse.split("--" + boundary);

            // The empty lead-in is skipped, and a closing tail like "--\r\n" adds nothing because
            // it holds no Content-Disposition line.
            for (String partData : parts) {
                if (!partData.trim().isEmpty() && !partData.equals("--")) {
                    parseFormPart(partData, formData);
                }
            }

            Log.d(TAG, "表单数据解析完成，共 " + formData.size() + " 个字段");
            return formData;

        } catch (Exception e) {
            Log.e(TAG, "解析multipart/form-data失败", e);
            throw new RuntimeException("表单数据解析失败", e);
        }
    }

    /**
     * 解析单个表单部分
     * @param partData 部分数据
     * @param formData 表单数据容器
     */
    private void parseFormPart(String partData, Map<String, String> formData) {
        // 分割Content-Disposition行和值
        String[] lines = partData.split("\n");
        // Lines of a CRLF body keep a trailing \r, which trim removes from the value.
        int i = 0;

        while (i < lines.length) {
            String line = lines[i];

            if (line.contains("Content-Disposition")) {
                // 提取字段名称
                String fieldName = extractFieldName(line);
                if (fieldName != null) {
                    // 跳过空行，获取字段值
                    i += 2; // 跳过空行
                    // Exactly one blank line must separate header and value; a later part with the
                    // same name overwrites the earlier value.
                    if (i < lines.length) {
                        String fieldValue = lines[i].trim();
                        formData.put(fieldName, fieldValue);
                        Log.d(TAG, "解析字段: " + fieldName + " = " +
                              (fieldValue.length() > 100 ? fieldValue.substring(0, 100) + "..." : fieldValue));
                    }
                }
                // Only the first value line is kept, and one field at most comes from each part.
                break;
            }
            i++;
        }
    }

    /**
     * 从Content-Disposition行中提取字段名称
     * @param contentDisposition Content-Disposition行
     * @return 字段名称，如果提取失败则返回null
     */
    private String extractFieldName(String contentDisposition) {
        try {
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
