/*
 * Holds the mode string that picks which status folder is read and which save folder is used.
 */
package com.telvimex.status.saver.status.videodownloader;

public class Constant {
    public static String whatsapp = "Normal";
}
