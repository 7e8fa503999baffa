/*
 * Reads one current value from each of the device service's config flows. Each method suspends
 * until its flow emits once and then stops collecting. POS and shop numbers are turned into
 * strings, and null stays null.
 */
package app.payment

import app.device3.DeviceService
import kotlinx.coroutines.flow.first

class ReferenceCodeConfigProvider(
    val apiClient: DeviceService,
) {
    suspend fun getLastWithdrawalDocumentReference(): String? {
        return apiClient
            .config
            .lastWithdrawalDocumentReference
            .first()
    }

    suspend fun getPosNumber(): String? {
        return apiClient
            .config
            .lastPosNumber
            .first()
            ?.toString()
    }

    suspend fun getShopNumber(): String? {
        return apiClient
            .config
            .lastShopNumber
            .first()
            ?.toString()
    }
}
