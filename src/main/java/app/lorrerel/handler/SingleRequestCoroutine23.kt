/*
 * Suspending call that asks the responder's session repository to delete this id's activation.
 */
package app.lorrerel.handler

internal class SingleRequestCoroutine23(
    private val responder: LorreRelResponder,
    private val id: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        responder.sessionRepository.deleteActivation(id)
    }
}
