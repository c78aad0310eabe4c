/*
 * Holds a generic response envelope: an integer code, a status, a request ID and a message, plus
 * two maps. Data holds values of any type and Result holds string values. Each field is read and
 * written only through its plain getter and setter, and toString prints all six fields.
 */
package com.cyrelio.comictranslator.model.received;

import java.util.HashMap;

public class BaseResult {
    protected int Code;
    protected String Status;
    protected String RequestID;
    /**
     * Both maps start as null. The getters return the stored reference itself, so a caller that
     * changes the returned map changes this object's contents.
     */
    protected HashMap<String, Object> Data;
    protected HashMap<String, String> Result;
    protected String Message;

    public BaseResult() {
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "Code=" + Code +
                ", Status='" + Status + '\'' +
                ", RequestID='" + RequestID + '\'' +
                ", Data=" + Data +
                ", Result=" + Result +
                ", Message='" + Message + '\'' +
                '}';
    }

    public int getCode() {
        return Code;
    }

    public String getStatus() {
        return Status;
    }

    public String getRequestID() {
        return RequestID;
    }

    public HashMap<String, Object> getData() {
        return Data;
    }

    public HashMap<String, String> getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public void setData(HashMap<String, Object> data) {
        Data = data;
    }

    public void setResult(HashMap<String, String> result) {
        Result = result;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
