/*
 * Plain mutable holder for two ints, with no behavior.
 */
package com.obvonia.sdk.code;

public final class IntPair {
    public int first;
    public int second;
}
