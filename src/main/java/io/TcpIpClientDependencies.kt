/*
 * Bundles a logger, a Ktor selector manager running on the given dispatcher, and a session lock
 * for a TCP/IP protocol client.
 */
package io

import app.semaphore.newSessionLock
import kotlinx.coroutines.CoroutineDispatcher
import logging.LogEventHandler
import io.ktor.network.selector.SelectorManager as TcpClient

class TcpIpClientDependencies(
    val ioDispatcher: CoroutineDispatcher
) {
    val logger = LogEventHandler("TcpIpNativeProtocolClient")
    val selectorManager = TcpClient(dispatcher = ioDispatcher)
    /**
     * Each instance makes its own lock, so only clients sharing this object serialize on it.
     */
    val mutex = newSessionLock()
}
