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
import app.status.PaymentError.PaymentBlockingError
import app.fiscal.model.FrInfo
import app.fiscal.model.FtErrUid
import app.nativeprotocol.response.FrResult
import app.nativeprotocol.response.FtResult
import app.nativeprotocol.response.TextResult
import app.fiscal.model.FtDaldenorState
import app.fiscal.model.FtDocInfo
import app.fiscal.model.ResponseCodeWrapper
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.last
import app.bill.Bill
import app.fiscal.model.FxRepFResponse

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
) : NativeAuthProvider, NativeProtocolClient {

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
    override fun requestToken(vararg commands: String): Flow<LoadState<ResponseCodeWrapper, PaymentBlockingError>> =
        sendCommands(*commands)

    /**
     * Sends [commands] using the stored protocol configuration.
     */
    @Synchronized
    override fun refreshToken(vararg commands: String): Flow<LoadState<ResponseCodeWrapper, PaymentBlockingError>> =
        sendCommands(*commands)

    /**
     * Sends [commands] using a custom [NativeProtocolConfig].
     *
     * Socket based Native Protocol implementations require an IP address to communicate to, or
     *   a custom USB Parameter Config for USB RS232 based one.
     *
     * @param protocolConfig configuration that can be custom
     * @return Flow of [LoadState] with the [ResponseCodeWrapper].
     */
    override fun requestTokenWithConfig(
        vararg commands: String,
        protocolConfig: NativeProtocolConfig,
    ): Flow<LoadState<ResponseCodeWrapper, PaymentBlockingError>> =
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
     * @return Flow of [LoadState] with the [ResponseCodeWrapper].
     */
    @Synchronized
    override fun revokeToken(vararg commands: String): Flow<LoadState<ResponseCodeWrapper, PaymentBlockingError>> =
        sendCommands(*commands)

    /**
     * Function to enable automatic document closure.
     *
     * @return Flow of [LoadState] with the [ResponseCodeWrapper].
     */
    fun enableAutomaticClosure(): Flow<LoadState<ResponseCodeWrapper, PaymentBlockingError>> {
        return sendCommands(NativeProtocolCommand.FsLoc.EnableAutomaticClosure.command)
    }

    /**
     * Function to send GPS commands.
     *
     * @param command GPS command.
     * @return Flow of [LoadState] with the [ResponseCodeWrapper].
     */
    fun sendGpsCommand(command: NativeProtocolCommand.FsGps): Flow<LoadState<ResponseCodeWrapper, PaymentBlockingError>> {
        return sendCommands(command.command)
    }

    /**
     * Function to request fiscal register information.
     *
     * @return Flow of [LoadState] with the [ResponseCodeWrapper] containing register data.
     */
    @Synchronized
    fun requestFrInfo(): Flow<LoadState<FrInfo, PaymentBlockingError>> {
        // @Synchronized only guards building the flow. The command is sent later, when the
        // returned flow is collected, outside the lock.
        return sendNativeProtocolCommands<FrInfo>(NativeProtocolCommand.FrInfo.command)
    }

    /**
     * Function to request document information.
     *
     * @return Flow of [LoadState] with the [ResponseCodeWrapper] containing document data.
     */
    fun requestDocInfo(): Flow<LoadState<FtDocInfo, PaymentBlockingError>> {
        return sendNativeProtocolCommands<FtDocInfo>(NativeProtocolCommand.FtDocInfo.command)
    }

    /**
     * Asks for the document information after [document] was sent; the reply is the module's last
     * document.
     */
    suspend fun requestToDocInfo(document: Bill): LoadState<FtDocInfo, PaymentBlockingError> =
        requestDocInfo().last()

    /**
     * Turns on the automatic closing of the day after the day's closure [result] came back.
     */
    suspend fun requestToSetAutomaticClosingDayNumbers(result: FxRepFResponse): LoadState<FxRepFResponse, PaymentBlockingError> =
        sendNativeProtocolCommands<FxRepFResponse>(NativeProtocolCommand.FsLoc.EnableAutomaticClosure.command).last()

    /**
     * The tree holds no command or request that issues a licence, so none is issued here.
     */
    override suspend fun issueLicence(): Boolean = false

    /**
     * Function to request DaldeNor state.
     *
     * @return Flow of [LoadState] with the [ResponseCodeWrapper] containing DaldeNor status.
     */
    fun requestDaldenorState(): Flow<LoadState<FtDaldenorState, PaymentBlockingError>> {
        return sendNativeProtocolCommands<FtDaldenorState>(NativeProtocolCommand.FtDaldenorState.command)
    }

    /**
     * The flow is cold. Nothing is sent until it is collected, and every collection reads the
     * stored settings again and sends the commands again.
     */
    fun sendCommands(vararg commands: String): Flow<LoadState<ResponseCodeWrapper, PaymentBlockingError>> =
        flow {
            // this is the builder's collector, so every response and Failure goes to whoever
            // collects the returned flow.
            SendCommandsCoroutine(this@NativeProtocolClientImpl, arrayOf(*commands))(this)
        }

    /**
     * Sends [commands] using the stored protocol configuration and reads the reply as [T]. The flow
     * skips Loading, so its first state is the batch's result.
     */
    inline fun <reified T : Any> sendNativeProtocolCommands(vararg commands: String): Flow<LoadState<T, PaymentBlockingError>> =
        sendCommands(*commands).filterNot { it is LoadState.Loading }.map { it.read(T::class) }

    override fun sendFr(commands: Array<out String>): Flow<LoadState<FrResult, PaymentBlockingError>> =
        sendNativeProtocolCommands<FrResult>(*commands)

    override fun sendFt(commands: Array<out String>): Flow<LoadState<FtResult, PaymentBlockingError>> =
        sendNativeProtocolCommands<FtResult>(*commands)

    override fun sendText(commands: Array<out String>): Flow<LoadState<TextResult, PaymentBlockingError>> =
        sendNativeProtocolCommands<TextResult>(*commands)

    /**
     * Sends the FtErrUid [command] and reads the uid and error code of the document that blocks the module.
     */
    fun sendFtErrUidCommand(command: String): Flow<LoadState<FtErrUid, PaymentBlockingError>> =
        sendNativeProtocolCommands<FtErrUid>(command)

    /**
     * Sends [commands] using the stored protocol configuration and reads the reply as [T].
     */
    @JvmName("requestTypedToken")
    inline fun <reified T : Any> requestToken(vararg commands: String): Flow<LoadState<T, PaymentBlockingError>> =
        sendNativeProtocolCommands<T>(*commands)

    /**
     * Sends [commands] using the stored protocol configuration and reads the reply as [T].
     */
    inline fun <reified T : Any> send(commands: Array<out String>): Flow<LoadState<T, PaymentBlockingError>> =
        sendNativeProtocolCommands<T>(*commands)

}
