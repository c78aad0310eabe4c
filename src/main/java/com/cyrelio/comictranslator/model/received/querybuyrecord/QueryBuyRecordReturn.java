/*
 * Wraps a purchase-record query reply in the same layout as MangaOcrReturn, with
 * ItemQueryBuyRecordData as Data; unlike MangaOcrReturn it does not implement Serializable. Only
 * accessors and toString are defined, and Code and Status are never checked here.
 */
package com.cyrelio.comictranslator.model.received.querybuyrecord;

public class QueryBuyRecordReturn {
    private int Code;
    private String Status, RequestID;
    private ItemQueryBuyRecordData Data;
    /**
     * Message is protected while the other fields are private, so subclasses can read it without
     * the getter.
     */
    protected String Message;

    @Override
    public String toString() {
        // Data is printed through ItemQueryBuyRecordData.toString, which in turn prints every
        // ItemList entry.
        return "QueryBuyRecordReturn{" +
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

    public ItemQueryBuyRecordData getData() {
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

    public void setData(ItemQueryBuyRecordData data) {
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
