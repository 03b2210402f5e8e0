/*
 * Holds one notice, with its numeric ID, title, content, creation date, image and author, as a
 * serializable bean filled either field by field or through the six-argument constructor.
 */
package com.jy365.bean;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

    private int Noticeid;
    private String Noticetitle;
    private String NoticeContent;
    private String Noticecreatedate;
    private String Noticeimg;
    private String NoticeAuthor;

    /**
     * This constructor is package-private, so only classes in com.jy365.bean, or tools that
     * construct by reflection, can create an empty instance. Other code has to use the
     * six-argument constructor.
     */
    NoticeInfo() {

    }

    public int getNoticeid() {
        return Noticeid;
    }

    public void setNoticeid(int noticeid) {
        this.Noticeid = noticeid;
    }

    public String getNoticetitle() {
        return Noticetitle;
    }

    public void setNoticetitle(String noticetitle) {
        this.Noticetitle = noticetitle;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.NoticeContent = noticeContent;
    }

    public String getNoticecreatedate() {
        return Noticecreatedate;
    }

    public void setNoticecreatedate(String noticecreatedate) {
        this.Noticecreatedate = noticecreatedate;
    }

    public String getNoticeimg() {
        return Noticeimg;
    }

    public void setNoticeimg(String noticeimg) {
        this.Noticeimg = noticeimg;
    }

    public String getNoticeAuthor() {
        return NoticeAuthor;
    }

    public void setNoticeAuthor(String noticeAuthor) {
        this.NoticeAuthor = noticeAuthor;
    }

    /**
     * Copies each argument into the field of the same name without checks, so null strings are
     * stored as given.
     */
    public NoticeInfo(int Noticeid, String Noticetitle, String NoticeContent, String Noticecreatedate, String Noticeimg, String NoticeAuthor) {
        this.Noticeid = Noticeid;
        this.Noticetitle = Noticetitle;
        this.NoticeContent = NoticeContent;
        this.Noticecreatedate = Noticecreatedate;
        this.Noticeimg = Noticeimg;
        this.NoticeAuthor = NoticeAuthor;
    }
}
