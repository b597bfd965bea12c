/*
 * Holds where a media file lives and its size, with its loaded content of type T kept beside them;
 * subclasses fix T, and the content stays null until setData is called.
 */
package com.my.target.core.models;

/**
 * A media file of a banner: its address, size and, once loaded, its content.
 */
public abstract class MediaData<T> {

    private final String url;
    /**
     * Width and height start at 0 until set.
     */
    private int width;
    private int height;
    private T data;

    protected MediaData(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final T getData() {
        return data;
    }

    public final void setData(T data) {
        this.data = data;
    }
}
