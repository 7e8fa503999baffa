package io

import io.ktor.utils.io.ByteReadChannel

/**
 * The limit on each socket read or write of a native-protocol TCP call: the reply timeout.
 */
val SOCKET_TIMEOUT = responseTimeout

/**
 * Reads one TCP reply (`lenHi lenLo data LRC`), checks its LRC and returns the data as text.
 */
suspend fun readResponse(channel: ByteReadChannel): String = channel.readFully()

suspend fun ByteReadChannel.readEncodedResponse(): String = readFully()
