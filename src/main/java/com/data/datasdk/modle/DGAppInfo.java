package com.data.datasdk.modle;

/**
 * Process-wide SDK state.
 */
public class DGAppInfo {
    public static String aid;
    public static String site;
    public static String key;
    public static boolean isLogining;
    public static int AGE;
    // "0" workday, "1" or "2" holiday.
    public static String HOLIDAY;
}
