package sk.aldatra.kit.provider.nativeprotocol.common.data.model

/**
 * Printer connection types, identified by [id].
 */
enum class NativeProtocolPrinterType(val id: String) {
    /**
     * For every entry, id is the same as the constant's name.
     */
    INTERNAL("INTERNAL"),

    SERIAL("SERIAL"),

    USB("USB"),

    NETWORK("NETWORK");

    companion object {}
}
