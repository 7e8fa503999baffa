package com.dorvovan.oaf.apiv3.device.scanner

/** Callbacks of a [Scanner]: the result of its initialisation, then each scan's result code and text. */
interface OnScannerListener {
    fun onInitResult(code: Int)

    fun onScannerResult(code: Int, result: String?)
}
