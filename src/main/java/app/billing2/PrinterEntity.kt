package app.billing2

/**
 * A row of printerEntity. Protocol, address and port are set on the device, so a printer written
 * from the code lists has none until they are set.
 */
data class PrinterEntity(
    val id: Long,
    val printer_number: Int,
    val name: String,
    val usage_modes: List<Int>?,
    val active: Boolean?,
    val protocol: Int? = null,
    val ip_address: String? = null,
    val port: Int? = null,
)
