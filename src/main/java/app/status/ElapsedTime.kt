/*
 * Serializable span of time split into minutes, hours and days, serialized under a fixed name
 * instead of its class path.
 */
package app.status

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.tool.common.model.ElapsedTime")
data class ElapsedTime(
    val minutes: Int,
    val hours: Int,
    val days: Int
)
