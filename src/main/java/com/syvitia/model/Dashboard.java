/*
 * Describes one dashboard entry: a header text, an int header image value and the NextFragment it
 * leads to, all set in the constructor and only read later, as the class has no setters.
 */
package com.syvitia.model;

public class Dashboard {
    private String strHeader;
    private int intHeaderImage;
    private NextFragment nextFragment;
    private int iconBackColor;

    public int getIconBackColor() {
        return iconBackColor;
    }

    public Dashboard(String strHeader, int intHeaderImage, NextFragment nextFragment) {
        this.strHeader = strHeader;
        this.intHeaderImage = intHeaderImage;
        this.nextFragment = nextFragment;
        this.iconBackColor = iconBackColor;
    }

    public String getStrHeader() {
        return strHeader;
    }

    public int getIntHeaderImage() {
        return intHeaderImage;
    }

    public NextFragment getNextFragment() {
        return nextFragment;
    }
}
