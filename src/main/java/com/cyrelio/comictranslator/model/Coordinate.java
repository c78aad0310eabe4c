/*
 * Holds the four corners of a quadrilateral as [x, y] integer lists. It converts them to and from
 * a JSON object keyed upper_left, upper_right, lower_right and lower_left, and it moves or scales
 * every corner in place. The edge and size getters read only upperLeft and lowerRight, treating
 * the box as axis-aligned, so upperRight and lowerLeft never affect getWidth or getHeight. Getters
 * hand out the live lists and setters store the given reference, so edits made through either are
 * shared with this object.
 */
package com.cyrelio.comictranslator.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Coordinate {
    /**
     * Each corner list is expected to hold x at index 0 and y at index 1; lists with fewer than
     * two values are skipped by the transforms and read as 0 by the edge getters.
     */
    private List<Integer> upperLeft;
    private List<Integer> upperRight;
    private List<Integer> lowerRight;
    private List<Integer> lowerLeft;

    public Coordinate() {
        this.upperLeft = new ArrayList<>();
        this.upperRight = new ArrayList<>();
        this.lowerRight = new ArrayList<>();
        this.lowerLeft = new ArrayList<>();
    }
    /**
     * Copies elements into fresh lists, so transforming the copy leaves the source untouched; a
     * null list in the source becomes an empty list here.
     */
    public Coordinate(Coordinate coordinate) {
        this.upperLeft = new ArrayList<>();
        this.upperRight = new ArrayList<>();
        this.lowerRight = new ArrayList<>();
        this.lowerLeft = new ArrayList<>();
        if (coordinate.upperLeft != null) {
            upperLeft.addAll(coordinate.upperLeft);
        }
        if (coordinate.upperRight != null) {
            upperRight.addAll(coordinate.upperRight);
        }
        if (coordinate.lowerRight != null) {
            lowerRight.addAll(coordinate.lowerRight);
        }
        if (coordinate.lowerLeft != null) {
            lowerLeft.addAll(coordinate.lowerLeft);
        }
    }

    /**
     * A missing key leaves that corner empty rather than null, so the edge getters return 0 for
     * it; every array element is added, not just the first two.
     */
    public static Coordinate fromJson(JSONObject from) {
        Coordinate coordinate = new Coordinate();

        if(from.containsKey("upper_left")){
            JSONArray array = from.getJSONArray("upper_left");
            for(int i=0; i<array.size(); i++){
                coordinate.upperLeft.add(array.getIntValue(i));
            }
        }

        if(from.containsKey("upper_right")){
            JSONArray array = from.getJSONArray("upper_right");
            for(int i=0; i<array.size(); i++){
                coordinate.upperRight.add(array.getIntValue(i));
            }
        }

        if(from.containsKey("lower_right")){
            JSONArray array = from.getJSONArray("lower_right");
            for(int i=0; i<array.size(); i++){
                coordinate.lowerRight.add(array.getIntValue(i));
            }
        }

        if(from.containsKey("lower_left")){
            JSONArray array = from.getJSONArray("lower_left");
            for(int i=0; i<array.size(); i++){
                coordinate.lowerLeft.add(array.getIntValue(i));
            }
        }
        return coordinate;
    }

    /**
     * Empty or null corners are left out, so fromJson(toJson()) turns them back into empty lists.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        if(upperLeft!=null && !upperLeft.isEmpty()) {
            JSONArray array = new JSONArray();
            array.addAll(upperLeft);
            jsonObject.put("upper_left", array);
        }

        if(upperRight!=null && !upperRight.isEmpty()) {
            JSONArray array = new JSONArray();
            array.addAll(upperRight);
            jsonObject.put("upper_right", array);
        }

        if(lowerRight!=null && !lowerRight.isEmpty()) {
            JSONArray array = new JSONArray();
            array.addAll(lowerRight);
            jsonObject.put("lower_right", array);
        }

        if(lowerLeft!=null && !lowerLeft.isEmpty()) {
            JSONArray array = new JSONArray();
            array.addAll(lowerLeft);
            jsonObject.put("lower_left", array);
        }
        return jsonObject;
    }

    /**
     * 应用坐标偏移量
     * @param offset 坐标偏移量数组 [xOffset, yOffset]
     */
    public void applyOffset(int[] offset) {
        // Fewer than two offset values makes the whole call a no-op rather than shifting x alone.
        if (offset == null || offset.length < 2) {
            return;
        }
        int xOffset = offset[0];
        int yOffset = offset[1];

        // 应用偏移量到所有坐标点
        if (upperLeft != null && upperLeft.size() >= 2) {
            // Values are replaced in place, so a list stored through a setter must support set;
            // upperLeft [10, 20] with offset [5, -3] becomes [15, 17], and indexes beyond 1 keep
            // their values.
            upperLeft.set(0, upperLeft.get(0) + xOffset);
            upperLeft.set(1, upperLeft.get(1) + yOffset);
        }
        if (upperRight != null && upperRight.size() >= 2) {
            upperRight.set(0, upperRight.get(0) + xOffset);
            upperRight.set(1, upperRight.get(1) + yOffset);
        }
        if (lowerRight != null && lowerRight.size() >= 2) {
            lowerRight.set(0, lowerRight.get(0) + xOffset);
            lowerRight.set(1, lowerRight.get(1) + yOffset);
        }
        if (lowerLeft != null && lowerLeft.size() >= 2) {
            lowerLeft.set(0, lowerLeft.get(0) + xOffset);
            lowerLeft.set(1, lowerLeft.get(1) + yOffset);
        }
    }

    /**
     * 应用坐标缩放率
     * @param scaleRate 坐标缩放率数组 [xRate, yRate]
     */
    public void applyScaleRate(float[] scaleRate) {
        // A null or one-element rate array leaves every corner unchanged.
        if (scaleRate == null || scaleRate.length < 2) {
            return;
        }
        float xRate = scaleRate[0];
        float yRate = scaleRate[1];

        // 应用缩放率到所有坐标点
        if (upperLeft != null && upperLeft.size() >= 2) {
            // Each product is rounded half up by Math.round: x 10 at rate 1.5 becomes 15, and y 21
            // at rate 0.5 gives 10.5, stored as 11. Calling applyOffset before this scales the
            // offset too, so the two calls in the other order give different corners.
            upperLeft.set(0, Math.round(upperLeft.get(0) * xRate));
            upperLeft.set(1, Math.round(upperLeft.get(1) * yRate));
        }
        if (upperRight != null && upperRight.size() >= 2) {
            upperRight.set(0, Math.round(upperRight.get(0) * xRate));
            upperRight.set(1, Math.round(upperRight.get(1) * yRate));
        }
        if (lowerRight != null && lowerRight.size() >= 2) {
            lowerRight.set(0, Math.round(lowerRight.get(0) * xRate));
            lowerRight.set(1, Math.round(lowerRight.get(1) * yRate));
        }
        if (lowerLeft != null && lowerLeft.size() >= 2) {
            lowerLeft.set(0, Math.round(lowerLeft.get(0) * xRate));
            lowerLeft.set(1, Math.round(lowerLeft.get(1) * yRate));
        }
    }

    /**
     * 获取左边界坐标
     * @return 左边界X坐标
     */
    public int getLeft() {
        // Reads upperLeft without a null check, so the list must be non-null, which holds unless
        // setUpperLeft stored null.
        return upperLeft.size() > 0 ? upperLeft.get(0) : 0;
    }

    /**
     * 获取上边界坐标
     * @return 上边界Y坐标
     */
    public int getTop() {
        return upperLeft.size() > 1 ? upperLeft.get(1) : 0;
    }

    /**
     * 获取右边界坐标
     * @return 右边界X坐标
     */
    public int getRight() {
        return lowerRight.size() > 0 ? lowerRight.get(0) : 0;
    }

    /**
     * 获取下边界坐标
     * @return 下边界Y坐标
     */
    public int getBottom() {
        return lowerRight.size() > 1 ? lowerRight.get(1) : 0;
    }

    /**
     * 获取矩形区域宽度
     * @return 矩形区域宽度 (右边界 - 左边界)
     */
    public int getWidth() {
        // For upperLeft [10, 20] and lowerRight [110, 70] this gives 100, and getHeight gives 50;
        // an empty lowerRight yields -10 here because the missing right edge reads as 0.
        return getRight() - getLeft();
    }

    /**
     * 获取矩形区域高度
     * @return 矩形区域高度 (下边界 - 上边界)
     */
    public int getHeight() {
        return getBottom() - getTop();
    }

    @Override
    public String toString() {
        return "Coordinate{" +
                "upperLeft=" + upperLeft +
                ", upperRight=" + upperRight +
                ", lowerRight=" + lowerRight +
                ", lowerLeft=" + lowerLeft +
                '}';
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this coordinate.
     */
    public List<Integer> getLowerLeft() {
        return lowerLeft;
    }

    public List<Integer> getLowerRight() {
        return lowerRight;
    }

    public List<Integer> getUpperLeft() {
        return upperLeft;
    }

    public List<Integer> getUpperRight() {
        return upperRight;
    }

    /**
     * Stores the caller's list by reference; a null here makes toJson and the transforms skip this
     * corner.
     */
    public void setLowerLeft(List<Integer> lowerLeft) {
        this.lowerLeft = lowerLeft;
    }

    public void setLowerRight(List<Integer> lowerRight) {
        this.lowerRight = lowerRight;
    }

    public void setUpperLeft(List<Integer> upperLeft) {
        this.upperLeft = upperLeft;
    }

    public void setUpperRight(List<Integer> upperRight) {
        this.upperRight = upperRight;
    }
}
