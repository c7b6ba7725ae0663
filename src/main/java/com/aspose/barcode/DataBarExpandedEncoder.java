/*
 * Turns a text into the data bit string of a GS1 DataBar Expanded symbol: a string of '0'/'1'
 * chars whose length is a multiple of 12, from 36 to 252. encodeSized checks the chars,
 * parseElements splits the text into GS1 elements, and selectEncodation picks a method prefix from
 * their AIs. buildBitString sends the elements to the matching encodeX method, adds the checksum
 * flag and linkage bits, and pads with padBits. Most encodeX methods pack fixed fields themselves
 * and pass the remaining text to compact. compact runs a Numeric/AlphaNumeric/ISO646 state machine
 * in which each block encoder consumes chars from one shared Pair and appends bits to it.
 */
package com.aspose.barcode;

import com.aspose.barcode.internal.collections.GenericList;
import com.aspose.barcode.internal.common.Pair;
import com.aspose.barcode.internal.gs1.Gs1Element;
import com.aspose.barcode.internal.gs1.Gs1Parser;
import com.aspose.barcode.internal.helpers.CharHelper;
import com.aspose.barcode.internal.helpers.NumberConverter;
import com.aspose.barcode.internal.helpers.StringHelper;

import java.util.List;

public class DataBarExpandedEncoder {

    /**
     * Passes -1 as the width, so the symbol is sized automatically.
     */
    public static String encode(String codetext, boolean addCheckSum, boolean gs1Format) {
        return encodeSized(codetext, addCheckSum, gs1Format, -1);
    }

    /**
     * A symbolWidth of zero or less sizes the symbol automatically, and a positive value pads the
     * data bits to symbolWidth*12; data longer than that fails. Empty text, and any char that
     * isAlphaNumericChar rejects, fails before parsing.
     */
    public static String encodeSized(String codetext, boolean addCheckSum, boolean gs1Format, int symbolWidth) {
        // Each char must pass isAlphaNumericChar. FNC1 fails it, so a caller cannot inject the
        // field separator directly.
        if (codetext.length() <= 0)
            throw new BarCodeException("Codetext cannot be empty.");

        for (int index = 0; index < codetext.length(); ++index) {
            if (!isAlphaNumericChar(codetext.charAt(index)))
                throw new BarCodeException("Incorrect char:\"" + codetext.charAt(index) + "\" in position:" + index);
        }

        List<Gs1Element> listElement = parseElements(codetext, gs1Format);
        String encodation = selectEncodation(listElement);
        String binaryData = buildBitString(encodation, listElement, addCheckSum, symbolWidth);
        // Automatic width always gives at least 36 bits and a multiple of 12. An explicit width
        // gives symbolWidth*12 bits, so a width of 2 (24 bits) fails here and a width of 22 (264
        // bits) fails the next check.
        if (binaryData.length() < 36 || 0 != binaryData.length() % 12) {
            throw new BarCodeException("Error in binary data encoding. Binary data length:" + binaryData.length());
        }

        if (252 < binaryData.length()) {
            throw new BarCodeException("Data string exeeds allowed 252 data bits. Binary data length:" + binaryData.length());
        }

        return binaryData;
    }

