/*
 * Builds random strings of letters and digits, each character drawn on its own from one shared
 * SecureRandom.
 */
package com.braterix.www.hotspot.utils;

import java.security.SecureRandom;

public class StringUtils {

    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成随机字符串
     *
     * @param length 长度
     * @return letters and digits of that length
     */
    public static String getRandomString(int length) {
        // A negative length fails here, before the loop runs; a length of zero returns an empty
        // string.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }
}
