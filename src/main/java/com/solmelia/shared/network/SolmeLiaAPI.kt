/*
 * Wraps the server's HTTP endpoints as suspend functions. Each function builds one request on a
 * single shared Ktor client, attaches credentials from `settings`, serializes a request model as
 * the body where one is needed, and decodes the reply into the declared return type. The client's
 * plugins are installed once, when the object is constructed, and apply to every call. No state is
 * kept between calls apart from the client itself and the push token that `sendPushToken` writes
 * into `settings`.
 */
package com.solmelia.shared.network

import com.solmelia.shared.Platform
import com.solmelia.shared.network.feature.RequestValidatorFeature
import com.solmelia.shared.network.model.request.CreateTicketRequest
import com.solmelia.shared.network.model.request.FileType
import com.solmelia.shared.network.model.request.GetQuestsRequest
import com.solmelia.shared.network.model.request.InstalledAppsRequest
import com.solmelia.shared.network.model.request.LoginRequest
import com.solmelia.shared.network.model.request.PushRequest
import com.solmelia.shared.network.model.request.RefCodeRequest
import com.solmelia.shared.network.model.request.RuleAcceptRequest
import com.solmelia.shared.network.model.request.SendMailRequest
import com.solmelia.shared.network.model.request.SendMessageToTicketRequest
import com.solmelia.shared.network.model.request.TaskClickRequest
import com.solmelia.shared.network.model.request.UsageRequest
import com.solmelia.shared.network.model.request.UserUpdateRequest
import com.solmelia.shared.network.model.request.WithdrawRequest
import com.solmelia.shared.network.model.response.DefaultResponse
import com.solmelia.shared.network.model.response.FAQResponse
import com.solmelia.shared.network.model.response.FraudRequest
import com.solmelia.shared.network.model.response.GetContactListResponse
import com.solmelia.shared.network.model.response.GetHistoryResponse
import com.solmelia.shared.network.model.response.GetTicketDetailsResponse
import com.solmelia.shared.network.model.response.GetWithdrawInfo
import com.solmelia.shared.network.model.response.KycDetailsResponse
import com.solmelia.shared.network.model.response.LoginResponse
import com.solmelia.shared.network.model.response.OffersFilterResponse
import com.solmelia.shared.network.model.response.QuestsResponse
import com.solmelia.shared.network.model.response.RefcodeResponse
import com.solmelia.shared.network.model.response.RulesResponse
import com.solmelia.shared.network.model.response.RuntimeResponse
import com.solmelia.shared.network.model.response.SendMailResponse
import com.solmelia.shared.network.model.response.UserProfile
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.network.model.response.WithdrawResponse
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse

import kotlinx.serialization.json.Json

/**
 * The constructor properties are assigned before the `httpClient` initializer runs, so the
 * installers that receive `this@SolmeLiaAPI` can already read `settings`, `jsonConfig` and the
 * other properties.
 */
