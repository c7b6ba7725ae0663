package com.aspose.barcode.internal.gs1;

import com.aspose.barcode.internal.helpers.CharHelper;
import com.aspose.barcode.internal.helpers.NumberConverter;

/**
 * What the GS1 table tells of an application identifier: whether its data length is predefined.
 */
public class AiInfo {
    /**
     * True unless the AI's first two digits stand in the table of predefined lengths.
     */
    public boolean variableLength;

    // digits the data must have when the length is predefined
    int dataLength;

    /**
     * Returns null unless ai is 2 to 4 digits.
     */
    static AiInfo forAi(String ai) {
        if (ai.length() < 2 || 4 < ai.length() || !isDigits(ai))
            return null;

        AiInfo info = new AiInfo();
        int totalLength = predefinedTotalLength(NumberConverter.parseInt(ai.substring(0, 2)));
        info.variableLength = 0 == totalLength;
        if (!info.variableLength)
            info.dataLength = totalLength - ai.length();

        return info;
    }

    /**
     * Digits of AI and data together for the predefined-length AIs, by their first two digits;
     * 0 for all others.
     */
    private static int predefinedTotalLength(int prefix) {
        if (0 == prefix)
            return 20;
        if (1 <= prefix && prefix <= 3)
            return 16;
        if (4 == prefix)
            return 18;
        if (11 <= prefix && prefix <= 19)
            return 8;
        if (20 == prefix)
            return 4;
        if (31 <= prefix && prefix <= 36)
            return 10;
        if (41 == prefix)
            return 16;

        return 0;
    }

    static boolean isDigits(String text) {
        for (int index = 0; index < text.length(); ++index) {
            if (!CharHelper.isDigit(text.charAt(index)))
                return false;
        }

        return 0 < text.length();
    }
}
