package com.dorvovan.oaf.apiv3.device.scanner

/**
 * A barcode scanner of the DorvoVan terminal's SDK, which ScannerImpl implements and the SDK manager
 * (app.sdk.DeviceProviderImpl) holds. Only the members whose types the tree declares are here.
 */
interface Scanner {
    /** Releases the decoder that single-frame decoding keeps. */
    fun closeDecoder()

    /** The text of the barcode in an image of the given size, or null where none is found. */
    fun decode(data: ByteArray, inWidth: Int, inHeight: Int): String?

    /** Stops a running scan. */
    fun stopScan()
}
