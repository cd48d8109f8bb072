/*
 * Holds one entry of a word list as read by Gson, whose type, word and level keys map one to one
 * onto the fields.
 */
package com.eldanix.base.bean;

import com.google.gson.annotations.SerializedName;

public class QDBadWord {
    @SerializedName("type")
    private String type;
    @SerializedName("word")
    private String word;
    /**
     * If the JSON has no level key, the field keeps the int default of 0.
     */
    @SerializedName("level")
    private int level;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
