package app.lorrerel.handler

internal class SingleRequestCoroutine20(
    private val responder: LorreRelSingleRequestHandler,
    private val id: String,
) : suspend () -> Unit {

    /**
     * Requests a remote session for this client id. Nothing is returned.
     */
    override suspend fun invoke() {
        responder.sessionRepository.requestRemoteSession(id = id)
    }
}
