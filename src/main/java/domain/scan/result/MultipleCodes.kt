/*
 * A scan result that carries the raw scanned input string.
 */
package domain.scan.result

data class Multiple(val scannedInput: String) : ScanState.ScanResult