    /**
     * The prefix is the checksum flag, then the encodation bits, then two linkage bits for the
     * four variable-length methods only, then the data. The padding type depends on the mode the
     * data ended in.
     */
    protected static String buildBitString(String encodation, List<Gs1Element> listElement, boolean addCheckSum,
                                           int symbolWidth) {
        boolean autoWidth = 0 >= symbolWidth;

        String checksum = "0";
        if (addCheckSum)
            checksum = "1";

        Pair<EncodationMode, String> encodedData = null;
        boolean gtinWeightAi = false;
        // All eight 7-bit codes from selectEncodation's weight-and-date branch share
        // encodeGtinMeasure. The code itself already names the AI pair.
        gtinWeightAi |= encodation.equals("0111000");
        gtinWeightAi |= encodation.equals("0111001");
        gtinWeightAi |= encodation.equals("0111010");
        gtinWeightAi |= encodation.equals("0111011");
        gtinWeightAi |= encodation.equals("0111100");
        gtinWeightAi |= encodation.equals("0111101");
        gtinWeightAi |= encodation.equals("0111110");
        gtinWeightAi |= encodation.equals("0111111");
        // Each prefix that selectEncodation can return matches exactly one of these branches, so
        // encodedData is set before it is used below.
        if (gtinWeightAi)
            encodedData = encodeGtinMeasure(listElement);
        if (encodation.equals("0100"))
            encodedData = encodeWeight(listElement);
        if (encodation.equals("0101"))
            encodedData = encodeWeightVariant(listElement);
        if (encodation.equals("01100"))
            encodedData = encodeAmount(listElement, autoWidth);
        if (encodation.equals("01101"))
            encodedData = encodeAmountPrefixed(listElement, autoWidth);
        if (encodation.equals("1"))
            encodedData = encodeGtinCompact(listElement, autoWidth);
        if (encodation.equals("00"))
            encodedData = encodeGeneralPurpose(listElement, autoWidth);


        String linkage = "";
        if (encodation.equals("1") || encodation.equals("00") || encodation.equals("01100") || encodation.equals("01101")) {

            /* the CCC bits */
            int ccc = 3;
            // The total counts 1 checksum bit, the encodation bits, the data and the 2 linkage
            // bits. Below 36 bits the count stays at 3. Example: 50 bits gives ceil(50/12)=5, then
            // 6 after the increment.
            if (symbolWidth <= 0) {
                int total_bits = checksum.length() + encodation.length() + encodedData.second.length() + 2;

                if (36 <= total_bits) {
                    ccc = total_bits / 12;
                    if (0 != (total_bits % 12))
                        ++ccc;
                }
            } else
                ccc = symbolWidth;

            ccc++;

            /* write CCC bits*/
            linkage += (0 == (ccc % 2)) ? "0" : "1";
            linkage += (14 >= ccc) ? "0" : "1";
        }

        String result = checksum + encodation + linkage + encodedData.second;

        //pad
        String padding = padBits(result.length(), encodedData.first, symbolWidth);
        result += padding;

        return result;
    }

    /**
     * The 5 start position equals 1 checksum bit, 2 encodation bits and 2 linkage bits, so compact
     * knows how many bits precede its output.
     */
    protected static Pair<EncodationMode, String> encodeGeneralPurpose(List<Gs1Element> listElement,
                                                                       boolean autoWidth) {
        String data_string = "";

        for (int index = 0; index < listElement.size(); ++index) {
            data_string += elementToString(listElement.get(index), listElement.size() - 1 == index);
        }

        return compact(data_string, 5, autoWidth);
    }

    protected static Pair<EncodationMode, String> encodeGtinCompact(List<Gs1Element> listElement,
                                                                    boolean autoWidth) {
        // Only the first element's data is read here. Its AI is assumed to be 01, because
        // selectEncodation returns "1" only for that AI.
        String gtinno = listElement.get(0).getData();
        String metadata = "";
        // drop the check digit of a 14 digit GTIN
        if (gtinno.length() == 14)
            gtinno = StringHelper.remove(gtinno, 13, 1);

        // encode first digit
        String firstDigit = NumberConverter.toBaseString(gtinno.charAt(0) - '0', 2);
        gtinno = StringHelper.remove(gtinno, 0, 1); //remove first digit
        metadata += StringHelper.padLeft(firstDigit, 4, '0');

        while (0 < gtinno.length()) {
            String chunk = gtinno.substring(0, 3);
            String binary = NumberConverter.toBaseString(NumberConverter.parseInt(chunk), 2);
            gtinno = StringHelper.remove(gtinno, 0, 3); //remove chunk
            metadata += StringHelper.padLeft(binary, 10, '0');
        }

        String data_string = "";
        if (1 < listElement.size()) {
            for (int index = 1; index < listElement.size(); ++index)
                data_string += elementToString(listElement.get(index), listElement.size() - 1 == index);
        }

        // The extra 4 bits are 1 checksum bit, 1 encodation bit and 2 linkage bits, which all come
        // before metadata in the final string.
        Pair<EncodationMode, String> encodedData = compact(data_string, metadata.length() + 4, autoWidth);
        metadata += encodedData.second;

        return new Pair<EncodationMode, String>(encodedData.first, metadata);
    }

    protected static Pair<EncodationMode, String> encodeAmount(List<Gs1Element> listElement,
                                                               boolean autoWidth) {
        String metadata = "";
        //digits
        metadata += encodeDigits(listElement.get(0));

        // price field
        int last_digit_price = listElement.get(1).getAi().charAt(3) - '0';
        if ((0 > last_digit_price) || (3 < last_digit_price))
            throw new BarCodeException("Encodng method 01101, last digit must be between 0 and 3.");

        String binary = NumberConverter.toBaseString(last_digit_price, 2);
        metadata += StringHelper.padLeft(binary, 2, '0');

        // The price data goes to compact unchanged. An FNC1 is appended only when more elements
        // follow, to end the variable-length field.
        String data_string = listElement.get(1).getData();

        if (2 < listElement.size()) {
            data_string = data_string + FNC1;

            for (int index = 2; index < listElement.size(); ++index)
                data_string += elementToString(listElement.get(index), listElement.size() - 1 == index);
        }

        // The extra 8 bits are 1 checksum bit, 5 encodation bits and 2 linkage bits.
        Pair<EncodationMode, String> encodedData = compact(data_string, metadata.length() + 8, autoWidth);
        metadata += encodedData.second;

        return new Pair<EncodationMode, String>(encodedData.first, metadata);
    }

