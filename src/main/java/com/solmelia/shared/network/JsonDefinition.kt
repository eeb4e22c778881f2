/*
 * Koin-style definition that builds a new Json configured by JsonSettings.instance on each call,
 * ignoring the scope and parameters it receives.
 */
package com.solmelia.shared.network

import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class JsonDefinition : (Scope, ParametersHolder) -> Json {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Json =
    Json(builderAction = JsonSettings.instance)

  companion object {
    val instance = JsonDefinition()
  }
}
