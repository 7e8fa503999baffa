package app.io.channel

import androidx.emoji2.text.flatbuffer.MetadataList
import app.coin.model.ModuleLogRecord
import com.zalbenix.coinmodule.db.CoinDatabase
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.GlobalScope
import kotlinx.io.Buffer
import kotlinx.io.readAtMostTo
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.time.ZonedDateTime
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

object ByteBufferUtils {
    const val ZERO = 0

    fun observable(
        channel: ByteReadChannel,
        context: CoroutineContext,
        length: Long?,
        listener: suspend (Long, Long) -> Unit
    ): ByteReadChannel {
        return GlobalScope.writer(context, true) {
            ObservableChannelLoop(
                length,
                channel,
                listener
            )
                .invoke(this)
        }.channel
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
        source: Buffer,
        buffer: ByteBuffer,
        bytesToRead: Int
    ) {
        // The check runs before any limit change, so a short source throws with nothing copied or
        // consumed.
        if (source.size < bytesToRead)
            throw EOFException("Not enough bytes to read a buffer content of size $bytesToRead.")

        val limit = buffer.limit()

        try {
            // The limit is narrowed so that at most bytesToRead bytes fit. The finally block
            // restores it even if the copy throws.
            buffer.limit(buffer.position() + bytesToRead)
            // Reading from the source also advances it past the bytes copied.
            source.readAtMostTo(buffer)
        } finally {
            buffer.limit(limit)
        }
    }

    fun insertRecord(name: String) {
        // when the database is not yet initialized, we can do nothing with it
        if (CoinDatabase.instance == null) return

        try {
            val moment = ZonedDateTime.now()
            val record = ModuleLogRecord()
            record.logMessage = name
            record.updatedTime = moment

            val dao = CoinDatabase.instance.getModulesLogDao()
            val db = dao.database
            // The transaction is marked successful only when the insert succeeds, while it ends in
            // the finally block either way.
            db.beginTransaction()
            try {
                dao.insertStatement.insert(record)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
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
    fun readMp4Metadata(byteBuffer: MappedByteBuffer): MetadataList {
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

                    // Map fields are little-endian, unlike the big-endian directory. The returned
                    // list reads the root table at the position that the map's first int points to.
                    c.order(ByteOrder.LITTLE_ENDIAN)
                    return MetadataList.getRootAsMetadataList(c)
                }

                i++
            }
        }

        // This is reached when no meta table or no matching map exists.
        throw IOException("Cannot read metadata.")
    }

    fun createTypeInfo(kClass: KClass<*>, kType: KType?, type: Type?): TypeInfo {
        return TypeInfo(kClass, kType)
    }
}
