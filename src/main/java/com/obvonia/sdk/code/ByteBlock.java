/*
 * Mutable pair of a byte array and an int length; nothing here keeps the two consistent.
 */
package com.obvonia.sdk.code;

public final class ByteBlock {

    public int length;
    public byte[] data;
}
