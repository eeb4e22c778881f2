// Stand-ins for internal classes of the Pollfish SDK (not served; obfuscated names): the views and
// jobs whose click handlers and calls the app's shared listeners forward to. Their bodies are not
// known, so they do nothing.
package com.pollfish.internal

import android.view.View

class c3_2 {
    companion object {
        @JvmStatic
        fun a(target: c3_2, view: View) = Unit

        @JvmStatic
        fun b(target: c3_2, view: View) = Unit
    }
}

class k3_2 {
    companion object {
        @JvmStatic
        fun a(target: k3_2, view: View) = Unit
    }
}

class n2_2 {
    companion object {
        @JvmStatic
        fun a(target: n2_2, view: View) = Unit
    }
}

class y2_2

class d5_2 {
    companion object {
        @JvmStatic
        fun b(target: d5_2, request: y2_2): Any? = null
    }
}
