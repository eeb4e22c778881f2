/*
 * Ktor client plugin that checks each received response and turns error statuses into thrown
 * ApiError values before the rest of the receive pipeline runs. prepare builds the Config from the
 * install block, and install hooks checkResponse into a new phase placed ahead of the pipeline's
 * Before phase. checkResponse maps 401, 403, 500 and any other status outside 0..399 to an
 * ApiError. For 403 and the generic branch it first tries to parse the body as DefaultResponse
 * through readDefaultResponse. Some errors are also emitted to listeners before being thrown.
 */
package com.solmelia.shared.network.feature

import com.solmelia.shared.network.ApiError
import com.solmelia.shared.network.apiErrorsChannel
import com.solmelia.shared.network.model.response.DefaultResponse
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.fullPath
import io.ktor.util.AttributeKey
import io.ktor.util.toByteArray
import io.ktor.util.pipeline.PipelinePhase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import unnamed.emitApiError

class RequestValidatorFeature(
  private val config: Config,
) {

  /**
   * Scope owned by the plugin instance, used only to emit dialog errors without holding up the
   * throw in checkResponse.
   */
  private val scope = CoroutineScope(Dispatchers.Default)

  /**
   * Every field must be set in the install block, or reading it throws
   * UninitializedPropertyAccessException on the first JSON response checked.
   */
  class Config {
    lateinit var logger: Logger
    lateinit var jsonConfig: Json
    lateinit var translator: TranslatedText
  }

  companion object Feature : HttpClientPlugin<Config, RequestValidatorFeature> {

    override val key: AttributeKey<RequestValidatorFeature> = AttributeKey("CustomPipeline")

    override fun install(plugin: RequestValidatorFeature, scope: HttpClient) {
      val phase = PipelinePhase("Before")

      // Placing the phase before Before makes the check run ahead of every other receive-phase
      // interceptor.
      scope.receivePipeline.insertPhaseBefore(HttpReceivePipeline.Phases.Before, phase)
      scope.receivePipeline.intercept(phase) {
        val response = it.call.response
        plugin.checkResponse(response)
        // Reached only when checkResponse did not throw, so failing responses never continue down
        // the pipeline.
        proceed()
      }
    }

    override fun prepare(block: Config.() -> Unit): RequestValidatorFeature {
      return RequestValidatorFeature(Config().apply(block))
    }
  }

  private suspend fun checkResponse(response: HttpResponse) {
    val contentType = response.contentType()
    // A missing content type is still checked; only an explicit non-JSON type skips validation,
    // even for error statuses.
    if (contentType != null && !contentType.match(ContentType.Application.Json)) {
      return // ignore non json responses
    }

    val translator = config.translator
    val logger = config.logger
    val jsonConfig = config.jsonConfig

    logger.log("Verifying call to ${response.request.url.fullPath}")
    logger.log("Response status ${response.status.value} (${response.status.description}")
    val status = response.status.value
    // Specific codes are tried first, so 401, 403 and 500 never reach the generic branch; 404
    // falls into it, while 200 or 302 matches nothing and passes through.
    when (status) {
      HttpStatusCode.Unauthorized.value -> {
        logger.log(response.call.request.url.fullPath)
        val error = ApiError(
          translator.getTranslatedText(Texts.UNAUTHORIZED),
          HttpStatusCode.Unauthorized.value
        )
        // The error goes to apiErrorsChannel before being thrown to the caller.
        apiErrorsChannel.emit(error)
        throw error
      }
      HttpStatusCode.Forbidden.value -> {
        logger.log(response.call.request.url.fullPath)
        val defaultResponse = readDefaultResponse(response, jsonConfig, logger)

        if (defaultResponse != null) {
          throw ApiError.Forbidden(
            defaultResponse.message
              ?: translator.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR),
            HttpStatusCode.Unauthorized.value
          )
        } else {
          throw ApiError.Forbidden(
            translator.getTranslatedText(Texts.UNAUTHORIZED),
            HttpStatusCode.Unauthorized.value
          )
        }
      }
      // The body is not read here, so any server-supplied message is dropped in favour of
      // translated text.
      HttpStatusCode.InternalServerError.value -> {
        logger.log(response.call.request.url.fullPath)
        throw ApiError(
          translator.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR),
          status
        )
      }
      !in 0..399 -> {
        logger.log(response.call.request.url.fullPath)
        val defaultResponse = readDefaultResponse(response, jsonConfig, logger)
        if (defaultResponse == null) {
          throw ApiError(
            translator.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR),
            status
          )
        } else {
          val error = ApiError(
            defaultResponse.message
              ?: translator.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR),
            status,
            defaultResponse.error,
            defaultResponse.errorDialog
          )

          if (defaultResponse.errorDialog != null) {
            // Unconfined starts the emit at once on the current thread, and the throw below runs
            // once the emit returns or first suspends.
            scope.launch(Dispatchers.Unconfined) {
              emitApiError(error)
            }
          }

          throw error
        }
      }
    }
  }

  /**
   * Reads the whole body into memory and decodes it; malformed or non-matching JSON is logged and
   * yields null, so callers fall back to translated text.
   */
  private suspend fun readDefaultResponse(
    response: HttpResponse,
    json: Json,
    logger: Logger
  ): DefaultResponse? {
    val channel = response.bodyAsChannel()
    val buffer = channel.toByteArray()

    return runCatching {
      json.decodeFromString(json.serializersModule.serializer<DefaultResponse>(), buffer.decodeToString())
    }
      .onFailure {
        logger.logE(it)
      }.getOrNull()
  }
}
