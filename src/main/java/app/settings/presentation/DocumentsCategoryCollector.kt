package app.settings.presentation

import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import kotlinx.coroutines.flow.FlowCollector

/** Maps each collected category to whether it is the Documents category. */
internal class DocumentsCategoryCollector(
    private val downstream: FlowCollector<Boolean?>,
) : FlowCollector<SettingsCategory> {
    override suspend fun emit(value: SettingsCategory) {
        // Always emits true or false, never null, even though downstream's type allows null.
        downstream.emit(value == SettingsCategory.DOCUMENTS)
    }
}
