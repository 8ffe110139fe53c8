package com.elraren.beishe.transfer;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Hands the pictures to ImageWatcherActivity: the start index, bitmaps shown first, then URLs.
 * Callers set all three before starting the viewer.
 */
public class ImgWatcherTransfer {
    private int index;
    private List<Bitmap> bitmaps;
    private List<String> urls;

    private ImgWatcherTransfer() {
    }

    public static ImgWatcherTransfer getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final ImgWatcherTransfer instance = new ImgWatcherTransfer();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
