package com.aspose.barcode.metered;

import com.aspose.barcode.internal.dn.f;

/**
 Class to perform metering counts for the SaaS usage.
 */
//Metering is the usual mechanism of distinguishing Software as a Service from traditional licensing models.
public class Metered {

    /**
     * Set Metering Public and Private Key
     *
     * @param publicKey  Unique customer identifier (CustomerId). Public key.
     * @param privateKey Private key of customer
     * @throws Exception If input parameters are null or empty, or authentication failed.
     */
    public void setMeteredKey(String publicKey, String privateKey) throws Exception {
        // Null is tested before length(), so a missing key gets the message below rather than a
        // NullPointerException; empty keys are rejected the same way.
        if (publicKey == null || privateKey == null || publicKey.length() == 0 || privateKey.length() == 0) {
            throw new Exception("Public key and private key should not be empty.");
        }
        f mAttributes = new f();
        // A false result becomes an exception, so a normal return means the keys were accepted.
        if (!mAttributes.a(publicKey, privateKey)) {
            throw new Exception("Authentication failed.");
        }
    }

    /**
     * Returns consumption quantity.
     *
     * @return Consumed quantity
     */
    public static double getConsumptionQuantity() throws Exception {
        return f.a().d();
    }
}
