/*
 * Enumerates the two cameras a scan can use: back or front.
 */
package scan

enum class ScannerType {
    BACK_CAMERA,
    FRONT_CAMERA
}
