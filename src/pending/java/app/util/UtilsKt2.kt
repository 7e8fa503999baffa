package app.util

import android.database.Cursor
import android.net.Uri
import codec.Header
import codec.SampleBlocks
import db.SupportDatabase
import java.io.File
import java.util.TreeMap
import schema.TableSchema.ForeignKeyRow
import schema.TableSchema.IndexInfo

/**
 * Only the path part of the URI is checked; a null path or any exception thrown while checking
 * gives false.
 */
internal fun Uri.isReadableUri(): Boolean =
    try {
        File(path ?: return false).let { it.exists() && it.canRead() }
    } catch (e: Exception) {
        false
    }

internal fun packSamples(samples: SampleBlocks, header: Header): ByteArray {
    // The output leaves out 32 of packedSize bytes, and block sb fills bytes sb*320 to sb*320+319,
    // so packedSize - 32 must be at least blockCount * 320.
    val rawBlocks = ByteArray(header.packedSize - 32)
    // Pack each block of 256 10-bit samples into 320 bytes, 4 samples into every 5 bytes
    for (sb in 0 until header.blockCount) {
        val rawBlock = ByteArray(320)
        for (i in 0 until 64) {
            val iSample = 4 * i
            val iRawSample = 5 * i
            // Every sample must fit in 10 bits: 4 samples of 10 bits make 40 bits, which is 5
            // bytes. For example, 0x3FF puts 0xFF into byte 0 and 0x3 into the low 2 bits of byte
            // 1.
            rawBlock[iRawSample] = (samples.blocks[sb].values[iSample] shl 0).toByte()
            rawBlock[iRawSample + 1] =
                ((samples.blocks[sb].values[iSample] shr 8) or (samples.blocks[sb].values[iSample + 1].toInt() shl 2)).toByte()
            rawBlock[iRawSample + 2] =
                ((samples.blocks[sb].values[iSample + 1] shr 6) or (samples.blocks[sb].values[iSample + 2].toInt() shl 4)).toByte()
            rawBlock[iRawSample + 3] =
                ((samples.blocks[sb].values[iSample + 2] shr 4) or (samples.blocks[sb].values[iSample + 3].toInt() shl 6)).toByte()
            rawBlock[iRawSample + 4] =
                (samples.blocks[sb].values[iSample + 3] shr 2).toByte()
        }
        rawBlock.copyInto(rawBlocks, sb * 320)
    }
    return rawBlocks
}

internal fun Cursor.readRows(): List<ForeignKeyRow> {
    val idIndex = getColumnIndex("id")
    val seqIndex = getColumnIndex("seq")
    val fromIndex = getColumnIndex("from")
    val toIndex = getColumnIndex("to")

    val result = mutableListOf<ForeignKeyRow>()
    while (moveToNext()) {
        val id = getInt(idIndex)
        val seq = getInt(seqIndex)
        val from = getString(fromIndex)
        val to = getString(toIndex)

        val row = ForeignKeyRow(from, id, seq, to)
        result.add(row)
    }
    // The rows are sorted by ForeignKeyRow's own ordering, so the cursor's row order does not
    // matter.
    return result.sorted()
}

internal fun SupportDatabase.readIndexInfo(
    indexName: String,
    isUnique: Boolean
): IndexInfo? {
    query("PRAGMA index_xinfo(`$indexName`)").use { cursor: Cursor ->
        val seqnoIndex = cursor.getColumnIndex("seqno")
        val cidIndex = cursor.getColumnIndex("cid")
        val nameIndex = cursor.getColumnIndex("name")
        val descIndex = cursor.getColumnIndex("desc")

        if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
            return null
        }

        // Both maps are keyed by seqno, so the two lists come out in index order and stay aligned
        // entry for entry.
        val sortedColumns = TreeMap<Int, String>()
        val sortedOrders = TreeMap<Int, String>()

        while (cursor.moveToNext()) {
            // In SQLite, a negative cid marks the rowid or an expression rather than a table
            // column.
            if (cursor.getInt(cidIndex) < 0) {
                continue
            }
            val seqno = cursor.getInt(seqnoIndex)
            val columnName = cursor.getString(nameIndex)
            val order = if (cursor.getInt(descIndex) > 0) "DESC" else "ASC"

            sortedColumns[seqno] = columnName
            sortedOrders[seqno] = order
        }

        return IndexInfo(indexName, isUnique, sortedColumns.values.toList(), sortedOrders.values.toList())
    }
}

/**
 * Every comma is replaced, so "1,5" becomes "1.5".
 */
internal fun String.commaToDot(): String = replace(",", ".")
