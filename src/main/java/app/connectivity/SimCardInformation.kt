package app.connectivity

/** The SIM card as SimInfoProvider reads it; the serial number and operator are null unless the card is ready. */
data class SimCardInformation(
    val state: SimState,
    val serialNumber: String?,
    val operatorName: String?,
)
