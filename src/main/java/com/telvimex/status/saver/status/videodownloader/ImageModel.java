/*
 * Pairs a status image path with whether a copy of the same name is already in the save folder;
 * ImageAdapter sets the flag to true after a copy.
 */
package com.telvimex.status.saver.status.videodownloader;

public class ImageModel {
    public String str_path;
    public boolean isDownloaded;

    public ImageModel(String str_path, boolean isDownloaded) {
        this.str_path = str_path;
        this.isDownloaded = isDownloaded;
    }
}
