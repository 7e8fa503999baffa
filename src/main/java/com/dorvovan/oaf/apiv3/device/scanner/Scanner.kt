package com.dorvovan.oaf.apiv3.device.scanner

/**
 * A barcode scanner of the DorvoVan terminal's SDK, which ScannerImpl implements and the SDK manager
 * (app.sdk.DeviceProviderImpl) holds.
 */
interface Scanner {
    /** Releases the decoder that single-frame decoding keeps. */
    fun closeDecoder()

    /** The text of the barcode in an image of the given size, or null where none is found. */
    fun decode(data: ByteArray, inWidth: Int, inHeight: Int): String?

    /** Stops a running scan. */
    fun stopScan()

    /** Prepares the scanner with [cfg]; [listener] gets the init result (0 when ready). */
    fun initScanner(cfg: ScannerCfgEntity, listener: OnScannerListener)

    /** Starts a scan that ends after [timeout] seconds; [listener] gets each result. */
    fun startScan(timeout: Int, listener: OnScannerListener): Int
}
