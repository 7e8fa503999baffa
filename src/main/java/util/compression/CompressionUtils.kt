package util.compression

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import kotlinx.io.Sink

object CompressionUtils {
    @Throws(IOException::class)
    fun compress(content: ByteArray): ByteArray {
        val compressor = Deflater(Deflater.BEST_SPEED)
        val result = ByteArrayOutputStream()

        try {
            // use closes the stream, which finishes the deflate data, so result holds the complete
            // output before toByteArray.
            DeflaterOutputStream(result, compressor).use { it.write(content) }
        } finally {
            // The explicit end() in finally is needed: the stream was given its own Deflater, so
            // closing it does not end that Deflater. Without this, native memory stays held until
            // collection, and this runs even if write throws.
            compressor.end()
        }

        return result.toByteArray()
    }

    /**
     * Inflates exactly [compressedSize] bytes read from [content] into a buffer of [uncompressedSize] bytes.
     */
    @Throws(IOException::class)
    fun decompress(
        content: FileInputStream,
        compressedSize: Int,
        uncompressedSize: Int,
    ): ByteArray {
        val inflater = Inflater()
        try {
            val output = ByteArray(uncompressedSize)
            val buffer = ByteArray(2048)
            var totalBytesRead = 0
            var totalBytesInflated = 0
            // The loop stops when the data ends, when a preset dictionary is asked for, or once
            // compressedSize bytes are consumed. A dictionary request is then rejected by the
            // finished() check.
            while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
                val actualBytesRead = content.read(buffer, 0, minOf(buffer.size, compressedSize - totalBytesRead))
                if (actualBytesRead < 0) {
                    error("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected $compressedSize bytes")
                }
                inflater.setInput(buffer, 0, actualBytesRead)
                try {
                    // Each inflate writes at the current fill offset and no further than the space
                    // left in output.
                    totalBytesInflated += inflater.inflate(output, totalBytesInflated, uncompressedSize - totalBytesInflated)
                    totalBytesRead += actualBytesRead
                } catch (e: DataFormatException) {
                    // Rewrapped so malformed data surfaces as IllegalStateException, like the
                    // other failures here.
                    throw IllegalStateException(e.message)
                }
            }

            check(totalBytesRead == compressedSize) { "Didn't read enough bytes during decompression. expected=$compressedSize actual=$totalBytesRead" }
            check(inflater.finished()) { "Inflater did not finish" }

            return output
        } finally {
            inflater.end()
        }
    }

    /**
     * Wrapper around [InputStream] read methods which ensures that
     * a number of bytes requested is returned before the end of stream is reached.
     * If EOF is encountered before all requested bytes are read then an [IllegalStateException] is thrown.
     */
    @Throws(IOException::class)
    fun readFully(input: InputStream, length: Int): ByteArray {
        val buffer = ByteArray(length)
        var offset = 0
        while (offset < length) {
            // read may return fewer bytes than asked, so keep going until the buffer is full. A
            // length of 0 returns an empty array without reading.
            val newOffset = input.read(buffer, offset, length - offset)
            if (newOffset < 0) {
                error("Not enough bytes to read: $length")
            }
            offset += newOffset
        }
        return buffer
    }

    /**
     * Read a blob of data which is little endian.
     */
    @Throws(IOException::class)
    fun readLittleEndian(input: InputStream, size: Int): Long {
        val data = readFully(input, size)
        var accumulator = 0L
        for (i in 0 until size) {
            // Masking with 0xFF stops sign extension. For example, bytes 0x34, 0x12 give 0x1234.
            accumulator += data[i].toInt().and(0xFF).toLong() shl 8 * i
        }
        return accumulator
    }

    /**
     * Writes the given int as short (2 bytes) in little-endian format to the [ByteArrayOutputStream].
     * @param content The stream the value is appended to.
     * @param value The value to write.
     */
    @Throws(IOException::class)
    fun writeShort(content: ByteArrayOutputStream, value: Int) {
        writeLittleEndian(content, value.toLong(), 2)
    }

    /**
     * Write the given long value as a `width`-bytes little
     * endian value to the stream.
     */
    @Throws(IOException::class)
    fun writeLittleEndian(stream: ByteArrayOutputStream, value: Long, width: Int) {
        val buffer = ByteArray(width)
        for (i in 0 until width) {
            // Byte i holds bits 8*i upward. For example, value 0x1234 with width 2 writes 0x34
            // then 0x12, and higher bytes are dropped.
            buffer[i] = ((value shr 8 * i).toInt().toLong() and 0xFF).toByte()
        }
        stream.write(buffer)
    }

    /**
     * Writes the given int as a byte array in big-endian format to the [Sink].
     * @param value The value to write.
     * @param output The Sink to write the byte array to, which will be written using big-endian.
     */
    fun writeInt(value: Int, output: Sink) {
        // Most significant byte first, so 0x01020304 writes 01 02 03 04.
        output.writeByte((value ushr 24).toByte())
        output.writeByte((value ushr 16).toByte())
        output.writeByte((value ushr 8).toByte())
        output.writeByte(value.toByte())
    }
}
