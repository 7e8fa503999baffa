/*
 * Ignores its Unit argument and returns the unsubscribe text with the message appended; a null
 * message prints as null.
 */
package app.lorrerel.handler

internal class UnsubscribeFailedOrdersMessage(
    private val message: String?
) : (Unit) -> String {
    override fun invoke(p1: Unit): String =
        "Unsubscribed from failed orders $message"
}