    protected static Pair<EncodationMode, String> encodeAmountPrefixed(List<Gs1Element> listElement,
                                                                       boolean autoWidth) {
        String metadata = "";
        //digits
        metadata += encodeDigits(listElement.get(0));

        // price field
        int last_digit_price = listElement.get(1).getAi().charAt(3) - '0';

        if ((0 > last_digit_price) || (3 < last_digit_price))
            throw new BarCodeException("Encodng method 01101, last digit must be between 0 and 3.");

        String binary = NumberConverter.toBaseString(last_digit_price, 2);
        metadata += StringHelper.padLeft(binary, 2, '0');

        // first three digits of the data
        String str = listElement.get(1).getData();
        int prefix_length = Math.min(str.length(), 3);
        String restricted_segment = str.substring(0, prefix_length);
        if (StringHelper.isNullOrEmpty(restricted_segment))
            restricted_segment = "0";

        int value = NumberConverter.parseInt(restricted_segment);
        binary = NumberConverter.toBaseString(value, 2);

        metadata += StringHelper.padLeft(binary, 10, '0');

        // residue
        str = listElement.get(1).getData();
        str = StringHelper.remove(str, 0, Math.min(str.length(), 3));
        String data_string = str;

        if (2 < listElement.size()) {
            data_string = data_string + FNC1;

            for (int index = 2; index < listElement.size(); ++index)
                data_string += elementToString(listElement.get(index), listElement.size() - 1 == index);
        }

        // The extra 8 bits are 1 checksum bit, 5 encodation bits and 2 linkage bits.
        Pair<EncodationMode, String> encodedData = compact(data_string, metadata.length() + 8, autoWidth);
        metadata += encodedData.second;

        return new Pair<EncodationMode, String>(encodedData.first, metadata);
    }

    /**
     * Produces 40 GTIN bits plus a 15-bit weight and no variable part, so the result is always
     * reported as Numeric for padding.
     */
    protected static Pair<EncodationMode, String> encodeWeight(List<Gs1Element> listElement) {
        String metadata = "";

        //digits
        metadata += encodeDigits(listElement.get(0));

        //encode weight
        int value = NumberConverter.parseInt(listElement.get(1).getData());
        //if more than maximum
        if (32767 < value)
            throw new BarCodeException("Value of the (3103) AI cannot be greater than 032767");

        String binary = NumberConverter.toBaseString(value, 2);

        metadata += StringHelper.padLeft(binary, 15, '0');

        return new Pair<EncodationMode, String>(EncodationMode.Numeric, metadata);
    }


    protected static Pair<EncodationMode, String> encodeWeightVariant(List<Gs1Element> listElement) {
        String metadata = "";

        //digits
        metadata += encodeDigits(listElement.get(0));

        //encode weight
        int value = NumberConverter.parseInt(listElement.get(1).getData());

        // 3202 values 0..9999 are stored as they are. 3203 values are shifted by 10000, so the two
        // AIs share one 15-bit range. Example: 3203 with value 500 is stored as 10500.
        if (listElement.get(1).getAi().equals("3202") && (9999 < value)) {
            throw new BarCodeException("Value of the (3202) AI cannot be greater than 009999");
        }
        if (listElement.get(1).getAi().equals("3203"))
        {
            if (22767 < value)
                throw new BarCodeException("Value of the (3203) AI cannot be greater than 022767");
            value += 10000;
        }

        String binary = NumberConverter.toBaseString(value, 2);

        //fill with 0
        metadata += StringHelper.padLeft(binary, 15, '0');

        return new Pair<EncodationMode, String>(EncodationMode.Numeric, metadata);
    }

