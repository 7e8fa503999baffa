/*
 * Binds one item to a selection callback as a no-argument click handler.
 */
package app.ui.components2

class OnSelectClick<I>(
    val onSelect: (I) -> Unit,
    val item: I
) : () -> Unit {
    override fun invoke() {
        onSelect(item)
    }
}
