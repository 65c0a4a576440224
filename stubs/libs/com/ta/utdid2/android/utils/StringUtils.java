/*
 * Stand-in for the StringUtils that ships inside the Alipay SDK's utdid classes.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
