/*
 * Holds a page of purchase records: List carries the ItemList entries and Total a separate count,
 * with no check that Total equals the array's length.
 */
package com.cyrelio.comictranslator.model.received.querybuyrecord;

import java.util.Arrays;

public class ItemQueryBuyRecordData {
    private ItemList[] List;
    private int Total;

    @Override
    public String toString() {
        return "ItemQueryBuyRecordData{" +
                "List=" + Arrays.toString(List) + ", " +
                "Total=" + Total +
                '}';
    }

    public ItemList[] getList() { return List; }

    public int getTotal() { return Total; }

    public void setList(ItemList[] list) { List = list; }

    public void setTotal(int total) { Total = total; }
}
