/*
 * Models the printer code list exchanged with a server through kotlinx.serialization: a flag
 * saying whether the printer code list is enabled, the printer entries and an optional new
 * timestamp. Each printer carries an id, a number, a name, usage-mode codes and an active flag
 * under short wire keys. Both classes compare, hash and print by every property, so decoded lists
 * can be compared element by element.
 */
package app.printers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.server.codelists.printers.model.PrintersDto")
class PrintersDto(
    val codeListPrintersEnabled: Boolean,
    val printers: List<PrinterDto> = emptyList(),
    @SerialName("newTimeStamp")
    val newTimestamp: String? = null,
) {

    /**
     * On decoding, "nr", "um" and "a" map to printerNumber, usageModes and active; a missing "um"
     * yields an empty list, while a missing id, nr, name or a fails the decode.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.provider.server.codelists.printers.model.PrintersDto.PrinterDto")
    class PrinterDto(
        val id: Int,
        @SerialName("nr")
        val printerNumber: Int,
        val name: String,
        @SerialName("um")
        val usageModes: List<Int> = emptyList(),
        @SerialName("a")
        val active: Boolean,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PrinterDto) {
                return false
            }
            if (id != other.id) {
                return false
            }
            if (printerNumber != other.printerNumber) {
                return false
            }
            if (name != other.name) {
                return false
            }
            if (usageModes != other.usageModes) {
                return false
            }
            if (active != other.active) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return id.hashCode().times(31).plus(printerNumber.hashCode()).times(31).plus(name.hashCode())
                .times(31).plus(usageModes.hashCode()).times(31).plus(active.hashCode())
        }

        override fun toString(): String {
            return "PrinterDto(id=$id, printerNumber=$printerNumber, name=$name, usageModes=$usageModes, active=$active)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PrintersDto) {
            return false
        }
        if (codeListPrintersEnabled != other.codeListPrintersEnabled) {
            return false
        }
        if (printers != other.printers) {
            return false
        }
        if (newTimestamp != other.newTimestamp) {
            return false
        }
        return true
    }

    /**
     * newTimestamp uses Kotlin's nullable hashCode, which gives 0 for null. Example: enabled
     * false, no printers and no timestamp gives 1237 times 31 = 38347, plus 1 for the empty list,
     * times 31 = 1188788.
     */
    override fun hashCode(): Int {
        return codeListPrintersEnabled.hashCode().times(31).plus(printers.hashCode()).times(31)
            .plus(newTimestamp.hashCode())
    }

    override fun toString(): String {
        return "PrintersDto(codeListPrintersEnabled=$codeListPrintersEnabled, printers=$printers, newTimestamp=$newTimestamp)"
    }
}
