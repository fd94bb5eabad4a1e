/*
 * Holds one saved image's file path with two flags, ischeck and isSelected, both set by the
 * constructor.
 */
package com.telvimex.status.saver.status.videodownloader.StatusSaved;

public class Saved_ImageModel {

    boolean ischeck = false;
    public String path;
    boolean isSelected=false;
    public Saved_ImageModel(String path, boolean ischeck, boolean isSelected) {
        this.path = path;
        this.ischeck=ischeck;
        this.isSelected=isSelected;
    }

}
