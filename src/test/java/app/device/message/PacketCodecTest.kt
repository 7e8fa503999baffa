/*
 * Checks that the packet codec's receive callback pulls whole frames out of a byte stream, across
 * more than one read.
 */
package app.device.message

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class PacketCodecTest {
    @Test
    fun cutsTheLinksBytesIntoFramesDroppingNoiseAndBadChecksumsAndJoiningSplitReads() {
        val receiver = PacketCodec.ReceiveCallback(PacketCodec())
        val first = PacketCodec.buildFrame(byteArrayOf(1, 50), 252, 99, true)
        // Changing one byte after the frame is built spoils it, so the receiver must drop this
        // frame.
        val corrupt = PacketCodec.buildFrame(byteArrayOf(7), 3, 255, false).also { it[6] = 8 }
        val second = PacketCodec.buildFrame(ByteArray(300) { it.toByte() }, 247, 255, false)

        val bytes = byteArrayOf(0x55, 0x66) + first + corrupt + second
        // The last 100 bytes go into a second call, which splits the 300-byte payload of the
        // second frame, so the receiver must keep the partial bytes between calls.
        val frames = receiver.onReceive(bytes.copyOfRange(0, bytes.size - 100)) + receiver.onReceive(bytes.copyOfRange(bytes.size - 100, bytes.size))

        // Only the two intact frames come out, with the leading noise bytes and the spoiled frame
        // dropped.
        assertEquals(listOf(252 to 99, 247 to 255), frames.map { it.type to it.id })
        assertEquals(true, frames[0].flag)
        assertArrayEquals(byteArrayOf(1, 50), frames[0].payload)
        assertArrayEquals(ByteArray(300) { it.toByte() }, frames[1].payload)
    }
}
