/*
 * Describes one tab with an id, a state and a title. Implementing Serializable lets a whole
 * instance be put into a Bundle and read back by the tab's page.
 */
package com.bean;

import java.io.Serializable;

/**
 * TabLayout 标签页数据（通过 Bundle.putSerializable 传给分页）
 */
public class TemplateTablayoutBean implements Serializable {

    private int id;
    private String state;
    private String title;

    public TemplateTablayoutBean() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
