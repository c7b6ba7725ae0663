/*
 * Checks that setMeteredKey refuses empty or null keys and refuses the given key pair, and that
 * consumption then stays at zero.
 */
package com.aspose.barcode.metered;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MeteredTest {

    /**
     * Accepts any Exception type and returns its message, failing the test when setMeteredKey
     * throws nothing.
     */
    private static String errorOf(String publicKey, String privateKey) {
        return assertThrows(Exception.class, () -> new Metered().setMeteredKey(publicKey, privateKey)).getMessage();
    }

    @Test
    void emptyKeysAreRejected() {
        assertEquals("Public key and private key should not be empty.", errorOf("", "private"));
        assertEquals("Public key and private key should not be empty.", errorOf("public", null));
    }

    @Test
    void everyKeyPairFailsAuthenticationAndNothingIsConsumed() throws Exception {
        assertEquals("Authentication failed.", errorOf("public", "private"));
        // The refused key pair leaves the consumption quantity at 0.0.
        assertEquals(0.0, Metered.getConsumptionQuantity());
    }
}
