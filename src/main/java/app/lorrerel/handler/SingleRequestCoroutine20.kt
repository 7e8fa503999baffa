package app.lorrerel.handler

internal class SingleRequestCoroutine20(
    private val responder: LorreRelResponder,
    private val id: String,
) : suspend () -> Unit {

    /**
     * Removes this client id from the open tabs subscribers. Nothing is returned.
     */
    override suspend fun invoke() {
        responder.sessionRepository.checkActivation(id)
    }
}
