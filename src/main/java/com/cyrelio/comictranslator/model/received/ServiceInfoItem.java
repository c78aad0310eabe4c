/*
 * Describes one service pack entry: a name and a numeric ID, a mode, start and end times kept as
 * strings, a fractional quota, a count, a service type string and an integer type. BaseResult_Info
 * holds a list of these, and its toString prints each entry through this class's toString.
 */
package com.cyrelio.comictranslator.model.received;

import java.io.Serializable;

public class ServiceInfoItem implements Serializable {
    private String PackName;
    private int PackNameID;
    private int Mode;
    /**
     * Start and end times are plain strings with no parsing or ordering check, so whatever format
     * was stored passes through unchanged.
     */
    private String StartTime;
    private String EndTime;
    /**
     * Quota is a double so it can hold fractional amounts, while Count is an int.
     */
    private double Quota;
    private int Count;
    private String ServiceType;
    private int Type;

    public ServiceInfoItem() {
    }
@Override
    public String toString() {
        // The text leaves out PackNameID and Type, so two entries that differ only in those two
        // fields print identically.
        return "ServiceInfoItem{" +
                "PackName='" + PackName + '\'' +
                ", Mode=" + Mode +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Quota=" + Quota +
                ", Count=" + Count +
                ", ServiceType='" + ServiceType + '\'' +
                '}';
    }
    public int getCount() {
        return Count;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getMode() {
        return Mode;
    }

    public String getPackName() {
        return PackName;
    }

    public int getPackNameID() {
        return PackNameID;
    }

    public double getQuota() {
        return Quota;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getType() {
        return Type;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public void setPackNameID(int packNameID) {
        PackNameID = packNameID;
    }

    public void setQuota(double quota) {
        Quota = quota;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setType(int type) {
        Type = type;
    }
}
