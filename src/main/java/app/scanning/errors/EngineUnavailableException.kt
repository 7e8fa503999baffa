/*
 * Scan failure whose message starts with the given manufacturer name; LocalBarcodeScannerImpl maps
 * it to EngineUnavailable.
 */
package app.scanning.errors

class EngineUnavailableException(manufacturerName: String) : ScanException(manufacturerName + " device engine scanner not available!")
