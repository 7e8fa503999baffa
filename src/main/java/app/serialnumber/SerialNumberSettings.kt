/*
 * Exposes what PreferenceStorage.getString returns for the "serial_number" key, and writes that
 * same key through putOrRemoveString inside withContext on the injected dispatcher.
 */
package app.serialnumber

import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SerialNumberSettings(
    private val settings: PreferenceStorage,
    private val dispatcher: CoroutineDispatcher,
) {

    val serialNumber = settings.getString("serial_number")

    suspend fun setSerialNumber(serialNumber: String?) {
        withContext(dispatcher) {
            settings.putOrRemoveString("serial_number", serialNumber)
        }
    }
}
