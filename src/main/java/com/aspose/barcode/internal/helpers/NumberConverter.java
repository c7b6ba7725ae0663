package com.aspose.barcode.internal.helpers;

public class NumberConverter {

    /**
     * The digits of value in the given base, without padding.
     */
    public static String toBaseString(int value, int base) {
        return Integer.toString(value, base);
    }

    /**
     * Reads a decimal integer; throws NumberFormatException for anything else.
     */
    public static int parseInt(String text) {
        return Integer.parseInt(text);
    }
}
