package app.nativeprotocol.response

/** The confirmation that a batch of register (Fr) commands was accepted. */
data object FrResult
