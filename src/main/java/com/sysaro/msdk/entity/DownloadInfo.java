/*
 * Plain holder for one download entry; only xxhash64 has a setter, and the other fields come from
 * deserialization.
 */
package com.sysaro.msdk.entity;

/**
 * One file to fetch, filled by Gson from Unity's JSON array: where from, where to, size and hash.
 */
public class DownloadInfo {
    private String url;
    private String saveFileStr;
    // md5 (32 or more characters) or, when shorter, an xxhash64 value
    private String md5;
    /**
     * Expected byte count; DLHelper sums it for the free-space check and for the progress total.
     */
    private long fileSize;
    private String xxhash64;

    public String getUrl() {
        return url;
    }

    public String getSaveFileStr() {
        return saveFileStr;
    }

    public String getMd5() {
        // Null becomes an empty string, so a missing md5 has length 0 and check takes the xxhash64
        // path.
        return md5 == null ? "" : md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getXxhash64() {
        return xxhash64;
    }

    public void setXxhash64(String xxhash64) {
        this.xxhash64 = xxhash64;
    }
}
