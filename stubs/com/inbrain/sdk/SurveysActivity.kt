// Stand-in for inBrain's surveys screen (not served; obfuscated member b(), whose body is not known,
// so it does nothing).
package com.inbrain.sdk

class SurveysActivity {
    companion object {
        @JvmStatic
        fun b() = Unit
    }
}
