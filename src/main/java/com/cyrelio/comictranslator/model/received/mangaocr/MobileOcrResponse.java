/*
 * Models a reply in which text blocks and translations arrive as JSON strings instead of nested
 * objects. isSuccess decides the outcome from status, code, text_block and message.
 * parseTextBlocks and parseTranslatedTexts then decode the two strings with fastjson and return a
 * fallback instead of throwing. Nothing is cached, so every call parses the string again.
 */
package com.cyrelio.comictranslator.model.received.mangaocr;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * MobileOcr接口的响应数据结构
 */
public class MobileOcrResponse implements Serializable {
    private String status;          // 状态，成功时为"Success"
    private String request_id;      // 请求ID
    private String text_block;      // 文本块JSON字符串
    private String translated_texts; // 翻译后的文本数组JSON字符串
    private String code;            // 错误代码
    private String message;         // 错误消息

    /**
     * 判断请求是否成功
     * @return true表示成功，false表示失败
     */
    public boolean isSuccess() {
        // 优先检查status字段
        if (status != null && "Success".equals(status)) {
            // A status of exactly "Success" (case-sensitive) wins over any code or message. So
            // status "Success" with code "5" still counts as success.
            return true;
        }
        
        // 其次检查code字段
        if (code != null && !code.isEmpty() && !"0".equals(code)) {
            // Any non-empty code other than "0" means failure, even when text_block holds data.
            // For example, code "5" with a filled text_block returns false.
            return false;
        }
        
        // 检查text_block是否有有效数据
        if (text_block == null || text_block.isEmpty()) {
            // Without text_block the result depends on message alone: a non-empty message gives
            // false, and a null or empty one gives true. So a reply with every field null counts
            // as success.
            return message != null && !message.isEmpty() ? false : true;
        }
        
        // This is reached when code is null, empty or "0" and text_block is non-empty. The JSON is
        // not parsed here, so malformed text still counts as success.
        return true;
    }

    /**
     * 获取文本块解析结果
     * @return 文本块数据，无数据或解析失败返回null
     */
    public ItemMangaOcrData parseTextBlocks() {
        // A null or empty string returns null without trying to parse.
        if (text_block == null || text_block.isEmpty()) {
            return null;
        }
        
        try {
            List<ItemTextBlock> textBlocks = JSON.parseArray(this.text_block, ItemTextBlock.class);
            
            // 构建ItemMangaOcrData对象
            ItemMangaOcrData data = new ItemMangaOcrData();
            // Only text_block is set on the result. Translations have to be read separately
            // through parseTranslatedTexts.
            data.setText_block(textBlocks.toArray(new ItemTextBlock[0]));
            
            return data;
        } catch (Exception e) {
            // Any failure prints the stack trace to standard error and returns null, the same
            // value as the empty case, so callers cannot tell the two apart.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取翻译后的文本结果
     * @return 翻译后的文本数组，无数据或解析失败返回空数组
     */
    public String[] parseTranslatedTexts() {
        // Unlike parseTextBlocks, the empty case returns a fresh zero-length array rather than
        // null.
        if (translated_texts == null || translated_texts.isEmpty()) {
            return new String[0];
        }
        
        try {
            List<String> translatedList = JSON.parseArray(this.translated_texts, String.class);
            // fastjson reads each array element as a String, in the order it appears in the JSON.
            return translatedList.toArray(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure also yields an empty array, so an empty result can mean no data or
            // unreadable data.
            return new String[0];
        }
    }

    @Override
    public String toString() {
        // Both JSON payloads are printed as raw strings, not decoded.
        return "MobileOcrResponse{" +
                "status='" + status + '\'' +
                ", request_id='" + request_id + '\'' +
                ", text_block='" + text_block + '\'' +
                ", translated_texts='" + translated_texts + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    // Getter and Setter methods
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getStatus() {
        return status;
    }

    public String getText_block() {
        return text_block;
    }

    public String getTranslated_texts() {
        return translated_texts;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequest_id(String requestId) {
        this.request_id = requestId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText_block(String textBlock) {
        this.text_block = textBlock;
    }

    public void setTranslated_texts(String translatedTexts) {
        this.translated_texts = translatedTexts;
    }
}
