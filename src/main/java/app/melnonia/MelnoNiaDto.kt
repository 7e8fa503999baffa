/*
 * Holds decoded VAT groups together with an optional new timestamp.
 */
package app.melnonia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant
import app.flow.LocalInstantSerializer

/**
 * The melnoNia list has no default, so every payload must contain it, while an absent
 * "newTimeStamp" key leaves newTimestamp null.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.codelists.melnonia.data.model.MelnoNiaDto")
data class MelnoNiaDto(

    val melnoNia: List<VatGroupDto>,

    @SerialName("newTimeStamp")
    val newTimestamp: String? = null
) {

    /**
     * The wire keys "id", "val", "vf" and "vt" map to index, value, validFrom and validTo, and
     * both instants are required.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.provider.server.codelists.melnonia.data.model.MelnoNiaDto.VatGroupDto")
    data class VatGroupDto(

        @SerialName("id")
        val index: Int,

        @SerialName("val")
        val value: Double,

        @SerialName("vf")
        @Serializable(LocalInstantSerializer::class)
        val validFrom: Instant,

        @SerialName("vt")
        @Serializable(LocalInstantSerializer::class)
        val validTo: Instant
    )
}
