package app.lorrerel.handler

internal class SingleRequestCoroutine26(
    private val responder: LorreRelSingleRequestHandler,
    private val id: String,
) : suspend () -> Unit {

    /**
     * Passes this client id to dispose. No result is reported back.
     */
    override suspend fun invoke() {
        responder.sessionRepository.dispose(id = id)
    }
}
