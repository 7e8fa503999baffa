package sk.aldatra.kit.provider.nativeprotocol.client.data.model

/**
 * Result of a command batch whose reply the caller has already checked (throwOnErrorCode), so an
 * error code never gets here.
 */
sealed class NativeProtocolResponse {

    /**
     * The module accepted the batch.
     */
    data object General : NativeProtocolResponse()

    companion object {
        /**
         * A checked reply carries nothing more for the caller: a success code, or data that the
         * typed send functions parse themselves.
         */
        fun fromResponse(response: String): NativeProtocolResponse = General

        fun fromCode(code: String): NativeProtocolResponse = fromResponse(code)
    }
}
