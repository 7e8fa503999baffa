package app.nativeprotocol.response

/** The card-payment information reply, as the module's text; its callers read no field of it. */
data class FtCardInfo(val reply: String)
