// Stand-in for the maker's "startobj" utility library (no registry serves it): input checks.
package com.valtavo.startobj.util.check;

public class SOCheckUtil {

    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean isMobileNO(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
