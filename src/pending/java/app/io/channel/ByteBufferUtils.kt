package app.io.channel

import com.zalbenix.coinmodule.db.CoinDatabase
import com.zalbenix.coinmodule.db.CoinDatabase_Impl
import ea.h0_2
import entity.ModuleLogRecord
import io.ktor.utils.io.K_2
import io.ktor.utils.io.W_2
import io.ktor.utils.io.y_2
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import kotlin.coroutines.CoroutineContext

object ByteBufferUtils {
    const val ZERO = 0

    var database: W6.a_2? = null

    fun observable(
        channel: K_2,
        context: CoroutineContext,
        length: Long?,
        listener: suspend (Long, Long) -> Unit
    ): y_2 {
        return W_2.b(h0_2.a, context, true) {
            ObservableChannelLoop(
                length,
                channel,
                listener
            )
                .invoke(this)
        }.b
    }

    /**
     * The masks split all 32 bits into 3-bit groups from bit 0. Bit 0 of each group is kept, bit 1
     * becomes bit1 OR bit2, and bit 2 becomes bit1 AND bit2. For example, 4 (0b100) gives 2 and 6
     * gives 6.
     */
    fun mixBits(value: Int): Int {
        val lowerBits = 0x12492492 and value
        val upperBits = 0x24924924 and value
        return ((value and 0xc9249249.toInt()) or ((upperBits shr 1) or lowerBits)
                or ((lowerBits shl 1) and upperBits))
    }

    fun readBuffer(
        source: p8.a_2,
        buffer: ByteBuffer,
        bytesToRead: Int
    ) {
        val sourceNio = source.a
        val sourcePosition = source.b

        // The check runs before any limit change, so a short source throws with nothing copied or
        // consumed.
        if (source.c - sourcePosition < bytesToRead)
            throw EOFException("Not enough bytes to read a buffer content of size $bytesToRead.")

        val limit = buffer.limit()

        try {
            // The limit is narrowed so that at most bytesToRead bytes fit. The finally block
            // restores it even if the copy throws.
            buffer.limit(buffer.position() + bytesToRead)
            H8.d_2.b(sourceNio, buffer, sourcePosition)
        } finally {
            buffer.limit(limit)
        }

        // The source is advanced only after the copy succeeded.
        source.c(bytesToRead)
    }

    fun setPositionAndLimit(byteBuf: q8.a_2, child: ByteBuffer) {
        byteBuf.g(child.limit())
        byteBuf.b(child.position())
    }

    fun insertRecord(name: String) {
        // when the database is not yet initialized, we can do nothing with it
        if (CoinDatabase.INSTANCE == null) return

        try {
            val moment = hd.k_2.n()
            val record = ModuleLogRecord()
            record.name = name
            record.time = moment

            val dao = CoinDatabase.INSTANCE.getModulesLogDao()
            val db = dao.db as CoinDatabase_Impl
            // n() runs only when the insert succeeds, while j() in the finally block runs either
            // way.
            db.c()
            try {
                (dao.insertionAdapter as P6.c_2).g(record)
                db.n()
            } finally {
                db.j()
            }
        } catch (e: Exception) {
            // Failures are printed and swallowed, so logging never throws to the caller.
            e.printStackTrace()
        }
    }

    /**
     * Reads the 'Emji' metadata list from the 'meta' table.
     */
    @Throws(IOException::class)
    fun readMp4Metadata(byteBuffer: MappedByteBuffer): a2.b_2 {
        val c = byteBuffer.duplicate()
        c.order(ByteOrder.BIG_ENDIAN)

        // skip the version
        c.position(c.position() + 4)

        // Directory entries are 16 bytes each: tag, checksum, offset and length. Offsets are read
        // as unsigned.
        val tagCount = c.short.toInt() and 0xFFFF // no more than 100 tables are allowed

        if (tagCount > 100) throw IOException("Cannot read metadata.")

        // skip the rest of the table directory header
        c.position(c.position() + 6)

        var index = 0
        var offset = -1L

        while (index < tagCount) {
            // get the tag
            val tag = c.int // 4-bytes

            // skip the checksum
            c.position(c.position() + 4)

            offset = c.int.toLong() and 0xFFFFFFFFL

            // skip the length
            c.position(c.position() + 4)

            // 'meta' table found
            if (0x6D657461 == tag) {
                break
            }

            // reset to -1 so that we know whether the tag was found
            offset = -1L

            ++index
        }


        // once the offset of the meta table is known, look for the emoji data map in it

        if (offset != -1L) {
            // move to the meta table
            val size = offset - c.position()
            // The net effect is that the position becomes offset itself.
            c.position(c.position() + size.toInt())

            // skip the meta table header
            c.position(c.position() + 8 + 4)

            // Each map entry that follows is 12 bytes: type, offset and an ignored int.
            val udtaTagCount = c.int.toLong() and 0xFFFFFFFFL

            // read the data maps
            var i = 0

            while (i < udtaTagCount) {
                val type = c.int

                val offsetValue = c.int.toLong() and 0xFFFFFFFFL
                // 4 bytes to skip
                c.int
                // only the 'Emji' and 'emji' maps are wanted
                if (0x456D6A69 == type || 0x656D6A69 == type) {
                    // Map offsets are relative to the start of the meta table.
                    val newOffset = offsetValue + offset

                    // set the position
                    c.position(newOffset.toInt())

                    val metadata = a2.b_2()
                    metadata.b = c
                    // Map fields are little-endian, unlike the big-endian directory. The returned
                    // buffer keeps this order.
                    c.order(ByteOrder.LITTLE_ENDIAN)
                    // For example, with position 1000, a stored 12 and an int 8 at 1012: a = 1012,
                    // c = 1004, and d is the short at 1004.
                    metadata.a = c.getInt(metadata.b.position()) + metadata.b.position()
                    metadata.c = metadata.a - metadata.b.getInt(metadata.a)
                    metadata.d = metadata.b.getShort(metadata.c).toInt()

                    return metadata
                }

                i++
            }
        }

        // This is reached when no meta table or no matching map exists.
        throw IOException("Cannot read metadata.")
    }

    fun createTypeInfo(kClass: S8.c_2, kType: S8.n_2?, type: Type?): m8.a_2 {
        return m8.a_2(kClass, kType, type)
    }
}
