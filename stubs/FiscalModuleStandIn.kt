/*
 * A local stand-in for the fiscal module (a device that can't be had here), on the loopback
 * interface. It speaks the module's TCP framing: it reads requests `01 01 lenHi lenLo <windows-1250
 * data> LRC`, checks each request's LRC (XOR of the data), and answers `lenHi lenLo data LRC`. It keeps
 * every request it read, in order. A request whose frame or LRC is wrong gets the communication-error
 * status 0x04; any other gets the reply that `answers` holds for the longest matching command prefix,
 * else the success status 0x06. It is not the module: it keeps no documents, days or fiscal memory.
 * Tests point the client at it with a NativeProtocolConfig(TcpIp("127.0.0.1", port)).
 */
package stubs

import java.io.DataInputStream
import java.io.EOFException
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.charset.Charset
import java.util.Collections
import kotlin.concurrent.thread

class FiscalModuleStandIn : AutoCloseable {

    private val cp1250 = Charset.forName("windows-1250")
    private val server = ServerSocket(0, 8, InetAddress.getLoopbackAddress())

    val port: Int get() = server.localPort

    /** The requests read so far, as text. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Replies by command prefix; a reply is the reply's text (a status byte or tab-separated data). */
    val answers: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())

    /** When set, every reply is sent with this LRC instead of the right one. */
    @Volatile
    var wrongLrc: Byte? = null

    init {
        thread(isDaemon = true, name = "fiscal-module-stand-in") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { socket.use { serve(DataInputStream(it.getInputStream()), it.getOutputStream()) } }
            }
        }
    }

    private fun serve(input: DataInputStream, output: java.io.OutputStream) {
        while (true) {
            val head = ByteArray(4)
            try { input.readFully(head) } catch (e: EOFException) { return }
            val size = (head[2].toInt() and 0xFF) * 256 + (head[3].toInt() and 0xFF)
            val data = ByteArray(size).also { input.readFully(it) }
            val lrc = input.readByte()
            val text = String(data, cp1250)
            requests += text
            val reply = if (head[0].toInt() != 1 || head[1].toInt() != 1 || lrc != xor(data)) {
                "\u0004"
            } else {
                answers.entries.filter { text.startsWith(it.key) }.maxByOrNull { it.key.length }?.value ?: "\u0006"
            }
            val bytes = reply.toByteArray(cp1250)
            output.write(byteArrayOf((bytes.size / 256).toByte(), (bytes.size % 256).toByte()) + bytes + (wrongLrc ?: xor(bytes)))
            output.flush()
        }
    }

    private fun xor(bytes: ByteArray): Byte = bytes.fold(0) { acc, b -> acc xor b.toInt() }.toByte()

    override fun close() = server.close()
}