    protected static Pair<EncodationMode, String> encodeGtinMeasure(List<Gs1Element> listElement) {
        String metadata = "";

        //digits
        metadata += encodeDigits(listElement.get(0));

        String str = listElement.get(1).getData();

        //decimal
        int decimal = NumberConverter.parseInt(StringHelper.substring(listElement.get(1).getAi(), 3, 1) +
                StringHelper.substring(str, 1, str.length() - 1));

        String binary = NumberConverter.toBaseString(decimal, 2);
        binary = StringHelper.padLeft(binary, 20, '0');

        metadata += binary;

        //date
        if (3 == listElement.size()) {
            String s = listElement.get(2).getData();

            // The yyMMdd date is packed as yy*384 + (MM-1)*32 + dd into 16 bits. Without a date
            // element the fixed value 38400 is written instead.
            decimal = NumberConverter.parseInt(s.substring(0, 2)) * 384
                    + (NumberConverter.parseInt(StringHelper.substring(s, 2, 2)) - 1) * 32
                    + NumberConverter.parseInt(StringHelper.substring(s, 4, 2));
        } else
            decimal = 38400;

        binary = NumberConverter.toBaseString(decimal, 2);
        binary = StringHelper.padLeft(binary, 16, '0');

        metadata += binary;

        return new Pair<EncodationMode, String>(EncodationMode.Numeric, metadata);
    }


    protected static String encodeDigits(Gs1Element element) {

        String metadata = "";

        // skip the first digit and the check digit
        String str = StringHelper.substring(element.getData(), 1, 12);
        while (0 < str.length()) {
            // three char chunk at a time.
            String chunk = str.substring(0, 3);
            // value to bit
            String binary = NumberConverter.toBaseString(NumberConverter.parseInt(chunk), 2);
            // cut first 3 digits
            str = StringHelper.remove(str, 0, 3);

            metadata += StringHelper.padLeft(binary, 10, '0');
        }

        return metadata;
    }

    /**
     * The checks run from most to least specific, and the first match wins. Example: (01)9...,
     * (3103) with value 001000 returns "0100" before the more general weight branch is reached.
     */
    protected static String selectEncodation(List<Gs1Element> listElement) {
        if (0 == listElement.size())
            throw new BarCodeException("Codetext is empty");

        if (listElement.size() == 2 && listElement.get(0).getAi().equals("01") && listElement.get(0).getData().startsWith("9")) {

            if (listElement.get(1).getAi().equals("3103") && listElement.get(1).isDataInRange(0, 32767))
                return "0100";
            if (listElement.get(1).getAi().equals("3202") && listElement.get(1).isDataInRange(0, 9999))
                return "0101";
            if (listElement.get(1).getAi().equals("3203") && listElement.get(1).isDataInRange(0, 22767))
                return "0101";
        }
        // Three elements need a GTIN starting with 9, a weight that isDataInRange accepts for
        // 0..99999 and a yyMMdd date. The AI pair then picks one of eight codes.
        if (listElement.size() == 3 && listElement.get(0).getAi().equals("01") && listElement.get(0).getData().startsWith("9")
                && listElement.get(1).isDataInRange(0, 99999) && listElement.get(2).isDateData("yyMMdd")) {
            if (listElement.get(1).getAi().startsWith("310") && listElement.get(2).getAi().equals("11"))
                return "0111000";
            if (listElement.get(1).getAi().startsWith("320") && listElement.get(2).getAi().equals("11"))
                return "0111001";
            if (listElement.get(1).getAi().startsWith("310") && listElement.get(2).getAi().equals("13"))
                return "0111010";
            if (listElement.get(1).getAi().startsWith("320") && listElement.get(2).getAi().equals("13"))
                return "0111011";
            if (listElement.get(1).getAi().startsWith("310") && listElement.get(2).getAi().equals("15"))
                return "0111100";
            if (listElement.get(1).getAi().startsWith("320") && listElement.get(2).getAi().equals("15"))
                return "0111101";
            if (listElement.get(1).getAi().startsWith("310") && listElement.get(2).getAi().equals("17"))
                return "0111110";
            if (listElement.get(1).getAi().startsWith("320") && listElement.get(2).getAi().equals("17"))
                return "0111111";
        }
        if (listElement.size() == 2 && listElement.get(0).getAi().equals("01") && listElement.get(0).getData().startsWith("9")
                && listElement.get(1).isDataInRange(0, 99999)) {
            if (listElement.get(1).getAi().startsWith("310"))
                return "0111000";
            if (listElement.get(1).getAi().startsWith("320"))
                return "0111001";
        }
        if (2 <= listElement.size() && listElement.get(0).getAi().equals("01") && listElement.get(0).getData().startsWith("9")) {

            if (listElement.get(1).isAiInRange(3920, 3923))
                return "01100";
            if (listElement.get(1).isAiInRange(3930, 3933))
                return "01101";
        }
        // Any other list that starts with AI 01 uses the compact GTIN method. Everything else,
        // including text without AIs, falls back to general purpose "00".
        if (1 <= listElement.size() && listElement.get(0).getAi().equals("01")) {
            return "1";
        }

        return "00";
    }

