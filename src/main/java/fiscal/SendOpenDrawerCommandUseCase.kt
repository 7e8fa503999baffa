/*
 * Sends FtSignal.Code0x02 through requestToken and returns true only if the first emitted state is
 * Success.
 */
package fiscal

import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import app.fiscal.model.FxRepFResponse
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.status.LoadState
import kotlinx.coroutines.flow.first

class SendOpenDrawerCommandUseCase(
	private val nativeClient: NativeProtocolClientImpl,
) {

	suspend operator fun invoke(): Boolean {

		val commands = arrayOf(
			NativeProtocolCommand.FtSignal.Code0x02.command
		)

		// A Loading state emitted first yields false, and an empty flow makes first() throw.
		val result = nativeClient.requestToken<FxRepFResponse>(*commands).first()

		return result is LoadState.Success
	}
}
