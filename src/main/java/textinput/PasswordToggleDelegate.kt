/*
 * Exposes the field, which may be null, and a hook that refreshes the toggle.
 */
package textinput

// A password field's show/hide toggle, clicked through app.ui.ViewActionClickListener (type 5).
interface PasswordToggleDelegate {
    val editText: android.widget.EditText?

    fun refreshToggleState()
}
