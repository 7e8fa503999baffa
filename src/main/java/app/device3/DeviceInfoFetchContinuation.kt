/*
 * Passes the device info to applyConfig, then saves the last document reference of the first
 * cash-withdrawal entry, if both exist.
 */
package app.device3

import device2.DeviceInfo
import app.document2.DocumentType

suspend fun DeviceService.fetchDeviceInfo(deviceInfo: DeviceInfo) {
  applyConfig(deviceInfo)

  deviceInfo.posLastDocumentNumbers
    .find { it.documentType == DocumentType.CASH_WITHDRAWAL }
    ?.lastDocumentReference
    ?.let { config.setLastWithdrawalDocumentReference(it) }
}
