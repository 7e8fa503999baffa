/*
 * Serves two roles depending on what it wraps. With a TablesMapConfigurationDataSource, it
 * converts the stored tables map configuration into print DTOs. With a ByteArrayOutputStream, it
 * appends ASN.1 encodings, raw bytes and big-endian ints. Each method casts content to the type it
 * needs, so calling a method of the other role throws ClassCastException.
 */
package app.tables.config

import app.print.order.TablesMapConfigurationDto
import app.print.order.TablesMapTableDataDto
import app.print.order.MapPositionDto
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import sk.aldatra.kit.provider.lorrerel.data.model.dto.TableTypeDto
import tables.model.MapShape

// Backed either by the configuration data source or by an output buffer.
open class TablesMapConfigurationProvider private constructor(
    private val content: Any
) {

    /**
     * Holds a byte buffer, which the write methods require. (Kind 2 held an obfuscated library
     * object, x8.k_2, that nothing in the tree names; no caller passes a kind.)
     */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int) : this(ByteArrayOutputStream())

    constructor(dataSource: TablesMapConfigurationDataSource) : this(dataSource as Any)

    suspend fun getTablesMapConfiguration(): TablesMapConfigurationDto {
        // first takes only the value stored now; a missing or unparseable configuration arrives as
        // null and yields an empty default DTO.
        val configuration = (content as TablesMapConfigurationDataSource).flow.first()
        val imagePath: TablesMapConfigurationDto =
            if (configuration == null) TablesMapConfigurationDto() else TablesMapConfigurationDto(
                configuration.tables.map { coordinate ->
                    val type: TableTypeDto = when (coordinate.type) {
                        // The when is exhaustive over MapShape, so a new shape will not compile
                        // until it is mapped here.
                        MapShape.CIRCLE -> TableTypeDto.CIRCLE
                        MapShape.RECTANGLE -> TableTypeDto.RECTANGLE
                        MapShape.SQUARE -> TableTypeDto.SQUARE
                    }
                    TablesMapTableDataDto(
                        coordinate.tableId,
                        coordinate.groupId,
                        coordinate.name,
                        MapPositionDto(
                            coordinate.position.x,
                            coordinate.position.y
                        ),
                        coordinate.size,
                        coordinate.rotation,
                        type
                    )
                }
            )
        return imagePath
    }

    fun writeEncoded(encodable: org.bouncycastle.asn1.ASN1Object) {
        try {
            (content as ByteArrayOutputStream).write(encodable.getEncoded())
        } catch (e: Exception) {
            // getEncoded can throw IOException; it is rethrown unchecked with the same message and
            // the original as cause.
            throw RuntimeException(e.message, e)
        }
    }

    fun writeBytes(bytes: ByteArray?) {
        try {
            (content as ByteArrayOutputStream).write(bytes)
        } catch (e: Exception) {
            // A null array also makes the write throw, and that exception is wrapped the same way.
            throw RuntimeException(e.message, e)
        }
    }

    // Writes the value big-endian.
    fun writeInt(value: Int) {
        val buffer = content as ByteArrayOutputStream
        // write keeps only the low 8 bits, so each shift selects one byte: 0x01020304 gives 01 02
        // 03 04, and -1 gives FF FF FF FF.
        buffer.write(value shr 24)
        buffer.write(value shr 16)
        buffer.write(value shr 8)
        buffer.write(value)
    }
}
