package com.solmelia.shared.sdk

class ExternalPartnerCommon(private val externalPartners: Array<ExternalPartnerSdk>) {

    fun getClientParam(logicType: String?, logicParam: String?): Any? {
        if (logicType.isNullOrEmpty()) return null

        // The first matching partner in array order wins, so array order sets priority.
        val sdk = externalPartners.find { it.checkSDK(logicType, logicParam) } ?: return null

        return sdk.createParams(logicType, logicParam)
    }
}
