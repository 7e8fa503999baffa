package app.nativeprotocol.response

/** The VAT-exemption information reply, as the module's text; its callers read no field of it. */
data class FtVatExInfo(val reply: String)
