/*
 * Plain holder for an exam row's id, title and type; the setters store values as given.
 */
package com.base.wdtk.bean;

/**
 * One row of the exam table.
 */
public class ExamBean {

    private int id;
    private String title;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
