package com.data.datasdk.util;

public class DGResUtil {

    // Reads the SDK's own R class, so no context is needed; 0 when missing.
    public static int getResId(String name, String type) {
        try {
            return Class.forName("com.data.datasdk.R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            Debug.w("resource not found: " + type + "/" + name);
            return 0;
        }
    }
}
