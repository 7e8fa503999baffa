/*
 * Logs each Failure state passing through the TCP send flow, together with the commands joined
 * into one string; Loading and Success states are ignored, and nothing is emitted from here.
 */
package app.nativeprotocol.client

import app.status.LoadState
import app.status.PaymentError
import io.TcpIpClientDependencies
import logging.LogEvent

internal class FailureHandler(
    private val dependencies: TcpIpClientDependencies,
    private val commands: Array<String>,
) {
    suspend operator fun invoke(state: LoadState<PaymentError>) {
        if (state is LoadState.Failure) dependencies.logger.log {
            LogEvent.Message(
                "SendCommands: failure = [$state], " +
                        "commands = [${commands.joinToString()}]"
            )
        }
    }
}
