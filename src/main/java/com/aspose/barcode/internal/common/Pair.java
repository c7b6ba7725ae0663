package com.aspose.barcode.internal.common;

/**
 * Two values that callers read and replace in place.
 */
public class Pair<T1, T2> {
    public T1 first;
    public T2 second;

    public Pair(T1 first, T2 second) {
        this.first = first;
        this.second = second;
    }
}
