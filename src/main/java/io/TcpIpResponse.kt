package io

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readFully
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import sk.aldatra.kit.provider.nativeprotocol.common.checkLRC
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolData

/**
 * Equals 150 seconds, 30 seconds longer than ProtocolTimeouts.longTimeout.
 */
val responseTimeout = (
        2.minutes + 30.seconds
        )

/**
 * Reads one response, verifies its LRC and returns it encoded.
 */
suspend fun ByteReadChannel.readFully(): String =
    readNativeProtocolDataResponse()
        .apply { checkLRC() }
        .encode()

/**
 * Reads a two-byte big-endian length, that many data bytes and a single LRC byte.
 */
suspend fun ByteReadChannel.readNativeProtocolDataResponse(): NativeProtocolData {
    check(!isClosedForRead) { "Shouldn't be closed." }
    val headerBuffer = ByteArray(2).also { readFully(it) }
    // Masking with 0xFF stops negative bytes from sign-extending. For example, 0x01 and 0x2C give
    // 1 * 256 + 44 = 300 data bytes.
    val responseSize = headerBuffer[0].toInt().and(0xFF).times(256) + headerBuffer[1].toInt().and(0xFF)
    check(!isClosedForRead) { "Shouldn't be closed." }
    val data = ByteArray(responseSize).also { readFully(it) }
    check(!isClosedForRead) { "Shouldn't be closed." }
    // The LRC byte follows the data and is not counted in responseSize.
    val lrc = ByteArray(size = 1).apply { readFully(this) }
    return NativeProtocolData(
        raw = data,
        lrc = lrc[0]
    )
}
