/*
 * Treats QR payment as enabled exactly when the FrQrInfo command succeeds; the raw response
 * content is ignored, and any failure gives false.
 */
package fiscal

import app.fiscal.model.Raw
import app.flow.successOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

class IsQrPaymentEnabledNativeProtocolUseCase(private val client: NativeProtocolClientImpl) {
    suspend operator fun invoke(): Boolean {
        return client.sendNativeProtocolCommands<Raw>(NativeProtocolCommand.FrQrInfo.command).successOrNull() != null
    }
}
