/*
 * Unpacks the combined values array into fifteen typed arguments for the
 * DocumentSettingsStateCombiner and emits the state it returns to the collector.
 */
package app.flow

import app.settings.document.DocumentSettingsStateCombiner
import config.Setting
import connection.ConnectionUiState
import kotlinx.coroutines.flow.FlowCollector
import printing.AutomaticPrintingDelayState
import ui.infomessage.InfoMessageUiState

class CombineTransform10(private val transform: DocumentSettingsStateCombiner) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
        // Positions are fixed: index 0 must hold a Boolean, index 14 an
        // AutomaticPrintingDelayState, and so on. A value of the wrong type throws
        // ClassCastException before anything is emitted.
        val state = transform(
            values[0] as Boolean,
            values[1] as Setting.Parking.Option,
            values[2] as Setting.LorreRel.Option,
            values[3] as Boolean,
            values[4] as Setting.DistributionItemQty.Option,
            values[5] as Boolean,
            values[6] as InfoMessageUiState,
            values[7] as Setting.Order.Option,
            values[8] as Boolean,
            values[9] as Boolean,
            values[10] as Setting.SecondaryVat.Option,
            values[11] as ConnectionUiState,
            values[12] as Boolean,
            values[13] as Setting.DocumentCopy.Option,
            values[14] as AutomaticPrintingDelayState,
        )
        collector.emit(state)
    }
}
