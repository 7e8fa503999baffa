package com.dorvovan.oaf.apiv3.device.scanner

import android.os.Bundle

/** The configuration that [Scanner.initScanner] takes; ScannerImpl writes it into the decode service's bundle. */
class ScannerCfgEntity {
    var customBundle: Bundle? = null
    var isUsedFrontCcd: Boolean = false
    var isBulkMode: Boolean = false
    var interval: Int = 0
    var isAutoFocus: Boolean = true
    var isNeedPreview: Boolean = true
}
