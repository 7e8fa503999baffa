package app.connectivity

/** The SIM card's state, one for each TelephonyManager.SIM_STATE_* value. */
enum class SimState {
    ABSENT,
    CARD_IO_ERROR,
    CARD_RESTRICTED,
    NETWORK_LOCKED,
    NOT_READY,
    PERM_DISABLED,
    PIN_REQUIRED,
    PUK_REQUIRED,
    READY,
    UNKNOWN,
}
