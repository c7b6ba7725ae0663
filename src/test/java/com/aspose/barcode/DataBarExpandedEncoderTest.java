/*
 * Checks the bit strings DataBarExpandedEncoder builds for a GTIN alone, weight, price,
 * general-purpose and plain-text codetexts. Each expected string is built from fixed bit runs,
 * GTIN_BITS and the bits helper, and starts with the checksum-flag bit. Further tests cover
 * explicit widths and rejected codetexts. They also cover the GS1 parser and the element rules
 * that the encoder's input passes through.
 */
package com.aspose.barcode;

import com.aspose.barcode.internal.collections.GenericList;
import com.aspose.barcode.internal.gs1.Gs1Element;
import com.aspose.barcode.internal.gs1.Gs1Parser;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataBarExpandedEncoderTest {

    /**
     * AI 01 has a predefined total of 16 digits in AiInfo, so its data must be exactly these 14
     * digits.
     */
    private static final String GTIN = "(01)98898765432106";
    // 889, 876, 543 and 210 in 10 bits each: the GTIN without its first and check digits
    private static final String GTIN_BITS = "1101111001" + "1101101100" + "1000011111" + "0011010010";

    /**
     * Left-pads the binary form with zeros and never cuts it, so bits(21, 7) is "0010101" and a
     * value wider than width stays whole.
     */
    private static String bits(int value, int width) {
        StringBuilder result = new StringBuilder(Integer.toBinaryString(value));
        while (result.length() < width)
            result.insert(0, '0');
        return result.toString();
    }

    /**
     * Encodes without the checksum flag and returns the BarCodeException message; the test fails
     * if nothing is thrown.
     */
    private static String errorOf(String codetext, boolean gs1Format) {
        return assertThrows(BarCodeException.class,
                () -> DataBarExpandedEncoder.encode(codetext, false, gs1Format)).getMessage();
    }

    @Test
    void gtinAloneUsesMethodOneAndChecksumFlagSetsFirstBit() {
        // 48 bits make 4 groups, so the size bits describe 5: odd, and not over 14
        String rest = "1" + "10" + "1001" + GTIN_BITS;
        // The two expectations differ only in their first bit, so the checksum flag changes
        // nothing else in the string.
        assertEquals("0" + rest, DataBarExpandedEncoder.encode(GTIN, false, true));
        assertEquals("1" + rest, DataBarExpandedEncoder.encode(GTIN, true, true));
    }

    @Test
    void weightMethods() {
        // 1 + 4 + 40 + 15 bits make exactly 60, five full groups, and no size bits appear in these
        // weight methods.
        assertEquals("0" + "0100" + GTIN_BITS + bits(1750, 15),
                DataBarExpandedEncoder.encode(GTIN + "(3103)001750", false, true));
        assertEquals("0" + "0101" + GTIN_BITS + bits(1234, 15),
                DataBarExpandedEncoder.encode(GTIN + "(3202)001234", false, true));
        // Under AI 3203 the weight 001234 is written as 11234, that is 1234 + 10000, while AI 3202
        // writes plain 1234 with the same method bits.
        assertEquals("0" + "0101" + GTIN_BITS + bits(11234, 15),
                DataBarExpandedEncoder.encode(GTIN + "(3203)001234", false, true));
    }

    @Test
    void weightWithAndWithoutDate() {
        // 212345 is the AI's last digit times 100000 plus the weight 12345, and 38399 is 99*384 +
        // 11*32 + 31 for the date 991231.
        assertEquals("0" + "0111101" + GTIN_BITS + bits(212345, 20) + bits(38399, 16),
                DataBarExpandedEncoder.encode(GTIN + "(3202)012345(15)991231", false, true));
        // 24*384 + 2*32 + 15
        assertEquals("0" + "0111000" + GTIN_BITS + bits(312345, 20) + bits(9295, 16),
                DataBarExpandedEncoder.encode(GTIN + "(3103)012345(11)240315", false, true));
        // With no date the 16-bit field holds 38400, one past the 38399 of 991231, and the method
        // bits are the same as for AI 11.
        assertEquals("0" + "0111000" + GTIN_BITS + bits(212345, 20) + bits(38400, 16),
                DataBarExpandedEncoder.encode(GTIN + "(3102)012345", false, true));
    }

    @Test
    void priceMethods() {
        // "12" and "34" pack as 11*a+b+8; numeric padding is 0000 then 00100 cut to fit
        assertEquals("0" + "01100" + "10" + GTIN_BITS + "10" + bits(21, 7) + bits(45, 7) + "0000" + "0010",
                DataBarExpandedEncoder.encode(GTIN + "(3922)1234", false, true));
        // The first three data digits, 978, take 10 bits before the pairs; 84 bits make 7 groups,
        // 8 with the check character, so the size bits are "00".
        assertEquals("0" + "01101" + "00" + GTIN_BITS + "10" + bits(978, 10) + bits(21, 7) + bits(45, 7)
                        + "0000" + "00100" + "0",
                DataBarExpandedEncoder.encode(GTIN + "(3932)9781234", false, true));
    }

    @Test
    void otherLeadingAiUsesGeneralPurpose() {
        // The AI digits pack like data, so "10" gives 11*1+0+8 = 19 and "12" gives 21. The 23 bits
        // are then padded to 36, three groups, 4 with the check character, which is even, giving
        // "00".
        assertEquals("0" + "00" + "00" + bits(19, 7) + bits(21, 7) + "0000" + "00100" + "00100" + "001",
                DataBarExpandedEncoder.encode("(10)12", false, true));
    }

    @Test
    void plainTextOutsideGs1Format() {
        // A to E are written as 32 to 36 in 6 bits each; 48 bits make 4 groups, 5 with the check
        // character, so the size bits are "10".
        assertEquals("0" + "00" + "10" + "0000" + "100000" + "100001" + "100010" + "100011" + "100100"
                        + "00100" + "0010",
                DataBarExpandedEncoder.encode("ABCDE", false, false));
        // Lowercase a to c are written as 90 to 92 in 7 bits each, and one pad bit fills the 36
        // bits to three groups.
        assertEquals("0" + "00" + "00" + "0000" + "00100" + "1011010" + "1011011" + "1011100" + "0",
                DataBarExpandedEncoder.encode("abc", false, false));
        assertEquals("Wrong GS1 Application Identifiers format", errorOf("ABCDE", true));
    }

    @Test
    void explicitWidthPadsAndSetsSizeBits() {
        // A width of 5 means 60 bits, 12 more than the 48 the GTIN needs alone.
        String sized = DataBarExpandedEncoder.encodeSized(GTIN, false, true, 5);
        assertEquals(60, sized.length());
        // five groups and the check character make 6: even, and not over 14
        assertEquals("0" + "1" + "00" + "1001" + GTIN_BITS, sized.substring(0, 48));
        // a width too small for the data: 48 bits in numeric mode, and 84 bits otherwise
        assertThrows(BarCodeException.class, () -> DataBarExpandedEncoder.encodeSized(GTIN, false, true, 2));
        assertThrows(BarCodeException.class, () -> DataBarExpandedEncoder.encodeSized("C21xA-1-x1C", false, false, 1));
    }

    @Test
    void rejectedCodetext() {
        assertEquals("Codetext cannot be empty.", errorOf("", false));
        // Positions count from zero, so the third char is reported as position 2.
        assertEquals("Incorrect char:\"#\" in position:2", errorOf("AB#", false));
        // 52 letters at 6 bits each already need 312 bits, beyond the 252 the message names.
        assertTrue(errorOf("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ", false)
                .startsWith("Data string exeeds allowed 252 data bits."));
    }

    /**
     * Creating the generic array is unchecked; the helper returns null on failure and joins
     * readable text with '\n'.
     */
    @SuppressWarnings("unchecked")
    private static GenericList<Gs1Element> parse(String text, String[] error, String[] readable) {
        GenericList<Gs1Element>[] elements = new GenericList[1];
        return Gs1Parser.tryParse(text, '\n', error, elements, readable) ? elements[0] : null;
    }

    @Test
    void parserFollowsVariableLengthAisWithFnc1UnlessLast() {
        String[] readable = new String[1];
        GenericList<Gs1Element> elements = parse("(10)AB(11)991231(21)CD", new String[1], readable);
        assertEquals("(10)AB\n(11)991231\n(21)CD", readable[0]);
        // AI 10 has variable length and is not last, so FNC1 ends it; AI 11 has 8 predefined
        // digits and needs none, and AI 21 is last.
        assertEquals("10AB" + DataBarExpandedEncoder.FNC1, DataBarExpandedEncoder.elementToString(elements.get(0), false));
        assertEquals("11991231", DataBarExpandedEncoder.elementToString(elements.get(1), false));
        assertEquals("21CD", DataBarExpandedEncoder.elementToString(elements.get(2), true));
    }

    @Test
    void parserRejectsMalformedText() {
        // The texts fail in turn on: 3 digits where 14 are needed, a non-digit, a 1-digit AI, a
        // 5-digit AI, empty data, a missing ')' and a missing leading '('.
        String[] wrong = {"(01)123", "(11)99123A", "(1)23", "(12345)6", "(10)(21)AB", "(10AB", "10AB"};
        for (String text : wrong) {
            String[] error = new String[1];
            assertNull(parse(text, error, new String[1]), text);
            assertNotNull(error[0], text);
        }
    }

    @Test
    void elementRules() {
        assertTrue(new Gs1Element("15", "991231").isDateData("yyMMdd"));
        assertFalse(new Gs1Element("15", "991331").isDateData("yyMMdd"));
        // Strict parsing refuses February 30 instead of rolling it over into March.
        assertFalse(new Gs1Element("15", "990230").isDateData("yyMMdd"));
        // 32767 is the top of the range and passes, while 32768 just above it fails, and "12A"
        // fails because it is not all digits.
        assertTrue(new Gs1Element("3103", "032767").isDataInRange(0, 32767));
        assertFalse(new Gs1Element("3103", "032768").isDataInRange(0, 32767));
        assertFalse(new Gs1Element("10", "12A").isDataInRange(0, 32767));
        assertTrue(new Gs1Element("3923", "1").isAiInRange(3920, 3923));
        assertFalse(new Gs1Element("3924", "1").isAiInRange(3920, 3923));
    }
}
