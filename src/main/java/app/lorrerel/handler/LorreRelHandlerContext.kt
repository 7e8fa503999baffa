package app.lorrerel.handler

import app.lorrerel.LorreRelDtoSerializerImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import server.ServerController

class LorreRelHandlerContext(
    val coroutineScope: ServerController,
    val messageRouter: LorreRelDtoSerializerImpl,
    val responder: LorreRelResponder,
    val connectionRegistry: LorreRelSubscriptionHandler,
    val channelHandle: CoroutineDispatcher,
) {
    /** The running handler session; null before the first start and after a stop. */
    var currentSession: Job? = null
    /**
     * The logger provider is created on first access only.
     */
    val lazyHolder = lazy(HostMessageHandlerLoggerProvider)
}
