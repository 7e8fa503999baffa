/*
 * Fetches VAT breakdown info from the gateway and turns each VAT group with a non-zero gross
 * amount into a processed VAT entry. A failed request is logged and gives null. A successful reply
 * is parsed with VatList.parse, and any exception thrown there is not caught in this method.
 */
package bills.payment

import app.bill.BillProcessedVatInfo
import app.fiscal.model.VatList
import app.flow.NumberUtils.approxEquals
import app.flow.successResultOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.nativeprotocol.response.FtVatExInfo
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

/**
 * Use case responsible for retrieving information about processed VAT.
 */
class GetProcessedVatInfoUseCase(
    private val gateway: NativeProtocolClientImpl,
) {
    /**
     * Internal rather than private because MultiCaseLambda calls it to log the same VAT error.
     */
    internal val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("GetProcessedVatInfoUseCase") }

    suspend operator fun invoke(): List<BillProcessedVatInfo>? {
        val vatInfo = gateway.sendNativeProtocolCommands<FtVatExInfo>(NativeProtocolCommand.FtVatExInfo.command)
            .successResultOrNull { error ->
                logger {
                    LogEvent.MessageEvent.ErrorMessageEvent(
                        message = "Failed to get VAT info: $error",
                    )
                }
            }?.let { VatList.parse(it.reply) }

        // A missing parse result or a null vats list gives null, while an empty list goes on to
        // give an empty result.
        val vatItems = vatInfo?.vats ?: return null
        // Groups whose gross amount is approximately 0.0 are dropped: groups of 0.0 and 12.5 give
        // one entry, for 12.5.
        return vatItems
            .filter { !approxEquals(it.amountInclVat, 0.0) }
            .map {
                BillProcessedVatInfo(
                    vatGroupIndex = it.index,
                    ratePercent = it.ratePercent,
                    amountInclVat = it.amountInclVat,
                    vatAmount = it.vatAmount,
                )
            }
    }
}
