/*
 * Callback reporting which document type was picked from the supported list.
 */
package com.solvania.sdk.listeners;

/**
 * Told which supported document type (for example "passport" or "id_card") was picked from the
 * supported types list.
 */
public interface SupportedTypesListner {
    void selectedType(String selectedType);
}