class SolmeLiaAPI(
    val platform: Platform,
    val settings: AppSettings,
    val translator: TranslatedText,
    val jsonConfig: Json,
    val logger: Logger,
) {

    /**
     * The client is created eagerly, once per instance, and reused by every method. Endpoints are
     * given as relative paths such as "user/rule", so they depend on the default-request setup
     * installed here to form a full URL.
     */
    private val httpClient = HttpClient {
        defaultRequest(ApiRequestConfigurer(this@SolmeLiaAPI))
        install(RequestValidatorFeature, RequestValidatorInstaller(this@SolmeLiaAPI))
        install(Logging, LoggingConfig)
        // Content negotiation is what lets the request model objects and plain maps passed to
        // `setBody` be serialized, and the typed `body()` results be decoded.
        install(ContentNegotiation, ContentNegotiationInstaller(this@SolmeLiaAPI))
        install(HttpTimeout, TimeoutInstaller)
        install(HttpCache)
    }

    /**
     * Methods that return `HttpResponse` hand back the response itself rather than a decoded
     * model, so callers inspect the status and content themselves.
     */
    suspend fun acceptRule(id: Int): HttpResponse {
        return httpClient.put("user/rule") {
            setAuth(settings)
            setBody(RuleAcceptRequest(id))
        }.body()
    }

    suspend fun privonorOpened(): HttpResponse {
        return httpClient.post("user/privonor") {
            setAuth(settings)
        }.body()
    }

    /**
     * Uses PUT on the same "user/contact" path that `getContactList` reads with GET, and decodes
     * the reply as the contact list.
     */
    suspend fun createSupportTicket(categoryId: Int, content: String): GetContactListResponse {
        return httpClient.put("user/contact") {
            setAuth(settings)
            setBody(CreateTicketRequest(categoryId, content))
        }.body()
    }

    suspend fun deleteAccount(): HttpResponse {
        return httpClient.post("user/delete") {
            setAuth(settings)
        }.body()
    }

    suspend fun getContactList(): GetContactListResponse {
        return httpClient.get("user/contact") { setAuth(settings) }.body()
    }

    suspend fun getFAQ(): FAQResponse {
        return httpClient.get("faq") { setAuth(settings) }.body()
    }

    /**
     * The `isWithdraw` flag, false by default, is applied inside the url block through
     * `SolmeLiaAPIUrlTypeConfig`, so one path serves both history views.
     */
    suspend fun getHistory(isWithdraw: Boolean = false): GetHistoryResponse =
        httpClient.get("user/amounts") {
            url(SolmeLiaAPIUrlTypeConfig(isWithdraw))
            setAuth(settings)
        }.body()

    suspend fun getKycDetails(): KycDetailsResponse {
        return httpClient.get("user/kyc") { setAuth(settings) }.body()
    }

    suspend fun getOffersFilters(): OffersFilterResponse =
        httpClient.get("user/quest/filters") { setAuth(settings) }.body()

    /**
     * Both flags default to false, so a call with no arguments sends false headers and an
     * unfiltered body.
     */
    suspend fun getQuests(
        isPrivonorSupported: Boolean = false,
        isPrivonorInitialized: Boolean = false,
        filterId: Int? = null,
        subFilterId: Int? = null
    ): QuestsResponse = httpClient.post("user/quest") {
        setAuth(settings)
        // The Privonor flags travel as headers, while the filter ids go in the body. Both ids default
        // to null.
        headers(SolmeLiaAPIHeadersConfig(isPrivonorSupported, isPrivonorInitialized))
        setBody(GetQuestsRequest(filterId, subFilterId))
    }.body()

    suspend fun getRefcode(): RefcodeResponse = httpClient.get("user/refcode") {
        setAuth(settings)
    }.body()

    suspend fun getRules(): RulesResponse = httpClient.get("rules") {
        setAuth(settings)
    }.body()

    /**
     * The ticket id is interpolated into the path, so ticket 42 is requested as "user/contact/42".
     * `sendMessageToTicket` writes to the same path with PUT.
     */
    suspend fun getTicketDetails(ticketId: Int): GetTicketDetailsResponse {
        return httpClient.get("user/contact/$ticketId") { setAuth(settings) }.body()
    }

    suspend fun getUser(): UserResponse = httpClient.get("user") {
        setAuth(settings)
    }.body()

    suspend fun getUserProfile(): UserProfile = httpClient.get("user/profile") {
        setAuth(settings)
    }.body()

    suspend fun getWithdrawInfo(): GetWithdrawInfo {
        return httpClient.get("user/withdraw") { setAuth(settings) }.body()
    }

    /**
     * The map is sent as the body exactly as given, with no model wrapping it. `kycSuccess` does
     * the same against a different path.
     */
    suspend fun kycError(kycResponse: Map<String, String>): HttpResponse {
        return httpClient.post("user/errkyc") {
            setAuth(settings)
            setBody(kycResponse)
        }.body()
    }

    suspend fun kycSuccess(kycResponse: Map<String, String>): HttpResponse {
        return httpClient.post("user/okkyc") {
            setAuth(settings)
            setBody(kycResponse)
        }.body()
    }

    /**
     * Of all the methods here, this is the only one that does not call `setAuth`. It sends only
     * the device map and the two ids, and `googleAccId` may be null.
     */
    suspend fun loginOrCreate(
        googleId: String,
        googleAccId: String?,
        deviceInfo: Map<String, String>
    ): LoginResponse {
        return httpClient.post("user/loginorcreate") {
            setBody(
                LoginRequest(
                    deviceInfo = deviceInfo,
                    googleId = googleId,
                    googleAccID = googleAccId
                )
            )
        }.body()
    }

    suspend fun registerTaskClick(taskId: Int): HttpResponse {
        return httpClient.post("user/owgo") {
            setAuth(settings)
            setBody(TaskClickRequest(taskId))
        }.body()
    }

    /**
     * The score is logged before the request is sent, so the log line appears even if the call
     * then fails.
     */
    suspend fun sendFraudScore(fraudScore: Float): HttpResponse {
        logger.log("fraud score sent $fraudScore")
        return httpClient.put("user/fraud") {
            setAuth(settings)
            setBody(FraudRequest(fraudScore))
        }.body()
    }

    /**
     * `ids` is forwarded as a single string. Any joining of several ids must already have been
     * done by the caller.
     */
    suspend fun sendInstalledApps(ids: String): DefaultResponse {
        return httpClient.put("user/installed") {
            setAuth(settings)
            setBody(InstalledAppsRequest(ids))
        }.body()
    }

    suspend fun sendMail(questID: Int): SendMailResponse {
        return httpClient.post("user/quests/sendemail") {
            setAuth(settings)
            setBody(SendMailRequest(questID))
        }.body()
    }

    /**
     * A null message is sent as an empty string. A null file becomes a null list, while a present
     * file is wrapped in a one-element list.
     */
    suspend fun sendMessageToTicket(
        ticketId: Int,
        message: String?,
        file: FileType?
    ): HttpResponse {
        return httpClient.put("user/contact/$ticketId") {
            setAuth(settings)
            setBody(
                SendMessageToTicketRequest(
                    message ?: "",
                    file?.let { listOf(it) })
            )
        }.body()
    }

    /**
     * The assignment below runs inside the builder lambda, before the request goes out. The token
     * is therefore kept in settings even when the send later throws.
     */
    suspend fun sendPushToken(pushToken: String): DefaultResponse {
        return httpClient.put("user/push") {
            setAuth(settings)
            setBody(PushRequest(pushToken))
            // stored while the request is still being built
            settings.pushToken = pushToken
        }.body()
    }

    /**
     * The caller supplies the complete request model, which is sent unchanged, unlike the other
     * methods that build their own model from plain arguments.
     */
    suspend fun sendRefcode(refCode: RefCodeRequest): DefaultResponse {
        return httpClient.put("user/refcode") {
            setAuth(settings)
            setBody(refCode)
        }.body()
    }

    suspend fun sendUsageStats(
        usages: List<UsageRequest.AppsUsageModel>,
        isDailyCheck: Boolean,
        isFirstTime: Boolean = false
    ): RuntimeResponse {
        return httpClient.put("user/runtimes") {
            setAuth(settings)
            // `isFirstTime` is checked first, so it wins over `isDailyCheck`. For example, (true,
            // true) gives 1, (false, true) gives 2 and (false, false) gives 0.
            setBody(
                UsageRequest(
                    intervalType = when {
                        isFirstTime -> 1
                        isDailyCheck -> 2
                        else -> 0
                    },
                    usages = usages
                )
            )
        }.body()
    }

    /**
     * Posts to the same "user" path that `getUser` reads with GET. `gender` goes into the `sex`
     * field, and the birthday string is passed through unformatted.
     */
    suspend fun updateUser(
        gender: Int,
        birthDay: String
    ): HttpResponse {
        return httpClient.post("user") {
            setAuth(settings)
            setBody(
                UserUpdateRequest(
                    birthday = birthDay,
                    sex = gender
                )
            )
        }.body()
    }

    /**
     * Both the amount and the currency are strings and are forwarded unchanged. No parsing or
     * range check happens here.
     */
    suspend fun withdraw(amount: String, amountCurrency: String): WithdrawResponse {
        return httpClient.put("user/withdraw") {
            setAuth(settings)
            setBody(
                WithdrawRequest(
                    amount = amount,
                    amountCurrency = amountCurrency
                )
            )
        }.body()
    }

}
