/*
 * Wraps one rich-text string in a bean with a getter and setter.
 */
package com.dorrerio.nirvana.car.entities;

public class RichTextEntity {

    private String richText;

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }
}
