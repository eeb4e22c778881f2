package com.solmelia.shared.sdk

import android.app.Activity
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.util.Logger

abstract class ExternalPartnerSdk(
    val analytics: Analytics,
    val logger: Logger,
    private val type: Type,
    private val params: Array<String>? = null
) {
    private var initialized: Boolean = false

    enum class Action {
        OFFERWALL, SURVEY, AD
    }

    enum class Type(val typeName: String) {
        SDK("sdk"),
        WEBVIEW("webview"),
        DEEPLINK("deeplink"),
        EXTERNAL("external")
    }

    abstract fun initWithUserID(user: UserResponse.User, activity: Activity)

    /**
     * Возвращает специальный параметр относящийся клику определённого типа у партнёра
     */
    abstract fun createClickParam(logicType: String, logicParam: String?): Any?

    /**
     * Срабатывает непосредственно перед показом конкретного SDK.
     * Если SDK не может обработать клик, то возвращает false
     */
    abstract fun checkIfCanHandleClick(params: Any): Boolean

    /**
     * Событие клика по рекламе. Если SDK партнёра не может обработать клик, то возвращает false
     */
    fun handleClick(activity: Activity, param: Any): Boolean {
        if (!checkIfCanHandleClick(param)) return false

        showPartnerScreen(activity, param)
        return true
    }

    abstract fun showPartnerScreen(activity: Activity, params: Any)

    /**
     * Событие старта партнёра
     */
    fun initSDK(user: UserResponse.User, activity: Activity) {
        if (initialized) return

        initWithUserID(user, activity)
        // Set only after initWithUserID returns. If it throws, the next initSDK call retries, and
        // later calls with another user are ignored.
        initialized = true
    }

    /**
     * Начало действия партнёра
     */
    fun sdkActionStarted(action: Action) {
        when (action) {
            Action.OFFERWALL -> analytics.logEvent("Offer_Started")
            Action.SURVEY -> analytics.logEvent("Survey_Started")
            Action.AD -> analytics.logEvent("Ad_Started")
        }
    }

    /**
     * Окончание действия партнёра
     */
    fun sdkActionEnded(action: Action) {
        when (action) {
            Action.OFFERWALL -> analytics.logEvent("Offer_Ended")
            Action.SURVEY -> analytics.logEvent("Survey_Ended")
            Action.AD -> analytics.logEvent("Ad_Ended")
        }
    }

    /**
     * Проверяет соответствует ли партнёр полученым данным.
     *
     * Если type == SDK, то logicParam (в нижнем регистре) должен
     * совпадать с одним из значений params.
     */
    fun checkSDK(logicType: String, logicParam: String?): Boolean {
        return when (type) {
            Type.SDK -> {
                if (logicType != type.typeName || logicParam.isNullOrEmpty()) return false
                // Only logicParam is lowercased, so entries in params must already be lowercase:
                // "Foo" matches "foo" but not "Foo". Null params never match.
                params?.any { param -> logicParam.lowercase() == param } ?: false
            }

            // These types match on logicType alone, and logicParam is ignored.
            Type.WEBVIEW, Type.DEEPLINK, Type.EXTERNAL -> logicType == type.typeName
        }
    }

    fun createParams(logicType: String, logicParam: String?): Any? {
        // createClickParam runs only for input that passes checkSDK. Other input returns null.
        return if (!checkSDK(logicType, logicParam)) null
        else createClickParam(logicType, logicParam)
    }

    /**
     * Extends Throwable rather than Exception, so catch (e: Exception) does not catch it.
     */
    class SDKException(message: String) : Throwable(message)
}
