package app.kiosk.intro

/** Why the kiosk intro could not start a sale; the intro screen shows a message for each. */
enum class ErrorType {
    GENERAL_ERROR,
    NATIVE_PROTOCOL_COMMUNICATION_ERROR,
    OUT_OF_PAPER,
}
