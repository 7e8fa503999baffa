/*
 * Wraps a native-protocol response code in a data class.
 */
package app.fiscal.model

import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode

data class Code(
        val value: NativeProtocolResponseCode
)
