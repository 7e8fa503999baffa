/*
 * Opens a Ktor TCP connection to the given host and port, with the socket timeout set to the
 * response timeout in milliseconds.
 */
package app.nativeprotocol.client

import io.TcpIpClientDependencies
import io.ktor.network.sockets.aSocket
import io.responseTimeout

class TcpIpSendCommandCoroutine(
    private val dependencies: TcpIpClientDependencies,
    private val hostname: String,
    private val port: Int
) {
    suspend operator fun invoke() = aSocket(dependencies.tcpClient).tcp().connect(hostname, port) {
        socketTimeout = responseTimeout.inWholeMilliseconds
    }
}
