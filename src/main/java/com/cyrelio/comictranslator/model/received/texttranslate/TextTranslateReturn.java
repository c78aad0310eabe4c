/*
 * Wraps a text translation reply: a code, a status, a request ID and a message, with a single
 * ItemTextTranslate in Data. The class is Serializable, but Java serialization only succeeds if
 * Data is null or refers to a serializable object, so that type must stay serializable too.
 */
package com.cyrelio.comictranslator.model.received.texttranslate;

import java.io.Serializable;

public class TextTranslateReturn implements Serializable {

    private int Code;
    private String Status;
    private String RequestID;
    protected String Message;
    private ItemTextTranslate Data;

    @Override
    public String toString() {
        // Data prints through its own toString, or as null when unset.
        return "TextTranslateReturn{" +
                "Code=" + Code +
                ", Status='" + Status + '\'' +
                ", RequestID='" + RequestID + '\'' +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    public int getCode() {
        return Code;
    }

    public ItemTextTranslate getData() {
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

    public void setData(ItemTextTranslate data) {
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
