/*
 * Callback for the end of an NFC read; success carries no argument because the data sits in shared
 * state.
 */
package com.solvania.sdk.listeners;

/**
 * End of an NFC chip read: nfcResponse when it finished (the data, if any, is in
 * SingeltonInterface.data.getNfcDataObject()), nfcExceptionResponse with the reason when it failed.
 */
public interface NfcResponseLisner {
    void nfcResponse();

    void nfcExceptionResponse(String response);
}
