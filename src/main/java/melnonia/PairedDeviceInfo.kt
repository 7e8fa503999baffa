/*
 * Plain value holder pairing a device serial number with its device type.
 */
package melnonia

data class PairedDeviceInfo(val serialNumber: String, val deviceType: String)
