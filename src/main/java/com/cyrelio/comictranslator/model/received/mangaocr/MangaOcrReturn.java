/*
 * Wraps a service reply: a numeric Code, Status and RequestID strings, an optional Message, and
 * the payload in Data as an ItemMangaOcrData. Only accessors and toString are defined, and nothing
 * here checks Code or Status to decide success.
 */
package com.cyrelio.comictranslator.model.received.mangaocr;

import java.io.Serializable;

public class MangaOcrReturn implements Serializable {
    private int Code;
    private String Status, RequestID;
    private ItemMangaOcrData Data;
    /**
     * Message is protected while the other fields are private, so subclasses can read it directly
     * without the getter.
     */
    protected String Message;

    @Override
    public String toString() {
        // Data is appended through ItemMangaOcrData.toString, so the output nests every text block
        // with its coordinates and colours.
        return "MangaOcrReturn{" +
                "Code=" + Code +
                ", Status='" + Status + '\'' +
                ", RequestID='" + RequestID + '\'' +
                ", Data=" + Data +
                ", Message='" + Message + '\'' +
                '}';
    }

    public int getCode() {
        return Code;
    }

    public ItemMangaOcrData getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public String getRequestID() {
        return RequestID;
    }

    public String getStatus() {
        return Status;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setData(ItemMangaOcrData data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