    protected static List<Gs1Element> parseElements(String codetext,  boolean gs1Format) {

        // The one-slot array acts as an out parameter, so tryParse can hand back its list.
        GenericList<Gs1Element>[] list_element = new GenericList[]{new GenericList<Gs1Element>()};

        if (!Gs1Parser.tryParse(codetext,
                '\n',
                new String[1],
                list_element,
                new String[]{""})) {
            // When the text does not parse as GS1, plain text is still accepted unless gs1Format
            // demands AIs. The single element's empty AI leads selectEncodation to "00".
            if (gs1Format)
                throw new BarCodeException("Wrong GS1 Application Identifiers format");

            // treat the whole text as data without an AI
            list_element[0] = new GenericList<Gs1Element>();
            list_element[0].add(new Gs1Element("", codetext));
        }

        return list_element[0];
    }



    /**
     * In Numeric mode, up to 4 zero bits come first. The rest repeats "00100" and truncates the
     * last copy. Example: 8 pad bits give "0000"+"0010" in Numeric mode and "00100"+"001"
     * otherwise.
     */
    protected static String padBits(int bitStringLength, EncodationMode compaction_method, int column_width) {
        String pad_bit_string = "";
        int pad_bit_length = 0;

        // With automatic width, short data is padded to the 36-bit minimum and longer data to the
        // next multiple of 12. With an explicit width, data is padded to column_width*12, and data
        // longer than that fails.
        if (0 >= column_width) {
            if (bitStringLength < 36)
                pad_bit_length = 36 - bitStringLength;
            else {
                // Example: 40 bits leave 40%12=4, so 8 pad bits reach 48.
                int mod_value = bitStringLength % 12;

                if (0 != mod_value) {
                    pad_bit_length = 12 - mod_value;
                }
            }
        } else
            pad_bit_length = column_width * 12 - bitStringLength;

        if (0 > pad_bit_length)
            throw new BarCodeException("Symbol width " + column_width + " is too small. Binary data length:" + bitStringLength);

        if (0 == pad_bit_length)
        {
            return pad_bit_string;
        }

        if (EncodationMode.Numeric == compaction_method) {
            String padding = "0000";
            if (4 <= pad_bit_length)
            {
                pad_bit_string += padding;
                pad_bit_length -= 4;
            } else
            {
                pad_bit_string += padding.substring(0, pad_bit_length);
                pad_bit_length = 0;
            }
        }

        if (0 == pad_bit_length) {
            return pad_bit_string;
        }

        String padding = "00100";
        for (int index = 0; index < pad_bit_length / padding.length(); ++index) {
            pad_bit_string += padding;
        }

        int mod_value = pad_bit_length % padding.length();

        if (0 < mod_value)
            pad_bit_string += padding.substring(0, mod_value);

        return pad_bit_string;
    }

    /**
     * AI digits and data are sent to compact as one text. FNC1 ends a variable-length field only
     * when another element follows it.
     */
    protected static String elementToString(Gs1Element element, boolean isLastElement) {
        String bit_string = element.getAi() + element.getData();

        if (!isLastElement && null != element.getAiInfo() && element.getAiInfo().variableLength) {
            bit_string += FNC1;
        }

        return bit_string;
    }

    /**
     * start_position is the number of bits that will come before this output, so
     * encodeNumericBlock can measure free space up to the next 12-bit boundary. The returned mode
     * is the one active at the end, and padBits uses it.
     */
    protected static Pair<EncodationMode, String> compact(String plaintext, int start_position, boolean threshold) {

        if (StringHelper.isNullOrEmpty(plaintext)) {
            return new Pair<EncodationMode, String>(EncodationMode.Numeric, "");
        }

        do {
            // Trailing FNC1 chars are dropped because no field follows them. Text made only of
            // FNC1 ends up empty and is encoded as nothing.
            if (FNC1 == plaintext.charAt(plaintext.length() - 1))
                plaintext = StringHelper.remove(plaintext, plaintext.length() - 1, 1);
            else
                break;

        } while (!StringHelper.isNullOrEmpty(plaintext));

        Pair<String, String> data = new Pair<String, String>(plaintext, "");

        EncodationMode current_mode = EncodationMode.Numeric;
        // Each block call consumes at least one char or switches mode. Every switch out of a mode
        // happens only when that mode cannot encode the next char, so the loop ends.
        while (0 < data.first.length()) {
            switch (current_mode) {
                case Numeric:
                    current_mode = encodeNumericBlock(data, start_position, threshold);
                    break;
                case AlphaNumeric:
                    current_mode = encodeAlphaNumericBlock(data);
                    break;
                case ISO646:
                    current_mode = encodeIso646Block(data);
                    break;
                default:
                    throw new BarCodeException("Unknown compaction mode.");
            }
        }

        return new Pair<EncodationMode, String>(current_mode, data.second);
    }

