/*
 * Plain holder of three public text fields that its users fill in; the constant gives the ending
 * of cached bundle files.
 */
package com.velrarix.weex.vo;

/**
 * Names a Weex bundle in the local cache: the key its version is stored under and the file it is
 * saved to in the app's files folder.
 */
public class BundleSign {

    public static final String BUNDLE_FILE_EXT = ".wxbundle";

    public String url;
    public String key;
    public String fileName;
}
