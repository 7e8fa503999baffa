/*
 * Uploads device settings as a cold flow of load states. It reads the last-upload instant from
 * storage and passes it to the repository's createSession. It turns the first key/value result
 * into DeviceSetting entries and emits success at once if there are none. Otherwise, for each
 * serial number that collectSuccess delivers, it posts the settings. Only after the post reports
 * success does it store the start instant as the new mark and emit success.
 */
package app.sync.settings

import app.flow.ResultCollector
import app.flow.collectSuccess
import app.serialnumber.SerialNumberRepositoryImpl
import app.settings4.FetchHandler
import app.status.LoadState
import app.status.PaymentError
import preferences.PreferenceStorage
import app.util.ProjectConfig
import device.settings.model.DeviceSetting
import device.settings.model.SetDeviceSettingsRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import settings.flow.SetSettingsCollector
import settings.flow.SettingsHolder
import io.ktor.client.request.setBody
import settings.sync.getLastUploadedAtUtc

class UploadSettingsUseCase(
    private val storage: PreferenceStorage,
    private val config: SerialNumberRepositoryImpl,
    private val api: SettingsHolder,
    projectConfig: ProjectConfig,
    private val repository: FetchHandler,
) {
    operator fun invoke(): Flow<LoadState<Unit, PaymentError>> = flow {
        // This instant is taken before the fetch and the post, and it is the value stored as the
        // new mark.
        val nowUtc = Clock.System.now()

        // Epoch zero is passed as the default instant.
        val lastUploadedAtUtc = getLastUploadedAtUtc(storage, Instant.fromEpochMilliseconds(0L))

        // Only the first emission of the session flow is used. Each map entry becomes one
        // DeviceSetting, so {a=1, b=2} yields two settings.
        val deviceSettings = repository.createSession(lastUploadedAtUtc)
            .first()
            .map { pair ->
                DeviceSetting(parameter = pair.key, value = pair.value)
            }

        // With nothing to send, no request is made and the stored mark stays unchanged.
        if (deviceSettings.isEmpty()) {
            emit(LoadState.Success(Unit))
        } else {
            // The settings list is copied into a fresh ArrayList for each request built in this
            // block.
            config.serialNumberFlow.collectSuccess(this@flow) { serialNumber ->
                val request = SetDeviceSettingsRequest(
                    serialNumber = serialNumber,
                    parameters = ArrayList(deviceSettings),
                )
                // The lambda sets the request as the body for this path. The result passes through
                // SetSettingsCollector into ResultCollector, whose block runs on a Unit result.
                api.store.blindPost({ it.setBody(request) }, "devices/v1.0/updatesettings")
                    .collect(
                        SetSettingsCollector(
                            ResultCollector(this@flow) { _: Unit ->
                                storage.putOrRemoveString("last_uploaded_at_utc", nowUtc.toString())
                                // Success is emitted after the mark is written, so a collector
                                // seeing it finds storage already updated.
                                this@flow.emit(LoadState.Success(Unit))
                            },
                        )
                    )
            }
        }
    }
}
