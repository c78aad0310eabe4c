/*
 * Holds one text block's geometry, text lines and styling as a mutable bean, and converts it to
 * and from a fastjson JSONObject with snake_case keys. fromJson fills a fresh instance whose
 * constructor has already created the four lists, so absent list keys leave empty lists rather
 * than null. toJson always writes the scalar fields but leaves out null or empty lists and a null
 * block coordinate. The offset and scale methods change only the block coordinate, not the
 * coordinate list, and hand the arithmetic to Coordinate.
 */
package com.cyrelio.comictranslator.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {
    /**
     * Coordinates read from the "coordinate" array, kept in array order; kept apart from
     * blockCoordinate, which is the only one the offset and scale methods change.
     */
    private List<Coordinate> coordinate;
    /**
     * Null unless the JSON had "block_coordinate" or the setter was called; applyCoordinateOffset
     * and applyScaleRate need it to be non-null.
     */
    private Coordinate blockCoordinate;
    private boolean isVertical;
    private double textSize;
    private int direction;
    private List<String> texts;
    /**
     * Colour components in the order the JSON array gave them; their count and range are not
     * checked here.
     */
    private List<Integer> foregroundColor;
    private List<Integer> backgroundColor;
    private int shadowSize;

    /**
     * Because every list starts empty, fromJson can append without null checks, and a block built
     * from JSON with no list keys still serialises.
     */
    public TextBlock() {
        this.coordinate = new ArrayList<>();
        this.texts = new ArrayList<>();
        this.foregroundColor = new ArrayList<>();
        this.backgroundColor = new ArrayList<>();
    }

    public static TextBlock fromJson(JSONObject jsonObject) {
        TextBlock textBlock = new TextBlock();

        // The containsKey check means a missing key leaves blockCoordinate null instead of calling
        // Coordinate.fromJson.
        if (jsonObject.containsKey("block_coordinate")) {
            textBlock.blockCoordinate = Coordinate.fromJson(jsonObject.getJSONObject("block_coordinate"));
        }


        if (jsonObject.containsKey("coordinate")) {
            JSONArray coordinateArray = jsonObject.getJSONArray("coordinate");
            for (int i = 0; i < coordinateArray.size(); i++) {
                JSONObject coordinateObject = coordinateArray.getJSONObject(i);
                textBlock.coordinate.add(Coordinate.fromJson(coordinateObject));
            }
        }

        // fastjson's getXxxValue methods return false, 0.0 or 0 for a missing or null key, so
        // these fields never fail on absent data; an object holding only "texts" gives isVertical
        // false, textSize 0.0, direction 0 and shadowSize 0.
        textBlock.isVertical = jsonObject.getBooleanValue("is_vertical");
        textBlock.textSize = jsonObject.getDoubleValue("text_size");
        textBlock.direction = jsonObject.getIntValue("direction");
        textBlock.shadowSize = jsonObject.getIntValue("shadow_size");

        if (jsonObject.containsKey("texts")) {
            JSONArray textsArray = jsonObject.getJSONArray("texts");
            for (int i = 0; i < textsArray.size(); i++) {
                // getString turns a non-string element into its text form, so the number 12 is
                // stored as "12".
                textBlock.texts.add(textsArray.getString(i));
            }
        }

        if (jsonObject.containsKey("foreground_color")) {
            JSONArray foregroundArray = jsonObject.getJSONArray("foreground_color");
            for (int i = 0; i < foregroundArray.size(); i++) {
                // getIntValue turns a null element into 0 rather than failing; the background loop
                // below does the same.
                textBlock.foregroundColor.add(foregroundArray.getIntValue(i));
            }
        }

        if (jsonObject.containsKey("background_color")) {
            JSONArray backgroundArray = jsonObject.getJSONArray("background_color");
            for (int i = 0; i < backgroundArray.size(); i++) {
                textBlock.backgroundColor.add(backgroundArray.getIntValue(i));
            }
        }

        return textBlock;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        if (blockCoordinate != null) {
            jsonObject.put("block_coordinate", blockCoordinate.toJson());
        }

        // Null and empty lists are both left out, so the output cannot tell them apart, and
        // passing it back through fromJson gives an empty list in either case.
        if (coordinate != null && !coordinate.isEmpty()) {
            JSONArray coordinateArray = new JSONArray();
            for (Coordinate coord : coordinate) {
                coordinateArray.add(coord.toJson());
            }
            jsonObject.put("coordinate", coordinateArray);
        }

        // Scalars are written even at their default values, so a round trip through fromJson
        // restores them exactly.
        jsonObject.put("is_vertical", isVertical);
        jsonObject.put("text_size", textSize);
        jsonObject.put("direction", direction);
        jsonObject.put("shadow_size", shadowSize);
        if (texts != null && !texts.isEmpty()) {
            JSONArray textsArray = new JSONArray();
            textsArray.addAll(texts);
            jsonObject.put("texts", textsArray);
        }

        if (foregroundColor != null && !foregroundColor.isEmpty()) {
            JSONArray foregroundArray = new JSONArray();
            foregroundArray.addAll(foregroundColor);
            jsonObject.put("foreground_color", foregroundArray);
        }

        if (backgroundColor != null && !backgroundColor.isEmpty()) {
            JSONArray backgroundArray = new JSONArray();
            backgroundArray.addAll(backgroundColor);
            jsonObject.put("background_color", backgroundArray);
        }

        return jsonObject;
    }

    /**
     * Shifts only blockCoordinate through Coordinate.applyOffset, and throws NullPointerException
     * when no block coordinate was set; the array layout is whatever Coordinate expects.
     */
    public void applyCoordinateOffset(int[] offset) {
        this.blockCoordinate.applyOffset(offset);
    }

    /**
     * Same rule as the offset method: only blockCoordinate is scaled, and it must be non-null.
     */
    public void applyScaleRate(float[] rate) {
        this.blockCoordinate.applyScaleRate(rate);
    }

    public List<Integer> getBackgroundColor() {
        return backgroundColor;
    }

    public Coordinate getBlockCoordinate() {
        return blockCoordinate;
    }

    /**
     * Returns the live list, so a caller's edits change this block; the other list getters work
     * the same way.
     */
    public List<Coordinate> getCoordinate() {
        return coordinate;
    }

    public int getDirection() {
        return direction;
    }

    public List<Integer> getForegroundColor() {
        return foregroundColor;
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public double getTextSize() {
        return textSize;
    }

    public List<String> getTexts() {
        return texts;
    }

    public boolean isVertical() {
        return isVertical;
    }

    /**
     * The list setters store the given reference as it is; passing null makes toJson omit that key
     * and the getter return null.
     */
    public void setBackgroundColor(List<Integer> backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBlockCoordinate(Coordinate blockCoordinate) {
        this.blockCoordinate = blockCoordinate;
    }

    public void setCoordinate(List<Coordinate> coordinate) {
        this.coordinate = coordinate;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setForegroundColor(List<Integer> foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
    }

    public void setTextSize(double textSize) {
        this.textSize = textSize;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    @Override
    public String toString() {
        return "TextBlock{" +
                "blockCoordinate=" + blockCoordinate +
                ", coordinate=" + coordinate +
                ", isVertical=" + isVertical +
                ", textSize=" + textSize +
                ", direction=" + direction +
                ", texts=" + texts +
                ", foregroundColor=" + foregroundColor +
                ", backgroundColor=" + backgroundColor +
                ", shadowSize=" + shadowSize +
                '}';
    }
}
