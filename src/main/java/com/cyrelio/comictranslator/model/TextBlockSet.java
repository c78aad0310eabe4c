/*
 * Wraps an ordered list of TextBlock objects and maps it to and from a JSON array, one object per
 * block in list order. fromJsonString parses text into a JSONArray and passes it to fromJson,
 * which hands each element to TextBlock.fromJson; toJson and toJsonString run the same path in
 * reverse.
 */
package com.cyrelio.comictranslator.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TextBlockSet {
    private List<TextBlock> textBlocks;

    public TextBlockSet() {
        this.textBlocks = new ArrayList<>();
    }

    public static TextBlockSet fromJson(JSONArray jsonArray) {
        TextBlockSet textBlockSet = new TextBlockSet();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TextBlock textBlock = TextBlock.fromJson(jsonObject);
            textBlockSet.textBlocks.add(textBlock);
        }

        return textBlockSet;
    }

    /**
     * Expects the text of a JSON array; the parsed array goes straight to fromJson.
     */
    public static TextBlockSet fromJsonString(String res) {
        JSONArray jsonArray = JSONArray.parseArray(res);
        return TextBlockSet.fromJson(jsonArray);
    }

    public JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();

        for (TextBlock textBlock : textBlocks) {
            JSONObject textBlockJson = textBlock.toJson();
            jsonArray.add(textBlockJson);
        }

        return jsonArray;
    }

    public String toJsonString() {
        return toJson().toJSONString();
    }

    public void addTextBlock(TextBlock textBlock) {
        textBlocks.add(textBlock);
    }

    /**
     * Returns null instead of throwing for an index outside the list; with three blocks, indexes 0
     * to 2 return blocks, while 3 or -1 return null.
     */
    public TextBlock getTextBlock(int index) {
        if (index >= 0 && index < textBlocks.size()) {
            return textBlocks.get(index);
        }
        return null;
    }

    /**
     * Returns a copy of the list, so adding or removing entries does not change this set, but the
     * TextBlock objects inside are shared.
     */
    public List<TextBlock> getAllTextBlocks() {
        return new ArrayList<>(textBlocks);
    }

    public int size() {
        return textBlocks.size();
    }

    public void clear() {
        textBlocks.clear();
    }

    public boolean isEmpty() {
        return textBlocks.isEmpty();
    }

    @Override
    public String toString() {
        return "TextBlockSet{" +
                "textBlocks=" + textBlocks +
                '}';
    }
}
