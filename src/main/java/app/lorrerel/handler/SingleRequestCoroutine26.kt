package app.lorrerel.handler

internal class SingleRequestCoroutine26(
    private val responder: LorreRelResponder,
    private val id: String,
) : suspend () -> Unit {

    /**
     * Removes this client id from the failed print orders subscribers. No result is reported back.
     */
    override suspend fun invoke() {
        responder.sessionRepository.resendActivation(id)
    }
}
