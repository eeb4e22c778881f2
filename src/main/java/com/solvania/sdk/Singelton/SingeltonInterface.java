/*
 * Holds a single Data instance, an implicitly public static final field made at class
 * initialization.
 */
package com.solvania.sdk.Singelton;

/**
 * Holds the one shared state object of the verification flow. Dallefen fills it in before a
 * verification starts; the activities, fragments and helpers read and update it.
 */
public interface SingeltonInterface {
    Data data = new Data();
}
