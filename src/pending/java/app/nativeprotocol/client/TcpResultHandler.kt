/*
 * Logs a warning that names the commands for each Failure state in the TCP flow. handle returns
 * nothing, so states pass through onEach unchanged.
 */
package app.nativeprotocol.client

import app.status.LoadState
import logging.WarningMessageEvent
import io.TcpIpClientDependencies

class TcpResultHandler(
    private val tcp: TcpIpClientDependencies,
    private val commands: Array<String>,
) {
    fun handle(it: LoadState<*>) {
        if (it is LoadState.Failure) {
            tcp.logger.log {
                WarningMessageEvent("SendCommands: failure = [$it], commands = [${commands.joinToString()}]")
            }
        }
    }

}
