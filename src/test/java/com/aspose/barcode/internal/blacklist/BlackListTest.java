/*
 * Parses the stream from BlackList.openXmlStream with the standard DOM parser, and expects 826 SN
 * elements and a Signature with text.
 */
package com.aspose.barcode.internal.blacklist;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class BlackListTest {

    @Test
    void streamParsesAsSignedList() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(BlackList.openXmlStream());
        assertEquals(826, document.getElementsByTagName("SN").getLength());
        // item(0) is null when no Signature element exists, so getTextContent would then throw
        // rather than fail the assertion.
        assertFalse(document.getElementsByTagName("Signature").item(0).getTextContent().trim().isEmpty());
    }
}
