// Stand-in for Farly's offerwall request and its builder (com.farly.farly.model, not served).
package com.farly.farly.model

class OfferWallRequest(val userId: String?, val userAge: Int?, val userGender: Gender?)

class OfferWallRequestBuilder {
    private var userId: String? = null
    private var userAge: Int? = null
    private var userGender: Gender? = null

    fun setUserId(userId: String) = apply { this.userId = userId }
    fun setUserAge(age: Int?) = apply { userAge = age }
    fun setUserGender(gender: Gender) = apply { userGender = gender }
    fun build() = OfferWallRequest(userId, userAge, userGender)
}

enum class Gender { MALE, FEMALE }
