/*
 * Shared network helpers: token header setup, a status-code constant and an error stream.
 */
@file:JvmName("SolmeLiaAPIKt")

package com.solmelia.shared.network

import com.solmelia.shared.util.AppSettings

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.HeadersBuilder

import kotlinx.coroutines.flow.MutableSharedFlow

fun HttpRequestBuilder.setAuth(settings: AppSettings) = headers { setAuth(settings) }
fun HeadersBuilder.setAuth(settings: AppSettings) { append("x-token", settings.token) }

const val BAN_STATUS_CODE = 406
/**
 * Having no replay or buffer, emit waits for current collectors, and errors emitted with none are
 * lost.
 */
val apiErrorsChannel = MutableSharedFlow<ApiError>()
