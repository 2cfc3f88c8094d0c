package com.valtavo.msdk.model;

import java.util.HashMap;

/**
 * SDK 请求队列中的一个请求
 */
public class RequestModel {

    private String method;
    private String url;
    private HashMap<String, String> params;
    private String tag;
    private long times;
    private int count;

    private RequestModel(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.params = builder.params;
        this.tag = builder.tag;
        this.times = builder.times;
        this.count = builder.count;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimes() {
        return times;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "RequestModel{" + "method='" + method + '\'' +
                ", url='" + url + '\'' +
                ", tag='" + tag + '\'' +
                ", times=" + times +
                ", count=" + count +
                ", params=" + params +
                '}';
    }

    public static class Builder {
        private String method;
        private String url;
        private HashMap<String, String> params = new HashMap<>();
        private String tag;
        private long times;
        private int count;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTimes(long times) {
            this.times = times;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public RequestModel build() {
            return new RequestModel(this);
        }
    }
}
