package com.aspose.barcode;

class LetterHelper {

    /**
     * True for an ASCII letter of the given case: 'A'..'Z' when upperCase, else 'a'..'z'.
     */
    static boolean isLetter(char chr, boolean upperCase) {
        if (upperCase)
            return chr >= 'A' && chr <= 'Z';
        return chr >= 'a' && chr <= 'z';
    }
}
