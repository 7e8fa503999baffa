package app.fiscal.model

import nativeprotocol.client.NativeProtocolClientUtils
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode

/**
 * The reply that ends a command batch, once its status is checked: a success status byte, or the
 * tab-separated data that the module returned.
 */
data class ResponseCodeWrapper(val reply: String) {

    /** The status that the reply stands for, or null when it carries data. */
    val code: NativeProtocolResponseCode?
        get() = try {
            NativeProtocolResponseCode.from(reply)
        } catch (e: IllegalArgumentException) {
            null
        }

    companion object {
        /** Throws the exception that an error status maps to; a success status or data passes. */
        fun fromReply(reply: String): ResponseCodeWrapper {
            with(NativeProtocolClientUtils) { reply.throwOnErrorCode(false) }
            return ResponseCodeWrapper(reply)
        }
    }
}
