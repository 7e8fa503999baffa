package app.nativeprotocol.response

/** The confirmation that a batch of text-printing commands was accepted. */
data object TextResult