    protected static EncodationMode encodeIso646Block(Pair<String, String> data) {

        //skipping 'function 1' symbol
        if (FNC1 == data.first.charAt(0)) {
            // The FNC1 code is written and the encoder drops back to Numeric.
            data.second = data.second + "01111";
            data.first = StringHelper.remove(data.first, 0, 1);

            return EncodationMode.Numeric;
        }

        // Latches to Numeric ("000") when the next 4 chars are numeric and no ISO646-only char
        // appears within the next 10.
        if ((4 <= data.first.length()) &&
                EncodationMode.Numeric == modeOf(data.first.substring(0, 4)) &&
                // ** not switch to ISO646
                EncodationMode.ISO646 != modeOf(data.first.substring(0, Math.min(data.first.length(), 10)))) {
            data.second = data.second + "000";
            // -> numeric
            return EncodationMode.Numeric;
        }

        // Latches to AlphaNumeric ("00100") when the next 5 chars need no more than AlphaNumeric,
        // with the same 10-char ISO646 check.
        if ((5 <= data.first.length()) &&
                EncodationMode.AlphaNumeric == modeOf(data.first.substring(0, 5)) &&
                // ** not switch to ISO646
                EncodationMode.ISO646 != modeOf(data.first.substring(0, Math.min(data.first.length(), 10)))) {
            data.second = data.second + "00100";
            // -> alpha numeric
            return EncodationMode.AlphaNumeric;
        }

        // Digits use c-'+' in 5 bits, so '0' (48) gives 5, that is 00101. The two letter branches
        // subtract 1 and 7 in 7 bits. Each punctuation char below is written as its fixed 8-bit
        // value.
        if (CharHelper.isDigit(data.first.charAt(0)))
            return encodeShiftOffset(data, '+', 5, EncodationMode.ISO646);
        if (LetterHelper.isLetter(data.first.charAt(0), true))
            return encodeShiftOffset(data, 1, 7, EncodationMode.ISO646);
        if (LetterHelper.isLetter(data.first.charAt(0), false))
            return encodeShiftOffset(data, 7, 7, EncodationMode.ISO646);
        if ('!' == data.first.charAt(0))
            return encodeShiftValue(data, 0xe8, 8, EncodationMode.ISO646);
        if ('"' == data.first.charAt(0))
            return encodeShiftValue(data, 0xe9, 8, EncodationMode.ISO646);
        if ('%' == data.first.charAt(0))
            return encodeShiftValue(data, 0xea, 8, EncodationMode.ISO646);
        if ('&' == data.first.charAt(0))
            return encodeShiftValue(data, 0xeb, 8, EncodationMode.ISO646);
        if ('\'' == data.first.charAt(0))
            return encodeShiftValue(data, 0xec, 8, EncodationMode.ISO646);
        if ('(' == data.first.charAt(0))
            return encodeShiftValue(data, 0xed, 8, EncodationMode.ISO646);
        if (')' == data.first.charAt(0))
            return encodeShiftValue(data, 0xee, 8, EncodationMode.ISO646);
        if ('*' == data.first.charAt(0))
            return encodeShiftValue(data, 0xef, 8, EncodationMode.ISO646);
        if ('+' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf0, 8, EncodationMode.ISO646);
        if (',' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf1, 8, EncodationMode.ISO646);
        if ('-' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf2, 8, EncodationMode.ISO646);
        if ('.' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf3, 8, EncodationMode.ISO646);
        if ('/' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf4, 8, EncodationMode.ISO646);
        if (':' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf5, 8, EncodationMode.ISO646);
        if (';' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf6, 8, EncodationMode.ISO646);
        if ('<' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf7, 8, EncodationMode.ISO646);
        if ('=' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf8, 8, EncodationMode.ISO646);
        if ('>' == data.first.charAt(0))
            return encodeShiftValue(data, 0xf9, 8, EncodationMode.ISO646);
        if ('?' == data.first.charAt(0))
            return encodeShiftValue(data, 0xfa, 8, EncodationMode.ISO646);
        if ('_' == data.first.charAt(0))
            return encodeShiftValue(data, 0xfb, 8, EncodationMode.ISO646);
        if (' ' == data.first.charAt(0))
            return encodeShiftValue(data, 0xfc, 8, EncodationMode.ISO646);

        // Reached for any char outside the handled sets. isAlphaNumericChar lets more chars
        // through than this method handles.
        throw new BarCodeException("Error in Databar ISO646 encodation");
    }

