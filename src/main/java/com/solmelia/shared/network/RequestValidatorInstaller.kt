/*
 * Passes the SolmeLiaAPI's translator, Json configuration and logger into
 * RequestValidatorFeature's config, so the feature shares the client's parsing and logging setup.
 */
package com.solmelia.shared.network

import com.solmelia.shared.network.feature.RequestValidatorFeature

internal class RequestValidatorInstaller(private val api: SolmeLiaAPI) : (RequestValidatorFeature.Config) -> Unit {
    override fun invoke(config: RequestValidatorFeature.Config) {
        config.translator = api.translator
        config.jsonConfig = api.jsonConfig
        config.logger = api.logger
    }
}
