/*
 * Exposes the field, which may be null, and a hook to run after clearing.
 */
package search

// A search field whose clear button DialogActionClickListener (type 3) handles.
interface SearchInputHolder {
    val inputField: android.widget.EditText?

    fun onInputCleared()
}
