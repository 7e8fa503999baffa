/*
 * Describes a document to send to the printer: its uuid, document type (a non-fiscal document by
 * default), optional printer type, software and pairing ids, and its text lines.
 */
package app.fiscal.model

import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolPrinterType

data class Order(
        val uuid: String,
        val type: NativeProtocolCommand.FtOpen.Type = NativeProtocolCommand.FtOpen.Type.NON_FISCAL_DOCUMENT,
        val printerType: NativeProtocolPrinterType? = null,
        val implementationSoftwareId: Int?,
        val pairingPid: String?,
        val orderLines: List<String>,
)
