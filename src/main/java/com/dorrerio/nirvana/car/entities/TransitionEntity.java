/*
 * Holds the display values of one transition item: an int coverRes, a name, and a secondary name
 * with its own int size and int style. The constructor sets all five together, and each can be
 * changed later through its setter. The class adds no checks or defaults.
 */
package com.dorrerio.nirvana.car.entities;

public class TransitionEntity {

    private int coverRes;
    private String name;
    private String subName;
    private int subSize;
    private int subStyle;

    public TransitionEntity(int coverRes, String name, String subName, int subSize, int subStyle) {
        this.coverRes = coverRes;
        this.name = name;
        this.subName = subName;
        this.subSize = subSize;
        this.subStyle = subStyle;
    }

    public int getCoverRes() {
        return coverRes;
    }

    public void setCoverRes(int coverRes) {
        this.coverRes = coverRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getSubSize() {
        return subSize;
    }

    public void setSubSize(int subSize) {
        this.subSize = subSize;
    }

    public int getSubStyle() {
        return subStyle;
    }

    public void setSubStyle(int subStyle) {
        this.subStyle = subStyle;
    }
}
