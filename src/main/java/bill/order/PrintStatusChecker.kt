package bill.order

import app.settings4.SettingsStore
import config.Setting
import kotlinx.coroutines.flow.first

/**
 * Tells whether the device prints kitchen and bar orders at all (the order setting); null when the
 * setting can't be read.
 */
class PrintStatusChecker(
    private val settings: SettingsStore,
) {
    suspend fun check(): Boolean? = try {
        settings.observeSoundEnabled().first() != Setting.Order.OrderOption.DO_NOT_PRINT_ORDER_AT_PARKING
    } catch (e: Exception) {
        null
    }
}
