/*
 * Decides whether external document search is allowed. It first requires a serial number result,
 * then reads the flag from the device config. If either value is absent, it logs an error and
 * returns false. Otherwise it logs the flag as a warning and returns it.
 */
package app.documents

import app.device3.DeviceService
import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import kotlinx.coroutines.flow.first

class IsExternalDocumentsSearchEnabledUseCase(
    private val settings: SerialNumberRepositoryImpl,
    private val apiClient: DeviceService
) {
    private val logger = lazy(IsExternalSearchEnabledLogTag)

    suspend operator fun invoke(): Boolean {
        val serialNumberResult = settings.serialNumberFlow.successOrNull()
        if (serialNumberResult == null) {
            logger.value(SerialNumberMissingMessage)
            return false
        }

        // Only the first emitted config value is read; later changes are not observed by this
        // call.
        val isEnabled = apiClient.config
            .externalDocsSearchEnabled
            .first()

        if (isEnabled == null) {
            logger.value(ExternalSearchCheckFailedMessage)
            return false
        }

        logger.value(ExternalSearchEnabledMessage(isEnabled))
        return isEnabled
    }
}
