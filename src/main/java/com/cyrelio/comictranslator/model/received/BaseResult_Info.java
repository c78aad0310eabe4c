/*
 * Holds a response envelope like BaseResult, but Result is a list of ServiceInfoItem entries and
 * there is an extra Token string. Fields are set and read only through plain accessors. toString
 * prints every field, and each list item is rendered through ServiceInfoItem's own toString.
 */
package com.cyrelio.comictranslator.model.received;

import java.util.ArrayList;

public class  BaseResult_Info {

    protected int Code;
    protected String Status;
    protected String RequestID;
    /**
     * Null until set. setResult stores the given list by reference and getResult hands back that
     * same list, so changes made through either reference show up in this object.
     */
    protected ArrayList<ServiceInfoItem> Result;
    protected String Message;
    protected String Token;

    public BaseResult_Info() {
    }
@Override
    public String toString() {
        return "BaseResult_info{" +
                "Code=" + Code +
                ", Status='" + Status + '\'' +
                ", RequestID='" + RequestID + '\'' +
                ", Result=" + Result +
                ", Message='" + Message + '\'' +
                ", Token='" + Token + '\'' +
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

    public ArrayList<ServiceInfoItem> getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public String getToken() {
        return Token;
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

    public void setResult(ArrayList<ServiceInfoItem> result) {
        Result = result;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setToken(String token) {
        Token = token;
    }
}
