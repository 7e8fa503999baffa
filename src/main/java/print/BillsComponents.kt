package print

import android.content.Context
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.printing.NativeProtocolCommandsCreatorImpl
import ui.resources.StringResources

/**
 * Bills components wrapper
 */
class BillsComponents(
    val source: NativeProtocolClientImpl,
    val api: NativeProtocolCommandsCreatorImpl,
    val applicationContext: Context,
    val analytics: StringResources,
) {
    /**
     * Keeps keys in insertion order.
     */
    val cache = LinkedHashMap<PrinterConfiguration, OrderPrinter>()
}
