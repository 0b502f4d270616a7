package com.base.wdtk.bean;

/**
 * One leaderboard row: a name and its 1-based rank.
 */
public class PaihangBean {

    private String name;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
