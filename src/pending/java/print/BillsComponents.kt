package print

import android.content.Context
import app.nativeprotocol.client.ClientContext
import app.printing.NativeProtocolCommandsCreatorImpl
import Pm.StringResources

/**
 * Bills components wrapper
 */
class BillsComponents(
    val source: ClientContext,
    val api: NativeProtocolCommandsCreatorImpl,
    val applicationContext: Context,
    val analytics: StringResources,
) {
    /**
     * Keeps keys in insertion order; null values are allowed.
     */
    val cache = LinkedHashMap<String, Any?>()
}
