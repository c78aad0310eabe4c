/*
 * Wraps a service-pack query reply: a numeric code, a status, a request ID and a message alongside
 * an array of ItemData entries. The fields are plain, with getters and setters that do no checks,
 * so anything not set stays null or 0.
 */
package com.cyrelio.comictranslator.model.received.queryservicepack;

import java.util.Arrays;

public class QueryServicePackReturn {

    private int Code;
    private String Status;
    private String RequestID;
    private ItemData[] Data;
    protected String Message;

    @Override
    public String toString() {
        // Arrays.toString prints null when Data is unset and otherwise calls each ItemData's
        // toString in array order.
        return "QueryServicePackReturn{" +
                "Code=" + Code +
                ", Status='" + Status + '\'' +
                ", RequestID='" + RequestID + '\'' +
                ", Data=" + Arrays.toString(Data) +
                ", Message='" + Message + '\'' +
                '}';
    }

    public int getCode() {
        return Code;
    }

    /**
     * Hands back the stored array itself, so writes into it change this object.
     */
    public ItemData[] getData() {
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

    public void setData(ItemData[] data) {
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
