/*
 * Frame payload bytes with their separately carried checksum; encode renders raw as cp1250 text.
 */
package sk.aldatra.kit.provider.nativeprotocol.common.data.model

import sk.aldatra.kit.provider.nativeprotocol.common.encodeToString

class NativeProtocolData(val raw: ByteArray, val lrc: Byte) {

    fun encode(): String = raw.encodeToString()
}
