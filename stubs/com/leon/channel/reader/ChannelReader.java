// Stand-in for the VasDolly channel reader (Tencent's open-source packer; not served by the
// registry): reading the APK signing block for its channel would outgrow its one caller, so it
// finds none and answers null.
package com.leon.channel.reader;

import java.io.File;

public class ChannelReader {

    public static String getChannelByV2(File apk) {
        return null;
    }

    /**
     * Also null, while VasDolly reads a v1 channel from the zip comment.
     */
    public static String getChannelByV1(File apk) {
        return null;
    }
}
