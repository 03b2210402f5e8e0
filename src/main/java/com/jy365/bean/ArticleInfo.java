/*
 * Holds one article's data as eleven string fields, each read and written through its own getter
 * and setter with no checks or conversions. Even counts such as Rcount and Clicknumber are stored
 * as strings, so callers must parse them to do any arithmetic.
 */
package com.jy365.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes it, and data serialized before the change can no longer be
 * read.
 */
public class ArticleInfo implements Serializable {
    private String Articleid;
    private String Articletitle;
    private String articleContent;
    private String Articlechannel;
    private String Articlecreatedate;
    private String Articleimg;
    private String ArticleAuthor;
    private String Outline;
    private String Tag;
    private String Rcount;
    private String Clicknumber;

    @Override
    public String toString() {
        // Prints Articleid and Articlechannel bare and wraps every other field in single quotes,
        // and a null field prints as null. For example, id 7 and title Hi give
        // ArticleInfo{Articleid=7, Articletitle='Hi', ...}.
        return "ArticleInfo{" +
                "Articleid=" + Articleid +
                ", Articletitle='" + Articletitle + '\'' +
                ", articleContent='" + articleContent + '\'' +
                ", Articlechannel=" + Articlechannel +
                ", Articlecreatedate='" + Articlecreatedate + '\'' +
                ", Articleimg='" + Articleimg + '\'' +
                ", ArticleAuthor='" + ArticleAuthor + '\'' +
                ", Outline='" + Outline + '\'' +
                ", Tag='" + Tag + '\'' +
                ", Rcount='" + Rcount + '\'' +
                ", Clicknumber='" + Clicknumber + '\'' +
                '}';
    }

    public String getArticleid() {
        return Articleid;
    }

    public void setArticleid(String articleid) {
        Articleid = articleid;
    }

    public String getArticletitle() {
        return Articletitle;
    }

    public void setArticletitle(String articletitle) {
        Articletitle = articletitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticlechannel() {
        return Articlechannel;
    }

    public void setArticlechannel(String articlechannel) {
        Articlechannel = articlechannel;
    }

    public String getArticlecreatedate() {
        return Articlecreatedate;
    }

    public void setArticlecreatedate(String articlecreatedate) {
        Articlecreatedate = articlecreatedate;
    }

    public String getArticleimg() {
        return Articleimg;
    }

    public void setArticleimg(String articleimg) {
        Articleimg = articleimg;
    }

    public String getArticleAuthor() {
        return ArticleAuthor;
    }

    public void setArticleAuthor(String articleAuthor) {
        ArticleAuthor = articleAuthor;
    }

    public Object getOutline() {
        return Outline;
    }

    public void setOutline(String outline) {
        Outline = outline;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getRcount() {
        return Rcount;
    }

    public void setRcount(String rcount) {
        Rcount = rcount;
    }

    /**
     * Returns the stored text unchanged, which may be null or non-numeric, so a caller that needs
     * a number must parse it and handle both cases.
     */
    public String getClicknumber() {
        return Clicknumber;
    }

    public void setClicknumber(String clicknumber) {
        Clicknumber = clicknumber;
    }
}
