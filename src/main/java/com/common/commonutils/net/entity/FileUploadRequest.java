/*
 * Map-backed request whose single "files" entry holds a file string, with a setter that returns
 * this for chaining.
 */
package com.common.commonutils.net.entity;

import java.util.HashMap;

public class FileUploadRequest extends HashMap<String, Object> {

    private static final String KEY_FILE = "files";

    public FileUploadRequest(String sFile) {
        put(KEY_FILE, sFile);
    }

    /**
     * Throws NullPointerException if the entry was stored as null or removed, because toString is
     * called on the looked-up value.
     */
    public String getFiles() {
        return get(KEY_FILE).toString();
    }

    public FileUploadRequest setFiles(String sFile) {
        put(KEY_FILE, sFile);
        return this;
    }

}
