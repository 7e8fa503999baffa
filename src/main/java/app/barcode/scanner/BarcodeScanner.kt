/*
 * Declares the contract for every barcode scanner here: one-shot and continuous scans, each
 * reported as a flow of states, plus the scan states it supports.
 */
package app.barcode.scanner

import scan.OneTimeSettings
import scan.ScanSettings.ContinuousSettings
import scan.ScanSettings.OneTimeMode
import scan.ScanState
import kotlinx.coroutines.flow.Flow

/**
 * Abstraction for any class that implements barcode scanning.
 */
interface BarcodeScanner {

    fun oneTimeScan(settings: OneTimeMode): Flow<OneTimeSettings>

    fun continuousScan(settings: ContinuousSettings): Flow<OneTimeSettings>

    val supportedTypes: Set<ScanState>
}
