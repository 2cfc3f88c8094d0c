/*
 * Kinds of download failure, each with a numeric code, plus the url and JSON details of its latest
 * occurrence.
 */
package com.sysaro.msdk.entity;

import com.eclipsesource.json.JsonObject;

/**
 * Failures the downloader reports. FINAL_ERROR ends the set; the others are passed on as they happen.
 */
public enum DownLoadError {
    // one attempt at a file failed; it is tried again
    NETWORK_ERROR(1),
    // free space is below the bytes still needed (content: availableSize, downloadNeedSize)
    INSUFFICIENT_DISK_SPACE_ERROR(2),
    // a file could not be fetched, checked or put in place; the set ends
    FINAL_ERROR(3);

    /**
     * Numeric code returned by getValue: 1, 2 or 3.
     */
    private final int value;
    /**
     * Each enum constant is one shared instance, so url and errorContent keep whatever was last
     * set on that constant until it is set again.
     */
    private String url;
    private JsonObject errorContent;

    DownLoadError(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JsonObject getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(JsonObject errorContent) {
        this.errorContent = errorContent;
    }
}