    protected static EncodationMode encodeAlphaNumericBlock(Pair<String, String> data) {

        //skipping 'function 1' symbol
        if (FNC1 == data.first.charAt(0)) {
            data.second = data.second + "01111";
            data.first = StringHelper.remove(data.first, 0, 1);
            return EncodationMode.Numeric;
        }

        // A char only ISO646 can carry latches to ISO646 with "00100" and is encoded on the next
        // loop pass.
        if (isIso646Char(data.first.charAt(0))) {
            data.second = data.second + "00100";
            return EncodationMode.ISO646;
        }

        // Latches to Numeric when 6 numeric chars follow, or when all of a 4- or 5-char remainder
        // is numeric.
        if (6 <= data.first.length() && EncodationMode.Numeric == modeOf(data.first.substring(0, 6))) {
            data.second = data.second + "000";
            return EncodationMode.Numeric;
        } else if (4 <= data.first.length() && data.first.length() < 6 && EncodationMode.Numeric == modeOf(data.first)) {
            data.second = data.second + "000";
            return EncodationMode.Numeric;
        }
        if (CharHelper.isDigit(data.first.charAt(0)))
            return encodeShiftOffset(data, '+', 5, EncodationMode.AlphaNumeric);
        // Letters that isLetter accepts with true use c-'!' in 6 bits. Example: code 65 gives 32,
        // that is 100000.
        if (LetterHelper.isLetter(data.first.charAt(0), true))
            return encodeShiftOffset(data, '!', 6, EncodationMode.AlphaNumeric);

        if ('*' == data.first.charAt(0))
            return encodeShiftValue(data, 0x3a, 6, EncodationMode.AlphaNumeric);
        if (',' == data.first.charAt(0))
            return encodeShiftValue(data, 0x3b, 6, EncodationMode.AlphaNumeric);
        if ('-' == data.first.charAt(0))
            return encodeShiftValue(data, 0x3c, 6, EncodationMode.AlphaNumeric);
        if ('.' == data.first.charAt(0))
            return encodeShiftValue(data, 0x3d, 6, EncodationMode.AlphaNumeric);
        if ('/' == data.first.charAt(0))
            return encodeShiftValue(data, 0x3e, 6, EncodationMode.AlphaNumeric);

        throw new BarCodeException("Error in Databar Alphanumeric encodation");
    }

    /**
     * Writes the char's code minus offset as a length-bit field and consumes that one char. The
     * value must fit in length bits, or the field grows wider.
     */
    protected static EncodationMode encodeShiftOffset(Pair<String, String> data, int offset, int length, EncodationMode mode) {
        int value = data.first.charAt(0) - offset;
        // to bits
        String binary = NumberConverter.toBaseString(value, 2);
        data.second = data.second + StringHelper.padLeft(binary, length, '0');
        //remove char
        data.first = StringHelper.remove(data.first, 0, 1);

        return mode;
    }


    /**
     * Writes a fixed code in place of the char and consumes it. The char itself is not used.
     */
    protected static EncodationMode encodeShiftValue(Pair<String, String> data, int decimal, int length, EncodationMode mode) {
        String binary = NumberConverter.toBaseString(decimal, 2);
        data.second = data.second + StringHelper.padLeft(binary, length, '0');

        //remove char
        data.first = StringHelper.remove(data.first, 0, 1);

        return mode;
    }

