/*
 * Holds one entry of a service-pack query result as nine plain fields with getters and setters
 * that do no checks, so unset strings stay null and numbers stay 0. It is Serializable and
 * declares no serialVersionUID, so the runtime derives one from the class shape, and adding or
 * removing a field changes it. QueryServicePackReturn keeps these entries in its Data array and
 * prints each one through toString.
 */
package com.cyrelio.comictranslator.model.received.queryservicepack;

import java.io.Serializable;

public class ItemData implements Serializable {
    private String Content;
    private int Count;
    private int Day;
    private int Del;
    private int ID;
    private int Mode;
    /**
     * Kept as a float, so a value such as 0.1 is stored only approximately and prints with float
     * rounding in toString.
     */
    private float Money;
    private String PackName;
    private String Type;

    @Override
    public String toString() {
        // Puts ID first, ahead of declaration order; unset strings print as 'null' inside the
        // quotes.
        return "ItemData{" +
                "ID=" + ID +
                ", PackName='" + PackName + '\'' +
                ", Type='" + Type + '\'' +
                ", Content='" + Content + '\'' +
                ", Mode=" + Mode +
                ", Day=" + Day +
                ", Count=" + Count +
                ", Money=" + Money +
                ", Del=" + Del +
                '}';
    }

    public String getContent() {
        return Content;
    }

    public int getCount() {
        return Count;
    }

    public int getDay() {
        return Day;
    }

    public int getDel() {
        return Del;
    }

    public int getID() {
        return ID;
    }

    public int getMode() {
        return Mode;
    }

    public float getMoney() {
        return Money;
    }

    public String getPackName() {
        return PackName;
    }

    public String getType() {
        return Type;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setDay(int day) {
        Day = day;
    }

    public void setDel(int del) {
        Del = del;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public void setType(String type) {
        Type = type;
    }
}
