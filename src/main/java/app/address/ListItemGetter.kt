/*
 * Dispatches on kind. Kind 0 moves focus to the next field. Any other kind reads the element at
 * index p1 from the captured list and returns null, not the element.
 */
package app.address

class ListItemGetter(
    val kind: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (captured as androidx.compose.ui.focus.FocusManager).moveFocus(androidx.compose.ui.focus.FocusDirection.Next)
                return Unit
            }
            1 -> {
                // p1 must be a Number, and toInt truncates it, so 2.7 becomes index 2. An index
                // outside the list throws IndexOutOfBoundsException.
                val index = (p1 as Number).toInt()
                (captured as java.util.ArrayList<*>).get(index)
                return null
            }
            else -> {
                val index = (p1 as Number).toInt()
                (captured as List<*>).get(index)
                return null
            }
        }
    }
}
