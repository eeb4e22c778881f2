package app.facebook

import com.facebook.internal.Utility

// Hands the code and the items to a task run off the UI thread.
class NonUiRunner(@JvmField val items: List<Map<String, Any>>) : (String?, Int?) -> Unit {
    override fun invoke(text: String?, code: Int?) {
        // The text argument is unused; only code and items reach the task.
        Utility.runOnNonUiThread(androidx.core.content.res.a_2(3, code, items))
    }
}
