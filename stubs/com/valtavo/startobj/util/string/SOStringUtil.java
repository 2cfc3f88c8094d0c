// Stand-in for the maker's "startobj" utility library (no registry serves it): MD5 and string formats.
package com.valtavo.startobj.util.string;

import android.content.Context;

import com.valtavo.startobj.util.common.SOCommonUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class SOStringUtil {

    /** MD5 of the UTF-8 bytes, as lower-case hex. */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The string resource of that name with each key of params (e.g. "_num_") replaced by its value. */
    public static String stringResStrFormat(Context context, String name, Map<String, String> params) {
        String text = SOCommonUtil.S(context, name);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text = text.replace(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return text;
    }
}
