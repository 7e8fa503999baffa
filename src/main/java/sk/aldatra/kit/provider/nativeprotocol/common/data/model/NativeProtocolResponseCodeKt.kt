/*
 * Outcomes treated as success: plain OK and accepted card operations.
 */
package sk.aldatra.kit.provider.nativeprotocol.common.data.model

internal val nativeProtocolSuccessResponseCodes = setOf(
    NativeProtocolResponseCode.SUCCESS_OK,
    NativeProtocolResponseCode.SUCCESS_CARD_OPERATION_ACCEPTED,
)
