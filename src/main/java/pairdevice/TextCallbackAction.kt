/*
 * A function object that forwards each received string unchanged to the wrapped callback.
 */
package pairdevice

class TextCallbackAction(
    private val callback: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(event: String) {
        callback.invoke(event)
    }

}
