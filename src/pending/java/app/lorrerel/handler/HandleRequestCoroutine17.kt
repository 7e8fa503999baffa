/*
 * Returns the nullable Int that the responder's session source reports from session().
 */
package app.lorrerel.handler

internal class HandleRequestCoroutine17(
    private val responder: LorreRelSingleRequestHandler,
    private val id: String,
) : suspend () -> Int? {

    override suspend fun invoke(): Int? {
        return responder.messageSender.sessionSource.session()
    }
}
