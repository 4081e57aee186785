/*
 * Stand-in for an outside key provider (a closed native library that cannot be had here). It
 * recovers no real key: it derives a key string from the given ints, the same ints giving the same key.
 */
package com.android.awsomedemo;

public class DemoTool {

    public static String socialEIrelia(int[] keyParts) {
        StringBuilder key = new StringBuilder("key");
        for (int part : keyParts) {
            key.append('-').append(Integer.toHexString(part));
        }
        return key.toString();
    }
}
