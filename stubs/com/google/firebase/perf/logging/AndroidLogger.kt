// Stand-in for Firebase Performance's logger (firebase-perf is not served): the shared instance only.
package com.google.firebase.perf.logging

class AndroidLogger private constructor() {
    companion object {
        private val instance = AndroidLogger()

        @JvmStatic
        fun getInstance(): AndroidLogger = instance
    }
}
