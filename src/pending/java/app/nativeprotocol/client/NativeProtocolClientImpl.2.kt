package app.nativeprotocol.client

import auth2.NativeAuthProvider
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.settings4.SettingsStore
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
import app.status.LoadState

/**
 * Native Protocol client implementation.
 *
 * Sends one or more commands over TCP/IP or USB, depending on the configured protocol mode.
 *
 * @property settings [SettingsStore] instance that provides the protocol configuration.
 * @property tcpSocket [TcpIpClientDependencies] instance used when the protocol mode is TCP/IP.
 * @property usbConnection [UsbRs232ClientDependencies] instance used when the protocol mode is USB.
 */
class NativeProtocolClientImpl(
    internal val settings: SettingsStore,
    internal val tcpSocket: TcpIpClientDependencies,
    internal val usbConnection: UsbRs232ClientDependencies,
) : NativeAuthProvider {

    /**
     * Use this property to decide if the Native Protocol device is busy.
     */
    var busy: Boolean = false

    /**
     * Sends `FtScanClose` command and ignores its results.
     */
    internal suspend fun closeScan() {
        // The empty collect() is what actually sends the command. Responses and any Failure are
        // dropped.
        sendCommands(NativeProtocolCommand.FtScanClose.command).collect()
    }

    /**
     * Sends [commands] using the stored protocol configuration.
     */
    @Synchronized
    override fun requestToken(vararg commands: String): Flow<LoadState<ProtocolResponse>> =
        sendCommands(*commands)

    /**
     * Sends [commands] using the stored protocol configuration.
     */
    @Synchronized
    override fun refreshToken(vararg commands: String): Flow<LoadState<ProtocolResponse>> =
        sendCommands(*commands)

    /**
     * Sends [commands] using a custom [NativeProtocolConfig].
     *
     * Socket based Native Protocol implementations require an IP address to communicate to, or
     *   a custom USB Parameter Config for USB RS232 based one.
     *
     * @param protocolConfig configuration that can be custom
     * @return Flow of [LoadState] with the [ProtocolResponse].
     */
    override fun requestTokenWithConfig(
        vararg commands: String,
        protocolConfig: NativeProtocolConfig?,
    ): Flow<LoadState<ProtocolResponse>> =
        flow {
            // A custom config skips the retry and the catch, so connection errors reach the
            // collector as exceptions, and TCP/IP responses skip onResponse. A null config falls
            // to the else branch.
            when (val mode = protocolConfig?.mode) {
                is NativeProtocolMode.TcpIp -> tcpSocket.execute(mode.hostname, mode.port, *commands)
                    .flowOn(tcpSocket.ioDispatcher)
                    .let { results ->
                        emitAll(results)
                    }

                // As with a custom TCP/IP config, errors are neither retried nor turned into a
                // Failure.
                NativeProtocolMode.Usb -> usbConnection.execute(*commands)
                    .flowOn(usbConnection.ioDispatcher)
                    .let { results ->
                        emitAll(results)
                    }

                // Without a custom configuration the stored one is used
                else -> emitAll(sendCommands(*commands))
            }
        }

    /**
     * Sends [commands] using the stored protocol configuration.
     *
     * @return Flow of [LoadState] with the [ProtocolResponse].
     */
    @Synchronized
    override fun revokeToken(vararg commands: String): Flow<LoadState<ProtocolResponse>> =
        sendCommands(*commands)

    /**
     * Function to enable automatic document closure.
     *
     * @return Flow of [LoadState] with the [ProtocolResponse].
     */
    fun enableAutomaticClosure(): Flow<LoadState<ProtocolResponse>> {
        return sendCommands(NativeProtocolCommand.FsLoc.EnableAutomaticClosure.command)
    }

    /**
     * Function to send GPS commands.
     *
     * @param command GPS command.
     * @return Flow of [LoadState] with the [ProtocolResponse].
     */
    fun sendGpsCommand(command: NativeProtocolCommand.FsGps): Flow<LoadState<ProtocolResponse>> {
        return sendCommands(command.command)
    }

    /**
     * Function to request fiscal register information.
     *
     * @return Flow of [LoadState] with the [ProtocolResponse] containing register data.
     */
    @Synchronized
    fun requestFrInfo(): Flow<LoadState<ProtocolResponse>> {
        // @Synchronized only guards building the flow. The command is sent later, when the
        // returned flow is collected, outside the lock.
        return sendCommands(NativeProtocolCommand.FrInfo.command)
    }

    /**
     * Function to request document information.
     *
     * @return Flow of [LoadState] with the [ProtocolResponse] containing document data.
     */
    fun requestDocInfo(): Flow<LoadState<ProtocolResponse>> {
        return sendCommands(NativeProtocolCommand.FtDocInfo.command)
    }

    /**
     * Function to request DaldeNor state.
     *
     * @return Flow of [LoadState] with the [ProtocolResponse] containing DaldeNor status.
     */
    fun requestDaldenorState(): Flow<LoadState<ProtocolResponse>> {
        return sendCommands(NativeProtocolCommand.FtDaldenorState.command)
    }

    /**
     * The flow is cold. Nothing is sent until it is collected, and every collection reads the
     * stored settings again and sends the commands again.
     */
    private fun sendCommands(vararg commands: String): Flow<LoadState<ProtocolResponse>> =
        flow {
            // this is the builder's collector, so every response and Failure goes to whoever
            // collects the returned flow.
            SendCommandsCoroutine(this, commands)
        }

}
