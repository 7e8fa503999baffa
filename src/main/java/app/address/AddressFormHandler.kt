package app.address

import app.device.model.PairSecondaryDeviceRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel

/**
 * The kind picks which type captured is cast to, so each kind must be paired with a matching
 * captured value or the cast throws.
 */
class AddressFormHandler(
    val kind: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                (captured as androidx.compose.ui.focus.FocusManager).moveFocus(androidx.compose.ui.focus.FocusDirection.Next)
                return Unit
            }
            1 -> {
                // p1 must be the builder. The captured request becomes its body, with its type
                // data.
                val builder = p1 as HttpRequestBuilder
                builder.setBody(captured as PairSecondaryDeviceRequestDto)
                return Unit
            }
            else -> {
                // Only the first call on this handler sends a signal
                if (sent.compareAndSet(false, true)) {
                    @Suppress("UNCHECKED_CAST")
                    val channel = captured as Channel<Unit>
                    channel.trySend(Unit)
                }
                return Unit
            }
        }
    }

    /** Set by the call that sends the signal. */
    private val sent = AtomicBoolean(false)
}
