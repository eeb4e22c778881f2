/*
 * Koin definition factory for SolmeLiaAPI that resolves the platform, app settings, translated
 * text, Json and logger from the calling scope and ignores passed parameters. Each of these must
 * already be registered, or resolution fails when the API is created.
 */
package com.solmelia.shared.network

import com.solmelia.shared.Platform
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SolmeLiaAPIDefinition : (Scope, ParametersHolder) -> SolmeLiaAPI {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): SolmeLiaAPI =
        SolmeLiaAPI(
            platform = scope.get<Platform>(),
            settings = scope.get<AppSettings>(),
            translator = scope.get<TranslatedText>(),
            jsonConfig = scope.get<Json>(),
            logger = scope.get<Logger>()
        )
}
