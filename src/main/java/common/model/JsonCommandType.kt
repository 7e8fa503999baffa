/*
 * Lists the two JSON command kinds. Each constant serializes under the same text it keeps in
 * serialName, Display or Document.
 */
package common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.common.domain.model.JsonCommandType")
enum class JsonCommandType(val serialName: String) {
    @SerialName("Display")
    DISPLAY("Display"),

    @SerialName("Document")
    DOCUMENT("Document")
}
