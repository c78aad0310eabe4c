/*
 * Holds one recharge order as plain fields, each with a getter and a setter that reads or assigns
 * it directly, with no checks. It implements Serializable, so instances can be written with Java
 * serialization. toString lists every field in declaration order.
 */
package com.cyrelio.comictranslator.model.received;

import java.io.Serializable;

public class RechargeRecordItem implements Serializable {
    private String OrderNumber;
    private String Type;
    private String PackName;
    private int Mode;
    private float Money;
    private int Quota;
    /**
     * Defaults to an empty string, so getStatus returns "" until it is set, while the other String
     * fields start as null.
     */
    private String Status = "";
    private String CreateTime;
    private int Total;

    @Override
    public String toString() {
        // String fields are wrapped in quotes even when they are null, so a null OrderNumber
        // prints as OrderNumber='null'; numbers print bare, for example Money=12.5.
        return "RechargeRecordItem{" +
                "OrderNumber='" + OrderNumber + '\'' +
                ", Type='" + Type + '\'' +
                ", PackName='" + PackName + '\'' +
                ", Mode=" + Mode +
                ", Money=" + Money +
                ", Quota=" + Quota +
                ", Status='" + Status + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Total=" + Total +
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

    public String getStatus() {
        return Status;
    }

    public int getTotal() {
        return Total;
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

    public void setStatus(String status) {
        Status = status;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public void setType(String type) {
        Type = type;
    }
}
