package app.nativeprotocol.response

/** The confirmation that a batch of document (Ft) commands was accepted. */
data object FtResult
