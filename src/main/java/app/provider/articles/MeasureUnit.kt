/*
 * Describes a unit of measure: id, name, decimal places, a default quantity and whether it is a
 * plain or a weight unit. A secondary constructor sets defaultValue to 1 and type to DEFAULT.
 * MeasureUnitType.fromValue maps a stored integer back to the enum and falls back to DEFAULT for
 * unknown codes. Equality and hashing cover all five constructor properties.
 */
package app.provider.articles

class MeasureUnit(
    val measureUnitId: MeasureUnitId,
    val name: String?,
    val decimalPlaces: Int,
    val defaultValue: Int,
    val type: MeasureUnitType,
) {
    /** The default quantity as a number: the base that a barcode's package quantity multiplies. */
    val baseQuantity: Double get() = defaultValue.toDouble()

    /**
     * Short form for units that only need a name, decimals and id; its parameter order differs
     * from the primary constructor, so named arguments keep calls clear.
     */
    constructor(
        name: String?,
        decimalPlaces: Int,
        measureUnitId: MeasureUnitId,
    ) : this(
        measureUnitId = measureUnitId,
        name = name,
        decimalPlaces = decimalPlaces,
        defaultValue = 1,
        type = MeasureUnitType.DEFAULT
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeasureUnit) return false

        if (measureUnitId != other.measureUnitId) return false
        if (name != other.name) return false
        if (decimalPlaces != other.decimalPlaces) return false
        if (defaultValue != other.defaultValue) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = measureUnitId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + decimalPlaces
        result = 31 * result + defaultValue
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "MeasureUnit(id=${measureUnitId}, name=$name, decimalPlaces=$decimalPlaces, defaultValue=$defaultValue, type=$type)"
    }


    @JvmInline
    value class MeasureUnitId(val value: Short) {

        override fun toString() = "Id(value=$value)"
    }

    enum class MeasureUnitType(val value: Int) {
        DEFAULT(0),
        WEIGHT(1);

        companion object {
            /**
             * Scans every entry for a matching code; for example 1 gives WEIGHT, while 5 or -1
             * match nothing and give DEFAULT rather than throwing.
             */
            infix fun fromValue(value: Int): MeasureUnitType = values().firstOrNull { it.value == value } ?: DEFAULT
        }
    }
}
