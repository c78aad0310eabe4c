/*
 * Has the same four-corner layout as ItemBlockCoordinate but a different type. ItemTextBlock holds
 * an array of these in its coordinate field, one quadrilateral per entry, next to the single block
 * box. The class has only accessors and a toString that prints each corner array.
 */
package com.cyrelio.comictranslator.model.received.mangaocr;

import java.util.Arrays;

public class ItemCoordinate {
    /**
     * No length is checked on any corner array, and unset corners stay null. Arrays.toString in
     * toString prints them as "null" rather than failing.
     */
    private int[] upper_left, upper_right, lower_right, lower_left;

    @Override
    public String toString() {
        return "ItemCoordinate{" +
                "upper_left=" + Arrays.toString(upper_left) +
                ", upper_right=" + Arrays.toString(upper_right) +
                ", lower_right=" + Arrays.toString(lower_right) +
                ", lower_left=" + Arrays.toString(lower_left) +
                '}';
    }

    public int[] getLower_left() {
        return lower_left;
    }

    public int[] getLower_right() {
        return lower_right;
    }

    public int[] getUpper_left() {
        return upper_left;
    }

    public int[] getUpper_right() {
        return upper_right;
    }

    public void setLower_left(int[] lower_left) {
        this.lower_left = lower_left;
    }

    public void setLower_right(int[] lower_right) {
        this.lower_right = lower_right;
    }

    public void setUpper_left(int[] upper_left) {
        this.upper_left = upper_left;
    }

    public void setUpper_right(int[] upper_right) {
        this.upper_right = upper_right;
    }
}
