/*
 * Holds one saved video's file path with two flags; SavedVedio_Fragment deletes the file at
 * str_path when isVideoSelected is true.
 */
package com.telvimex.status.saver.status.videodownloader.StatusSaved;

public class Saved_VedioModel {
    boolean isVideocheck = false;
    String str_path;
    boolean isVideoSelected =false;
    public  Saved_VedioModel(String str_path, boolean isVideocheck, boolean isVideoSelected) {
        this.str_path=str_path;
        this.isVideocheck=isVideocheck;
        this.isVideoSelected=isVideoSelected;

    }
}
