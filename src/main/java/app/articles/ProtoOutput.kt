/*
 * Wraps either an OutputStream or an Android Context in one untyped target, and offers ASN.1-style
 * byte writers plus a local-image lookup. Each method casts target to the type it needs, so stream
 * methods work only on an instance built from a stream and getLocalImages only on one built from a
 * context; a mismatch throws ClassCastException. Writers either emit raw identifier, length and
 * content bytes themselves or delegate to Bouncy Castle primitives. The companion computes sizes
 * that match what writeIdentifier and writeLength emit.
 */
package app.articles

import android.content.Context
import android.net.Uri
import app.articles.data.parseVatCode
import app.articles.data.parseVatKey
import app.provider.articles.ArticleImageKey
import app.util.listPictures
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1OutputStream
import org.bouncycastle.asn1.ASN1Primitive
import java.io.IOException
import java.io.OutputStream

/**
 * Holds either an output stream for encoded output or the application context used to list local images.
 */
open class ProtoOutput {
    val target: Any

    constructor(output: OutputStream) {
        target = output
    }

    constructor(applicationContext: Context) {
        target = applicationContext
    }

    open fun newCodedOutput(): ASN1OutputStream {
        // DER gives the distinguished encoding, whereas newDirectOutput below uses DL,
        // definite-length encoding.
        return ASN1OutputStream.create(target as OutputStream, ASN1Encoding.DER)
    }

    open fun newDirectOutput(): ASN1OutputStream {
        return ASN1OutputStream.create(target as OutputStream, ASN1Encoding.DL)
    }

    /**
     * Pictures whose name fails parseVatKey are skipped; if two pictures yield the same key, toMap
     * keeps the later one.
     */
    open fun getLocalImages(): Map<ArticleImageKey, String> {
        return (target as Context).listPictures().mapNotNull { image ->
            parseVatKey(image.name)?.let { key ->
                key to Uri.fromFile(image).toString()
            }
        }.toMap()
    }

    /**
     * Write a single byte to the underlying output stream.
     *
     * @param value the byte to write.
     * @throws IOException if failed to write.
     */
    @Throws(IOException::class)
    open fun writeRawByte(value: Int) {
        (target as OutputStream).write(value)
    }

    @Throws(IOException::class)
    open fun writeRawBytes(value: ByteArray, offset: Int, length: Int) {
        (target as OutputStream).write(value, offset, length)
    }

    /**
     * Writes a length: a single byte below 128, otherwise a byte holding the count of
     * following big-endian length bytes with the high bit set.
     */
    @Throws(IOException::class)
    open fun writeLength(length: Int) {
        // Length bytes are filled from the end of the buffer; for 300 (0x012C) this writes 0x82
        // 0x01 0x2C, the first byte counting two length bytes.
        var value = length
        if (value >= 128) {
            var pos = 5
            val buffer = ByteArray(5)
            while (true) {
                val next = pos - 1
                buffer[next] = value.toByte()
                value = value ushr 8
                if (value == 0) {
                    pos -= 2
                    buffer[pos] = ((5 - next) or 0x80).toByte()
                    writeRawBytes(buffer, pos, 6 - next)
                    return
                }
                pos = next
            }
        }
        writeRawByte(value)
    }

    @Throws(IOException::class)
    open fun writeFields(fields: Array<ASN1Encodable>) {
        for (field in fields) {
            field.toASN1Primitive().encodeTo(target as OutputStream)
        }
    }

    @Throws(IOException::class)
    open fun writeBytesField(bytes: ByteArray, identifier: Int, withIdentifier: Boolean) {
        // The identifier is optional, but the length and content bytes always follow.
        writeOptionalTag(identifier, withIdentifier)
        writeLength(bytes.size)
        writeRawBytes(bytes, 0, bytes.size)
    }

    /**
     * Writes the fields with an indefinite length, terminated by two zero bytes.
     */
    @Throws(IOException::class)
    open fun setIsInGroup(
        isInGroup: Boolean,
        tag: Int,
        fields: Array<ASN1Encodable>
    ) {
        writeOptionalTag(tag, isInGroup)
        // 0x80 marks an indefinite length, which is why the two zero bytes below must close the
        // group.
        writeRawByte(128)
        writeFields(fields)
        writeRawByte(0)
        writeRawByte(0)
    }

    /**
     * Writes an identifier; tags of 31 and above follow the flags byte in base-128 groups.
     */
    @Throws(IOException::class)
    open fun writeIdentifier(flags: Int, tag: Int) {
        // For tag 200 this writes flags or 0x1F, then 0x81, then 0x48: 200 in base-128 groups with
        // the continuation bit set on all but the last byte.
        if (tag < 31) {
            writeRawByte(flags or tag)
        } else {
            val buffer = ByteArray(6)
            var pos = 5
            buffer[5] = (tag and 0x7f).toByte()
            var rest = tag
            while (rest > 127) {
                rest = rest ushr 7
                pos--
                buffer[pos] = (rest and 0x7f or 0x80).toByte()
            }
            pos--
            buffer[pos] = (flags or 0x1f).toByte()
            writeRawBytes(buffer, pos, 6 - pos)
        }
    }

    /**
     * Writes the identifier byte only if [withIdentifier] is set.
     */
    @Throws(IOException::class)
    open fun writeOptionalTag(identifier: Int, withIdentifier: Boolean) {
        // The identifier goes out as one raw byte, so only its low eight bits are written.
        if (withIdentifier) writeRawByte(identifier)
    }

    @Throws(IOException::class)
    open fun writePrimitive(primitive: ASN1Primitive) {
        primitive.encodeTo(target as OutputStream)
    }

    @Throws(IOException::class)
    open fun writePrimitives(primitives: Array<ASN1Primitive>) {
        for (primitive in primitives) {
            primitive.encodeTo(target as OutputStream)
        }
    }

    companion object {
        @JvmStatic
        fun computeFieldSize(value: Int): Int {
            // Counts identifier bytes in 7-bit groups, matching writeIdentifier; 200 gives 3.
            if (value < 31) {
                return 1
            }
            var rest = value
            var size = 2
            while (true) {
                rest = rest ushr 7
                if (rest == 0) {
                    return size
                }
                size++
            }
        }

        @JvmStatic
        fun computeSizeWithLength(value: Int, length: Boolean): Int {
            // Length-prefix size plus content size plus one optional identifier byte; 300 with
            // length set gives 3 + 300 + 1 = 304.
            val size = computeVarint32Size(value)
            return size + value + (if (length) 1 else 0)
        }

        @JvmStatic
        fun computeVarint32Size(value: Int): Int {
            // Counts length bytes in 8-bit groups, matching writeLength; 300 gives 3.
            if (value < 128) {
                return 1
            }
            var rest = value
            var size = 2
            while (true) {
                rest = rest ushr 8
                if (rest == 0) {
                    return size
                }
                size++
            }
        }
    }
}
