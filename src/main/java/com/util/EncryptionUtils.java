/*
 * Masks a phone number for display: the first three characters stay and the next four become
 * stars, so "13812345678" gives "138****5678".
 */
package com.util;

import android.text.TextUtils;

public class EncryptionUtils {
    public static String telEncryption(String tel) {
        if (TextUtils.isEmpty(tel)) {
            tel = "";
        }
        // Null or empty input returns empty; three characters or fewer come back unchanged.
        int len = tel.length();
        if (len > 7) {
            tel = tel.substring(0, 3) + "****" + tel.substring(7);
        } else if (len > 3) {
            tel = tel.substring(0, 3) + "****";
        }
        return tel;
    }
}
