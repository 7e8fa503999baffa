/*
 * Pairing screen states: LOADING while pairing runs, ERROR after it fails.
 */
package pairdevice

enum class PairDeviceState {
    LOADING,
    ERROR
}
