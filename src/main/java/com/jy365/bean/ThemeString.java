/*
 * Holds one question: its record ID, theme ID, title, numeric type and a list of ItemString answer
 * options.
 */
package com.jy365.bean;

import java.util.List;

public class ThemeString {
    private String RID;//":"ff80808149a2e9fd0149c6f8d0430cda",
    private String ThemeID;//":"A741BB5F-B2A9-432A-BFB5-7927FC40B087",
    private String ThemeTitle;
    private int ThemeType;// int题目类型1单选2多选3填空4判断5问答;
    /**
     * The list is stored and returned by reference, so changes made through getItemString alter
     * this object's options. It is null until setItemString is called.
     */
    private List<ItemString> ItemString;

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getThemeID() {
        return ThemeID;
    }

    public void setThemeID(String themeID) {
        ThemeID = themeID;
    }

    public String getThemeTitle() {
        return ThemeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        ThemeTitle = themeTitle;
    }

    public int getThemeType() {
        return ThemeType;
    }

    public void setThemeType(int themeType) {
        ThemeType = themeType;
    }

    public List<ItemString> getItemString() {
        return ItemString;
    }

    public void setItemString(List<ItemString> itemString) {
        ItemString = itemString;
    }
};
