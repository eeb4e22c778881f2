/*
 * Connects the signed-in user to the Privonor offerwall SDK and exposes two status checks that
 * pass straight to it. initializePrivonor starts the SDK with the application context, the build
 * hash and the user's id. Only in the finished-initialisation callback does it push the user's
 * profile and register the offerwall listener, so neither exists until the SDK reports success.
 * The listener turns offerwall open and close into the analytics events Offer_Started and
 * Offer_Ended.
 */
package com.solmelia.shared.offerwall

import android.content.Context

import com.solmelia.shared.Analytics
import com.solmelia.shared.BuildKonfig
import com.solmelia.shared.Platform
import com.solmelia.shared.ext.toGender
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.util.Gender
import com.solmelia.shared.util.Logger

import io.privonor.sdk.Privonor
import io.privonor.sdk.PrivonorGender
import io.privonor.sdk.PrivonorInitialisationListener
import io.privonor.sdk.PrivonorOfferwallListener

import java.util.Date

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus

class PrivonorUseCase(
    private val logger: Logger,
    private val analytics: Analytics
) {

    fun initializePrivonor(user: UserResponse.User) {
        // Init runs only while Privonor reports it uninitialised, so a later call with another user
        // keeps the first user's id and profile.
        if (!Privonor.isInitialized()) {
            Privonor.init(
                Platform.instance.appInstance.applicationContext,
                BuildKonfig.PRIVONOR_HASH,
                Privonor.Options()
                    .setUserId(user.id.toString()),
                object : PrivonorInitialisationListener {
                    // A null exception is dropped without any log line, so some failures leave no
                    // trace.
                    override fun onInitialisationError(exception: Exception?) {
                        exception?.let(logger::logE)
                    }

                    override fun onInitialisationFinished() {
                        logger.log("Privonor initialised")
                        Privonor.setProfile(
                            Platform.instance.appInstance.applicationContext,
                            "",
                            when (user.sex?.toGender()) {
                                Gender.MALE -> PrivonorGender.MALE
                                Gender.FEMALE -> PrivonorGender.FEMALE
                                else -> PrivonorGender.UNKNOWN
                            },
                            Clock.System.now()
                                .minus(DateTimePeriod(years = user.birthday ?: 0), TimeZone.currentSystemDefault())
                                .toEpochMilliseconds()
                                .let(::Date)
                        )

                        Privonor.setOfferwallListener(object : PrivonorOfferwallListener {
                            override fun onOfferwallClosed(type: String) {
                                analytics.logEvent("Offer_Ended")
                            }

                            override fun onOfferwallOpened(type: String) {
                                analytics.logEvent("Offer_Started")
                            }
                        })
                    }
                },
            )
        }
    }

    fun canShowOfferwall(): Boolean =
        Privonor.canShowOfferwall(Platform.instance.appInstance.applicationContext)

    fun isInitialized(): Boolean =
        Privonor.isInitialized()
}
