/*
 * Holds a single mutable text value, which stays null until setText is called.
 */
package com.dalrotor.cleaner.security.antiviruspro.model;

public class LabelEntry {

    public LabelEntry() {
    }

    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
