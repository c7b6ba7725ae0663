package com.aspose.barcode.internal.collections;

import java.util.ArrayList;

/**
 * A list of elements in insertion order.
 */
public class GenericList<T> extends ArrayList<T> {
}
