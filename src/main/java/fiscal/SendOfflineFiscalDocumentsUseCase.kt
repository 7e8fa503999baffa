/*
 * Sends the daldeNor send command through the native protocol client and reduces the outcome to a
 * Boolean, passing successResultOrNull a block that logs the daldeNor failure event.
 */
package fiscal

import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import app.flow.successResultOrNull
import app.fiscal.model.FxRepFResponse
import app.nativeprotocol.client.NativeProtocolClientImpl

class SendOfflineFiscalDocumentsUseCase(
	private val nativeClient: NativeProtocolClientImpl,
) {

	/**
	 * The handler is built on first use by invoking SendOfflineFiscalDocumentsTag.TAG, then reused
	 * for every later log call.
	 */
	private val errorLazy by lazy(SendOfflineFiscalDocumentsTag.TAG)

	/**
	 * Sends only the daldeNor send command; true only for a non-null response.
	 */
	suspend operator fun invoke(): Boolean {

		val commands = arrayOf(
			NativeProtocolCommand.FsDaldenorSend.command
		)

		val result: FxRepFResponse? = nativeClient.send<FxRepFResponse>(commands)
			.successResultOrNull {
				errorLazy.log(SendDaldenorFailure.FAILURE)
			}

		return result != null
	}
}
