/*
 * A serializable generic envelope that pairs a payload of any type with its command type and a
 * version string. The explicit serial name fixes the type name used in serialized output.
 */
package common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import logging.LogEventHandler

@Serializable
@SerialName("sk.aldatra.kit.provider.common.domain.model.GeneralJsonCommand")
data class GeneralJsonCommand<T>(
    val jsonType: JsonCommandType,
    val version: String,
    val payload: T
) {
    companion object {
        private val logger by lazy { LogEventHandler("GeneralJsonCommand") }
    }
}
