// Stand-in for the client of the vendor's metering server (a licence and billing service), which
// cannot be had here. It refuses every key pair, so nothing is ever metered.
package com.aspose.barcode.internal.dn;

public class f {
    private static final f instance = new f();

    public f() {
    }

    /**
     * Asks the metering server to accept the keys; this stand-in refuses every pair.
     */
    public boolean a(String publicKey, String privateKey) {
        return false;
    }

    /**
     * The shared instance.
     */
    public static f a() {
        return instance;
    }

    /**
     * The consumed quantity: no key is ever accepted, so nothing is consumed.
     */
    public double d() {
        return 0;
    }
}
