// Stand-in for OkSpin's error type (com.spin.ok.gp.utils.Error, not served).
package com.spin.ok.gp.utils

class Error(val code: Int, val msg: String?)
