/*
 * Holds one answer option of a question as a pair of strings, a flag value and a title, with a
 * no-argument constructor for filling field by field and a two-argument one that sets both at
 * once.
 */
package com.jy365.bean;

public class ItemString {
    private String ThemeItemFlag;//":"76E8A422-B1E4-4DCB-B294-3F224888B1B2",
    private String ThemeItemTitle;//":"A"

    public ItemString(){

    }
    public ItemString(String themeItemFlag, String themeItemTitle){
        this.ThemeItemFlag = themeItemFlag;
        this.ThemeItemTitle = themeItemTitle;
    }
    public String getThemeItemFlag() {
        return ThemeItemFlag;
    }

    public void setThemeItemFlag(String themeItemFlag) {
        this.ThemeItemFlag = themeItemFlag;
    }

    public String getThemeItemTitle() {
        return ThemeItemTitle;
    }

    public void setThemeItemTitle(String themeItemTitle) {
        this.ThemeItemTitle = themeItemTitle;
    }
}
