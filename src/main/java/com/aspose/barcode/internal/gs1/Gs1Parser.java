package com.aspose.barcode.internal.gs1;

import com.aspose.barcode.internal.collections.GenericList;

/**
 * Reads GS1 text written as a series of "(AI)data" elements.
 */
public class Gs1Parser {

    /**
     * Each AI is 2 to 4 digits in brackets, and its data runs to the next '(' or the end and is
     * not empty. On success elements[0] gets the elements in order and readableText[0] them
     * written "(AI)data", joined by separator. On failure the reason goes to error[0].
     */
    public static boolean tryParse(String text, char separator, String[] error,
                                   GenericList<Gs1Element>[] elements, String[] readableText) {
        if (!text.startsWith("(")) {
            error[0] = "GS1 text must start with '('";
            return false;
        }

        GenericList<Gs1Element> list = new GenericList<Gs1Element>();
        StringBuilder readable = new StringBuilder();
        int position = 0;
        // every pass starts at a '('
        while (position < text.length()) {
            int close = text.indexOf(')', position);
            if (0 > close) {
                error[0] = "Missing ')' after position:" + position;
                return false;
            }

            String ai = text.substring(position + 1, close);
            AiInfo info = AiInfo.forAi(ai);
            if (null == info) {
                error[0] = "AI must be 2 to 4 digits:\"" + ai + "\"";
                return false;
            }

            int next = text.indexOf('(', close);
            if (0 > next)
                next = text.length();
            String data = text.substring(close + 1, next);
            if (0 == data.length()) {
                error[0] = "AI (" + ai + ") has no data";
                return false;
            }
            if (!info.variableLength && (data.length() != info.dataLength || !AiInfo.isDigits(data))) {
                error[0] = "Data of AI (" + ai + ") must be " + info.dataLength + " digits";
                return false;
            }

            list.add(new Gs1Element(ai, data));
            if (0 < readable.length())
                readable.append(separator);
            readable.append('(').append(ai).append(')').append(data);
            position = next;
        }

        elements[0] = list;
        readableText[0] = readable.toString();
        return true;
    }
}
