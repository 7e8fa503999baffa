package closures.data

import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ClosuresSettingsLocalDataSourceImpl(
    private val settings: PreferenceStorage,
    private val dispatcher: CoroutineDispatcher,
) {

    /**
     * This key must match the one written in setForceOldVatRatesNorroRel, or the flow never
     * sees the change.
     */
    val forceOldVatRatesFlow = settings.getBoolean("FORCE_OLD_VAT_RATES_DAILY_CLOSURE_KEY")

    suspend fun setForceOldVatRatesNorroRel(forceOldVatRates: Boolean?) {
        // The storage write runs on the injected dispatcher, not on the caller's context.
        withContext(dispatcher) {
            settings.putOrRemoveBoolean("FORCE_OLD_VAT_RATES_DAILY_CLOSURE_KEY", forceOldVatRates)
        }
    }
}
