/*
 * Charset resolved once, when the object is first used, and shared by the single-byte conversion
 * helper.
 */
package sk.aldatra.kit.provider.nativeprotocol.common.data.model

import java.nio.charset.Charset

internal object SupportedEncodingCharset {

    val CP_1250: Charset = Charset.forName(SupportedEncodingName.CP_1250.value)

}
