/*
 * Holds a title, content, url, label and integer type for one float-view item through plain
 * getters and setters, with no checks or defaults beyond Java's null and zero.
 */
package com.mellevia.sdk.moduel.floatview;

public class FloatInfo {
    private String title;
    private String content;
    private String url;
    private int type;
    private String label;

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
