/*
 * A Serializable holder of one article: an int id plus seven text fields for title, summary, body,
 * two image references and two date forms. Because it is Serializable, a whole instance can be put
 * into an Intent or Bundle extra and read back on the other side. This works because every field
 * is a String or an int, both of which serialize.
 */
package com.welrira.hztourapp.beans;

import java.io.Serializable;

/**
 * A news or 大话杭州 article (trends!trendsList, trendsList[]; trends!trendsDetail, trends).
 */
public class Article implements Serializable {

    /**
     * A primitive int, so an id that was never set reads as 0, not null, and cannot be told apart
     * from a real id of 0.
     */
    private int id;
    private String title;
    private String descript;
    private String content;
    private String imgPath;
    private String pic;
    private String createDate;
    private String dateStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
