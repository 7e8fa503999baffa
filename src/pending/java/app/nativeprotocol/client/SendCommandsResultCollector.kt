package app.nativeprotocol.client

import app.fiscal.model.FtScanOpen
import app.status.LoadState
import io.TcpIpClientDependencies

/**
 * Result collector for the sendCommands flow: logs the final [LoadState] via the
 * [TcpIpClientDependencies] logger only when it is a [LoadState.Failure], recording the failure
 * together with the commands that were sent.
 *
 * @param dependencies the [TcpIpClientDependencies] bundle whose logger records the result.
 * @param commands the native-protocol commands that were sent; logged when the result is a failure.
 * @param result the final [LoadState] of the sendCommands flow.
 */
internal fun logSendCommandsResult(
    dependencies: TcpIpClientDependencies,
    commands: Array<String>,
    result: LoadState<FtScanOpen>
) {
    // Success is not logged here because sendCommands already logs it, and Loading is ignored.
    if (result is LoadState.Failure<*>) {
        dependencies.logger.post {
            // Commands are joined with ", ", so a command containing commas cannot be told apart
            // in the log.
            WarningMessage(
                "SendCommands: failure = [$result], commands = [${
                    commands.joinToString()
                }]"
            )
        }
    }
}
