package com.aspose.barcode.internal.helpers;

public class CharHelper {

    /**
     * True for the ASCII digits '0'..'9' only.
     */
    public static boolean isDigit(char chr) {
        return chr >= '0' && chr <= '9';
    }
}
