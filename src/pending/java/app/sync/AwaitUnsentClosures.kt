package app.sync

class AwaitUnsentClosures(private val service: DocumentsSynchronizationServiceImpl) {
    /**
     * triggerValue is ignored, so every emission, true or false, sends one trigger.
     */
    suspend operator fun invoke(triggerValue: Boolean) {
        service.triggerChannel.send(Unit)
    }
}
