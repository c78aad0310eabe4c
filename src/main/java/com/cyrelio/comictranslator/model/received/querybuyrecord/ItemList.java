/*
 * Holds one purchase-record entry: order number, type, pack name and creation time as strings,
 * mode and status as ints, the amount as a float and a quota count. Only accessors and toString
 * are defined; no field is checked or converted.
 */
package com.cyrelio.comictranslator.model.received.querybuyrecord;

import java.io.Serializable;

public class ItemList implements Serializable {
    private String OrderNumber, Type, PackName, CreateTime;
    private int Mode, Status;
    /**
     * Money is a float, so it carries float precision.
     */
    private float Money;
    private int Quota;

    @Override
    public String toString() {
        // The label printed is "RechargeRecordItem", not the class name. Status is wrapped in
        // quotes even though it is an int, so status 2 prints as Status='2'.
        return "RechargeRecordItem{" +
                "OrderNumber='" + OrderNumber + '\'' +
                ", Type='" + Type + '\'' +
                ", PackName='" + PackName + '\'' +
                ", Mode=" + Mode +
                ", Money=" + Money +
                ", Quota=" + Quota +
                ", Status='" + Status + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getMode() {
        return Mode;
    }

    public float getMoney() {
        return Money;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public String getPackName() {
        return PackName;
    }

    public int getQuota() {
        return Quota;
    }

    public int getStatus() {
        return Status;
    }

    public String getType() {
        return Type;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public void setQuota(int quota) {
        Quota = quota;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setType(String type) {
        Type = type;
    }
}
