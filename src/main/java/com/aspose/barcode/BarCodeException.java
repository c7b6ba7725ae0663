package com.aspose.barcode;

/**
 * Thrown when a codetext cannot be encoded.
 */
public class BarCodeException extends RuntimeException {

    public BarCodeException(String message) {
        super(message);
    }
}
