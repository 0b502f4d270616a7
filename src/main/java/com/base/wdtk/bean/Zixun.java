/*
 * Holds one news item with its id, title, time text, description and icon, set field by field and
 * read back through matching getters with no checks or conversion; time stays the text the row
 * held.
 */
package com.base.wdtk.bean;

import java.io.Serializable;

/**
 * One news row of the zixun table.
 */
public class Zixun implements Serializable {

    private int id;
    private String title;
    private String time;
    private String desc;
    private String icon;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
