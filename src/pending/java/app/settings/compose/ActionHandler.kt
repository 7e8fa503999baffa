/*
 * Runs an action chosen by kind. Kind 0 calls target as a callback, kind 1 sets a state holder's
 * value to Active, and any other kind resolves the default selection of a value source.
 */
package app.settings.compose

class ActionHandler(
    private val kind: Int,
    private val target: Any,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val callback = target as () -> Unit
                callback()
            }

            1 -> {
                val state = target as SettingsStateHolder
                state.value.value = IllegalStateHolder.Active
                Unit
            }

            else -> (target as ValueSource).select(ValueSelector.Default).resolve()
        }
    }
}
