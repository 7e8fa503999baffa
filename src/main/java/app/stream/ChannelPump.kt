package app.stream

import io.ktor.utils.io.ByteChannel

/** A source or sink of bytes that copies them into or out of a channel (app.bills.ui's toByteReadChannel/toByteWriteChannel). */
interface ChannelPump {
    fun writeLoop(channel: ByteChannel)
    fun readLoop(channel: ByteChannel)
}
