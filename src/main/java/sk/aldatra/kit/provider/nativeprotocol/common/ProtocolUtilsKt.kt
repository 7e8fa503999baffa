/*
 * Validates a frame by XOR-ing its raw bytes and comparing the result with its stored checksum.
 */
package sk.aldatra.kit.provider.nativeprotocol.common

import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolData

internal fun ByteArray.calculateLRC(): Byte {
    var lrc: Byte = 0
    // An empty array yields 0, and the bytes 0x01 and 0x03 give 0x02.
    forEach { lrc = lrc.toInt().xor(it.toInt()).toByte() }
    return lrc
}

internal fun NativeProtocolData.checkLRC() {
    val calculatedLRC = raw.calculateLRC()
    check(this.lrc == calculatedLRC) {
        "Wrong LRC - was: ${calculatedLRC}, should be: ${this.lrc}."
    }
}
