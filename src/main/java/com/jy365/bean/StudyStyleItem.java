/*
 * Holds five public strings for one entry: source, ID, content, image and name.
 */
package com.jy365.bean;

public class StudyStyleItem {
    public String Source;
    public String Id;
    public String Content;
    public String Img;
    public String Name;
}
