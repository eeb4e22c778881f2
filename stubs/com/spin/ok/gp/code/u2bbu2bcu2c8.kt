// Stand-ins for internal classes of the OkSpin SDK (not served; obfuscated names): the callback
// dispatchers the SDK's lambdas call, the JS bridge results, and the deferred jobs, whose bodies are
// not known and so do nothing.
package com.spin.ok.gp.code

import com.spin.ok.gp.OkSpin
import com.spin.ok.gp.utils.Error
import com.spin.ok.gp.web.BaseJsInterface
import org.json.JSONObject

object u2bbu2bcu2c8 {
    @JvmStatic
    fun b(callback: OkSpin.PubTaskNotifyCallback?, taskId: String?, err: Error?) = callback?.onNotifyFailed(taskId, err)

    @JvmStatic
    fun u(callback: OkSpin.PayoutCallback?, amount: Int) = callback?.onPayout(amount)
}

class u2bcu2bf {
    interface u2bb {
        fun ʻ(jsonObject: JSONObject)
    }
}

object u2c8 {
    @JvmStatic
    fun a(js: BaseJsInterface?, name: String?, json: JSONObject?) = js?.post(name, json)

    @JvmStatic
    fun e(js: BaseJsInterface?, name: String?, json: JSONObject?) = js?.post(name, json)
}

object u2bbu2bcu2bd {
    @JvmStatic
    fun a() = Unit
}

object u2bcu2bdu2bfu2c8 {
    @JvmStatic
    fun d() = Unit
}

object DeferredTask {
    @JvmStatic
    fun execute() = Unit
}
