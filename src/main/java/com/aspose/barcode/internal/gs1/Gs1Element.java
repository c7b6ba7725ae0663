package com.aspose.barcode.internal.gs1;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * One application identifier with its data.
 */
public class Gs1Element {
    private final String ai;
    private final String data;

    public Gs1Element(String ai, String data) {
        this.ai = ai;
        this.data = data;
    }

    public String getAi() {
        return ai;
    }

    public String getData() {
        return data;
    }

    /**
     * Null where the AI is not 2 to 4 digits, as for plain text kept under an empty AI.
     */
    public AiInfo getAiInfo() {
        return AiInfo.forAi(ai);
    }

    /**
     * The data read as a whole decimal number lies in min..max; false when it is not a number.
     */
    public boolean isDataInRange(int min, int max) {
        return isInRange(data, min, max);
    }

    /**
     * The AI read as a whole decimal number lies in min..max.
     */
    public boolean isAiInRange(int min, int max) {
        return isInRange(ai, min, max);
    }

    /**
     * The data is a real date in the pattern, such as "yyMMdd": 991231 is, 991331 and 990230 are
     * not.
     */
    public boolean isDateData(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);

        return null != format.parse(data, position) && data.length() == position.getIndex();
    }

    private static boolean isInRange(String text, int min, int max) {
        if (!AiInfo.isDigits(text))
            return false;
        try {
            long value = Long.parseLong(text);
            return min <= value && value <= max;
        } catch (NumberFormatException e) {
            // more digits than a long holds, so far past max
            return false;
        }
    }
}
