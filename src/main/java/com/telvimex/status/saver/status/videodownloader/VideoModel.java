/*
 * Holds one status video's file path and whether a copy with the same name is already saved.
 */
package com.telvimex.status.saver.status.videodownloader;

public class VideoModel {
    public boolean isVedioDownloaded;
    public String str_path;

    public VideoModel(String str_path, boolean isVedioDownloaded) {
        this.str_path = str_path;
        this.isVedioDownloaded = isVedioDownloaded;
    }
}
