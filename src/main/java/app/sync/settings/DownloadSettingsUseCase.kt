/*
 * Downloads device settings and records when that was done. The flow compares the requested
 * timestamp with the stored last portal timestamp. Only if the stored one is not newer does it
 * read the serial number, post getsettings, and hand the converted entries to fetchPage. It then
 * posts a confirmation carrying the same timestamp. The timestamp is stored and Success emitted
 * only inside the confirmation's result block, so a run that stops earlier leaves the old stored
 * value.
 */
package app.sync.settings

import app.flow.ResultCollector
import app.flow.TimeUtils.padTwo
import app.flow.collectSuccess
import app.serialnumber.SerialNumberRepositoryImpl
import app.settings4.FetchHandler
import app.status.LoadState
import app.status.PaymentError
import config.SettingEntry
import config.ValueType
import preferences.PreferenceStorage
import device.settings.model.ConfirmDownloadedSettingsRequest
import device.settings.model.DeviceSettingType
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.setBody
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import settings.flow.ConfirmSettingsCollector
import settings.flow.GetSettingsCollector
import settings.flow.RequestBuilderLambda
import settings.flow.SettingsHolder
import settings.sync.getLastPortalTimestamp

class DownloadSettingsUseCase(
    private val storage: PreferenceStorage,
    private val config: SerialNumberRepositoryImpl,
    private val api: SettingsHolder,
    private val repository: FetchHandler,
) {

    operator fun invoke(sinceTimestamp: Long?): Flow<LoadState<Unit, PaymentError>> = flow {
        // The flow builder's collector is handed into the nested result collectors, so states they
        // emit leave through this flow.
        val collector = this
        // A null argument falls back to the current UTC time from currentTimestamp.
        val timestamp = sinceTimestamp ?: currentTimestamp()
        // Defaults to 0 when nothing is stored, so a first run with a non-negative timestamp goes
        // on to the download.
        val lastPortalTimestamp = getLastPortalTimestamp(storage, 0L)

        // Stored settings are already newer than the requested timestamp.
        if (lastPortalTimestamp > timestamp) {
            // Equal values do not take this shortcut: stored 400 and requested 400 still download
            // again.
            collector.emit(LoadState.Success(Unit))
            return@flow
        }

        config.serialNumberFlow.collectSuccess(collector) { deviceId ->
            val getSettingsRequest = DeviceDataRequestDto(
                deviceType = "DemoClient",
                serialNumber = deviceId,
            )

            api.store.blindPost(
                body = { RequestBuilderLambda(0, getSettingsRequest)(it) },
                url = "devices/v1.0/getsettings",
            ).collect(GetSettingsCollector(ResultCollector(collector) { items ->
                val configItems = items.map { item ->
                    SettingEntry(
                        key = item.parameter,
                        type = when (item.type) {
                            // This when is an expression with no else, so a new DeviceSettingType will
                            // not compile until it is mapped here.
                            DeviceSettingType.STRING -> ValueType.STRING
                            DeviceSettingType.INT -> ValueType.INT
                            DeviceSettingType.DECIMAL -> ValueType.DECIMAL
                            DeviceSettingType.ARRAY -> ValueType.ARRAY
                            DeviceSettingType.BOOL -> ValueType.BOOL
                        },
                        value = item.value,
                    )
                }
                // Runs before the confirmation request, so the confirmation is sent only after the
                // mapped entries have been handed over.
                repository.fetchPage(configItems)

                api.store.blindPost(
                    body = {
                        it.setBody(
                            ConfirmDownloadedSettingsRequest(
                                serialNumber = deviceId,
                                timestamp = timestamp,
                            )
                        )
                    },
                    url = "devices/v1.0/confirmdownloadedsettings",
                ).collect(ConfirmSettingsCollector(ResultCollector(collector) {
                    // The same timestamp sent in the confirmation is stored, so a later call with
                    // a smaller timestamp returns Success without any request.
                    storage.putOrRemoveLong("last_portal_timestamp", timestamp)
                    collector.emit(LoadState.Success(Unit))
                }))
            }))
        }
    }

    // Current UTC time as a yyyyMMddHHmmssSSS number.
    private fun currentTimestamp(): Long {
        val now = Clock.System.now().toLocalDateTime(TimeZone.UTC)
        // Nanoseconds within the second become whole milliseconds, 0 to 999, padded to three
        // digits: 7,500,000 ns gives 7, written 007.
        val millis = now.nanosecond.nanoseconds.inWholeMilliseconds.toInt()
        return ("${now.year}" +
            padTwo(now.monthNumber) +
            padTwo(now.dayOfMonth) +
            padTwo(now.hour) +
            padTwo(now.minute) +
            padTwo(now.second) +
            millis.toString().padStart(3, '0')).toLong()
    }
}
