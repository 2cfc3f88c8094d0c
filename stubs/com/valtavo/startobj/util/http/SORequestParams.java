// Stand-in for the maker's "startobj" utility library (no registry serves it): a URL's query parameters.
package com.valtavo.startobj.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class SORequestParams {
    private final String mUrl;
    private final Map<String, String> mParams;

    public SORequestParams(String url, Map<String, String> params) {
        mUrl = url;
        mParams = params;
    }

    /** The parameters as URL-encoded "k=v&k2=v2", in key order; a null value is sent empty. */
    public String getParamsStr() {
        StringBuilder sb = new StringBuilder();
        if (mParams == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : new TreeMap<>(mParams).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
