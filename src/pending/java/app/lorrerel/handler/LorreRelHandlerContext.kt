package app.lorrerel.handler

import app.lorrerel.LorreRelDtoSerializerImpl
import ea.I0_2
import kotlinx.coroutines.CoroutineDispatcher
import server.ServerController

class LorreRelHandlerContext(
    val coroutineScope: ServerController,
    val messageRouter: LorreRelDtoSerializerImpl,
    val responder: LorreRelResponder,
    val connectionRegistry: LorreRelSubscriptionHandler,
    val channelHandle: CoroutineDispatcher,
) {
    /**
     * Must be assigned before the first read, or an UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var currentSession: I0_2
    /**
     * The logger provider is created on first access only.
     */
    val lazyHolder = lazy(hostMessageHandlerLoggerProvider)
}
