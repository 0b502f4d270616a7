/*
 * Plain holder for one chapter row: id, title and an index number, set and read through getters
 * and setters with no checks.
 */
package com.base.wdtk.bean;

/**
 * One row of the chapter table.
 */
public class Chapter {

    private int id;
    private String title;
    private int index;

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
