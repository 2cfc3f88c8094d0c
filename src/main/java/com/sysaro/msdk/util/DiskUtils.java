/*
 * Helpers reached through the static Companion object: free space on the data partition, and a
 * byte count formatted with one decimal in the largest unit up to GB.
 */
package com.sysaro.msdk.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Free internal storage and byte counts as text.
 */
public class DiskUtils {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        // Free bytes of the internal data partition
        public long getAvailableInternalMemorySize() {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Blocks available to apps times block size, computed in long arithmetic.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        }

        // 512 -> "512B", 1536 -> "1.5KB", 2097152 -> "2.0MB"
        public String getUnit(long size) {
            if (size < 1024) {
                return size + "B";
            }
            String[] units = {"KB", "MB", "GB"};
            double value = size / 1024.0;
            int i = 0;
            // GB is the top unit, so 5 TB prints as 5120.0GB; Locale.US keeps the decimal
            // separator a dot.
            while (value >= 1024 && i < units.length - 1) {
                value /= 1024;
                i++;
            }
            return String.format(Locale.US, "%.1f%s", value, units[i]);
        }
    }
}
