/*
 * Wraps a Uri collector so it accepts strings: each non-null string goes through Uri.parse, and
 * null passes on as null.
 */
package app.kiosk.logo

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

class LogoUriCollector(
    private val upstream: FlowCollector<Uri?>
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        upstream.emit(value?.let(Uri::parse))
    }
}
