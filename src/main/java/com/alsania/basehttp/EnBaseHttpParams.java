/*
 * Collects request parts before sending: a key-to-value map for a JSON body, an optional prebuilt
 * JSON string, and an ordered list of file parts. Callers fill it through the add and set methods
 * and read it back through the getters; nothing here encodes a body.
 */
package com.alsania.basehttp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class EnBaseHttpParams {

    public class FileObjectHolder {
        public String fileKey;
        public String contentType;
        public String fileUrl;
        public String fileName;
    }

    private HashMap<String, Object> mJsonPostParams = null;

    private LinkedList<FileObjectHolder> mFileParams = null;

    private String mJsonPostStr = null;


    public EnBaseHttpParams() {
        mJsonPostParams = new HashMap<String, Object>();
        mFileParams = new LinkedList<FileObjectHolder>();
    }

    /**
     * All overloads store into the same map, boxing ints and longs, so a repeated key keeps only
     * the last value, whatever its type.
     */
    public void addJsonBodyParams(String key, String value) {
        mJsonPostParams.put(key, value);
    }

    public void addJsonBodyParams(String key, long value) {
        mJsonPostParams.put(key, value);
    }

    public void addJsonBodyParams(String key, int value) {
        mJsonPostParams.put(key, value);
    }

    public void addJsonBodyParams(String key, Object value) {
        mJsonPostParams.put(key, value);
    }

    public HashMap<String, Object> getJsonPostParams() {
        return mJsonPostParams;
    }

    public void setJsonPostStrParams(String jsonstr) {
        mJsonPostStr = jsonstr;
    }

    public String getJsonPostStrParams() {
        return mJsonPostStr;
    }

    public void addFileParams(String fileKey, String contentType,
                              String fileUrl, String fileName) {
        FileObjectHolder fof = new FileObjectHolder();
        fof.fileKey = fileKey;
        fof.contentType = contentType;
        fof.fileUrl = fileUrl;
        fof.fileName = fileName;
        mFileParams.add(fof);
    }

    /**
     * Returns the list field itself in insertion order, so file parts keep the order of the
     * addFileParams calls and duplicate keys are kept.
     */
    public List<FileObjectHolder> getFileParams() {
        return mFileParams;
    }
}
