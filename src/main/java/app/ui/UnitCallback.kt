package app.ui

// Callback that does nothing.
object UnitCallback : () -> Unit {
    /**
     * A single shared instance; invoking it has no effect.
     */
    override fun invoke() {

    }

}
