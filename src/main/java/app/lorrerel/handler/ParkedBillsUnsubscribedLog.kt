/*
 * Formats the parked bills count unsubscribe log line, ignoring its Unit argument.
 */
package app.lorrerel.handler

internal class ParkedBillsUnsubscribedLog(
    private val id: String,
) : Function1<Unit, String> {

    override fun invoke(p1: Unit): String {
        return "Unsubscribed from parked bills count $id"
    }
}
