// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): certificate check and InitSdk.
// There is no vendor identifier service here, so a device never has an OAID: InitSdk answers
// "cert error" without a loaded certificate, else "device not supported".
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20220815;
    private static boolean certOk = false;

    public static boolean InitCert(Context context, String cert) {
        certOk = cert != null && cert.contains("-----BEGIN CERTIFICATE-----");
        return certOk;
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return certOk ? InfoCode.INIT_ERROR_DEVICE_NOSUPPORT : InfoCode.INIT_ERROR_CERT_ERROR;
    }
}
