/*
 * Serializable log record written to the daily file, with short JSON keys for time, level, tag,
 * message and an optional condensed stack trace.
 */
package filelog

import app.flow.LocalInstantSerializer
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import logging.LogQuantity

@Serializable
data class FileLogItem(
    @Serializable(with = LocalInstantSerializer::class)
    @SerialName("dt")
    val timestamp: Instant,
    @Serializable(with = LogQuantity.Companion.LogQuantitySerializer::class)
    @SerialName("lvl")
    val logQuantity: LogQuantity,
    @SerialName("tag")
    val tag: String,
    @SerialName("msg")
    val message: String?,
    @SerialName("st")
    val stackTrace: String? = null
)