    /**
     * isNumericChar also accepts FNC1, so a digit followed by FNC1 is packed as a pair.
     */
    protected static EncodationMode encodeNumericBlock(Pair<String, String> data, int start_position, boolean threshold) {
        // a non-numeric char latches to alphanumeric
        if (!isNumericChar(data.first.charAt(0))) {
            data.second = data.second + "0000";
            return EncodationMode.AlphaNumeric;
        }

        if (2 <= data.first.length()) {
            if (isNumericChar(data.first.charAt(0)) && isNumericChar(data.first.charAt(1))) {
                // A pair becomes 11*a+b+8 in 7 bits, where FNC1 counts as 10. Example: "42" gives
                // 44+2+8=54, that is 0110110.
                int value = 11 * digitValue(data.first.charAt(0)) + digitValue(data.first.charAt(1));
                value += 8;

                String binary = NumberConverter.toBaseString(value, 2);
                data.second = data.second + StringHelper.padLeft(binary, 7, '0');

                //remove numeral
                data.first = StringHelper.remove(data.first, 0, 2);

                return EncodationMode.Numeric;
            } else {
                // 0000
                data.second = data.second + "0000";
                return EncodationMode.AlphaNumeric;
            }
        } else {
            // Counts the bits free before the next 12-bit boundary, or up to the 36-bit minimum.
            // With a fixed width, 12 more bits are allowed.
            int segment_bits = start_position + data.second.length();
            int segment_capacity = 0;
            if (36 <= segment_bits) {
                int compact_bits = segment_bits % 12;
                if (0 != compact_bits)
                    compact_bits = 12 - compact_bits;

                segment_capacity = compact_bits;
            } else
                //current_bits < 36
                segment_capacity = 36 - segment_bits;

            if (!threshold)
                segment_capacity += 12;

            // With 4 to 6 bits free, the last digit takes the short 4-bit form digit+1. Otherwise
            // it is paired with FNC1 as 11*d+18 in 7 bits. Example: 5 gives 0110 or 1001001.
            if (4 <= segment_capacity &&
                    7 > segment_capacity)
            {
                int value = digitValue(data.first.charAt(0)) + 1;
                String binary = NumberConverter.toBaseString(value, 2);
                data.second = data.second + StringHelper.padLeft(binary, 4, '0');
            } else {
                int value = 11 * digitValue(data.first.charAt(0)) + 10;
                value += 8;

                String binary = NumberConverter.toBaseString(value, 2);
                data.second = data.second + StringHelper.padLeft(binary, 7, '0');
            }

            //remove numeral
            data.first = "";
            return EncodationMode.Numeric;
        }
    }

    /**
     * Numeric while every char is a digit or FNC1, and AlphaNumeric after the first other char.
     * ISO646 when an ISO646-only char appears, and the scan stops there. Empty text counts as
     * Numeric.
     */
    protected static EncodationMode modeOf(String plaintext) {
        EncodationMode mode = EncodationMode.Numeric;

        for (int index = 0; index < plaintext.length(); ++index) {
            char chr = plaintext.charAt(index);

            if ((EncodationMode.Numeric == mode) && (!isNumericChar((chr))))
                mode = EncodationMode.AlphaNumeric;

            if ((EncodationMode.AlphaNumeric == mode) && (isIso646Char(chr))) {
                mode = EncodationMode.ISO646;
                break;
            }
        }

        return mode;
    }

    protected static int digitValue(char chr) {
        // FNC1 counts as the eleventh digit value, so it can fill the second place of a numeric
        // pair.
        if (FNC1 == chr)
            return 10;

        return chr - '0';
    }

    protected static boolean isNumericChar(char chr) {
        boolean condition = CharHelper.isDigit(chr);
        condition |= (FNC1 == chr);

        return condition;
    }

    /**
     * Decides which chars encodeSized accepts in the input text.
     */
    protected static boolean isAlphaNumericChar(char chr) {
        boolean condition = CharHelper.isDigit(chr);
        condition |= isIso646Char(chr);
        condition |= LetterHelper.isLetter(chr, true);
        condition |= ('*' == chr) || (',' == chr) || ('-' == chr) || ('.' == chr) || ('/' == chr);

        return condition;
    }

    protected static boolean isIso646Char(char chr) {
        boolean condition = ((chr >= 'a') && (chr <= 'z'));
        condition |= ('!' == chr);
        condition |= ('"' == chr);
        condition |= ('%' == chr);
        condition |= ('&' == chr);
        condition |= ('\'' == chr);
        condition |= ('(' == chr);
        condition |= (')' == chr);
        condition |= ('+' == chr);
        condition |= (':' == chr);
        condition |= (';' == chr);
        condition |= ('<' == chr);
        condition |= ('=' == chr);
        condition |= ('>' == chr);
        condition |= ('?' == chr);
        condition |= ('_' == chr);
        condition |= (' ' == chr);

        return condition;
    }

    protected enum EncodationMode {
        Numeric,
        AlphaNumeric,
        ISO646;

        public static EncodationMode[] allModes() {
            // Returns a copy, so callers cannot change the enum's own array.
            return values().clone();
        }

        public static EncodationMode fromName(String name) {
            // Enum.valueOf throws IllegalArgumentException for an unknown name.
            return Enum.valueOf(EncodationMode.class, name);
        }
    }

    // 'function 1' symbol
    protected static final char FNC1 = 0xCF;
}
