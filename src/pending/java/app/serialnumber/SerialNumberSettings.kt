package app.serialnumber

import app.settings2.SettingsImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SerialNumberSettings(
    private val settings: SettingsImpl,
    private val dispatcher: CoroutineDispatcher,
) {

    val serialNumber = settings.observeString("serial_number")

    /**
     * The write runs on the injected dispatcher, not the caller's context. A null value is passed
     * to putString unchanged.
     */
    suspend fun setSerialNumber(serialNumber: String?) {
        withContext(dispatcher) {
            settings.putString("serial_number", serialNumber)
        }
    }
}
