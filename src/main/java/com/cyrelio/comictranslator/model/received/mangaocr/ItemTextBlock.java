/*
 * Describes one detected text region. It holds its overall box in block_coordinate, finer
 * quadrilaterals in coordinate, the recognised lines in texts, and layout values for orientation,
 * size, direction, colours and shadow. Instances come from fastjson in
 * MobileOcrResponse.parseTextBlocks and are then gathered into an ItemMangaOcrData array. The
 * class only stores these values; it neither checks nor converts them.
 */
package com.cyrelio.comictranslator.model.received.mangaocr;

import java.io.Serializable;
import java.util.Arrays;

public class ItemTextBlock implements Serializable {
    private ItemBlockCoordinate block_coordinate;
    /**
     * coordinate is an array of quadrilaterals, separate from the single block_coordinate box.
     * Nothing here ties its length to the number of entries in texts.
     */
    private ItemCoordinate[] coordinate;
    /**
     * The boolean getter keeps the field's "is" prefix and adds the JavaBeans "is" in front of it,
     * giving isIs_vertical.
     */
    private boolean is_vertical;
    private int text_size;
    private int direction;
    private String[] texts;
    /**
     * The colours are held as raw int arrays with no length or range check. toString prints them
     * element by element.
     */
    private int[] foreground_color;
    private int[] background_color;
    /**
     * shadow_size is the only fractional value here; text_size and direction are whole ints.
     */
    private double shadow_size;

    @Override
    public String toString() {
        return "ItemTextBlock{" +
                "block_coordinate=" + block_coordinate +
                ", coordinate=" + Arrays.toString(coordinate) +
                ", is_vertical=" + is_vertical +
                ", text_size=" + text_size +
                ", direction=" + direction +
                ", texts=" + Arrays.toString(texts) +
                ", foreground_color=" + Arrays.toString(foreground_color) +
                ", background_color=" + Arrays.toString(background_color) +
                ", shadow_size=" + shadow_size +
                '}';
    }

    public int[] getBackground_color() {
        return background_color;
    }

    public ItemBlockCoordinate getBlock_coordinate() {
        return block_coordinate;
    }

    public ItemCoordinate[] getCoordinate() {
        return coordinate;
    }

    public int getDirection() {
        return direction;
    }

    public int[] getForeground_color() {
        return foreground_color;
    }

    public double getShadow_size() {
        return shadow_size;
    }

    public int getText_size() {
        return text_size;
    }

    public String[] getTexts() {
        return texts;
    }

    /**
     * Follows the boolean getter pattern, so there is no getIs_vertical.
     */
    public boolean isIs_vertical() {
        return is_vertical;
    }

    public void setBackground_color(int[] background_color) {
        this.background_color = background_color;
    }

    public void setBlock_coordinate(ItemBlockCoordinate block_coordinate) {
        this.block_coordinate = block_coordinate;
    }

    public void setCoordinate(ItemCoordinate[] coordinate) {
        this.coordinate = coordinate;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setForeground_color(int[] foreground_color) {
        this.foreground_color = foreground_color;
    }

    public void setIs_vertical(boolean is_vertical) {
        this.is_vertical = is_vertical;
    }

    public void setShadow_size(double shadow_size) {
        this.shadow_size = shadow_size;
    }

    public void setText_size(int text_size) {
        this.text_size = text_size;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }
}
