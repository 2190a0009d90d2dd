/*
 * Pairs a boot-up image URL with its display time in milliseconds; it is Serializable and has a
 * no-argument constructor and setters, so an instance can be built field by field.
 */
package com.mitevo.shchyue.bean;

import java.io.Serializable;

public class BootUpImageBean implements Serializable {
    private String imageUrl;
    private int showMilliSecond;

    public BootUpImageBean() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShowMilliSecond() {
        return showMilliSecond;
    }

    public void setShowMilliSecond(int showMilliSecond) {
        this.showMilliSecond = showMilliSecond;
    }
}
