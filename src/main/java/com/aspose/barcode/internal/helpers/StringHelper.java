package com.aspose.barcode.internal.helpers;

public class StringHelper {

    /**
     * Removes count chars from start.
     */
    public static String remove(String s, int start, int count) {
        return s.substring(0, start) + s.substring(start + count);
    }

    /**
     * The length chars from start.
     */
    public static String substring(String s, int start, int length) {
        return s.substring(start, start + length);
    }

    /**
     * Pads s on the left with padChar to totalWidth chars; a longer s is returned as it is.
     */
    public static String padLeft(String s, int totalWidth, char padChar) {
        StringBuilder result = new StringBuilder();
        for (int index = s.length(); index < totalWidth; ++index)
            result.append(padChar);
        return result.append(s).toString();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
