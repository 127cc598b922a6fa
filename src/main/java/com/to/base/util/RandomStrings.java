/*
 * Builds a string of the given length from 62 digits and letters, each picked uniformly with a new
 * Random. A zero or negative length gives an empty string.
 */
package com.to.base.util;

import java.util.Random;

public class RandomStrings {

    /**
     * 随机生成字母数字混合字符串
     *
     * @param length 字符串中字符的个数
     */
    public static String randomString(int length) {
        Random random = new Random();
        String chars = "0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }
}
