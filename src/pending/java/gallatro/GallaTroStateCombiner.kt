package gallatro

import app.support.SupportUtils
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

/**
 * Pure mapping from flow values to screen state, with no state of its own.
 */
object GallaTroStateCombiner {
    /**
     * Arguments arrive by position from combineFlows, so reordering parameters here or flows there
     * changes which value lands where. isTaxSelected needs exactly 0.0.
     */
    fun combine(
        totalAmount: Double,
        taxAmount: Double,
        discountAmount: Double,
        entries: List<GallaTroItemUiState>,
        selectedEntry: GallaTroItemUiState?,
        isClosed: Boolean,
        isLoading: Boolean,
        error: ErrorMessage?,
        dialog: InfoMessageUiState?,
    ): GallaTroScreenUiState = GallaTroScreenUiState(
        totalAmountText = SupportUtils.formatMonetary(totalAmount),
        taxText = SupportUtils.formatTaxText(taxAmount, null),
        discountText = SupportUtils.formatTaxText(discountAmount, null),
        isTaxSelected = discountAmount == 0.0,
        entries = entries,
        selectedEntry = selectedEntry,
        selectedEntryText = selectedEntry?.let { SupportUtils.formatTaxText(it.coinValue, null) } ?: "",
        isLoading = isLoading,
        isClosed = isClosed,
        isTaxVisible = !isClosed && taxAmount != 0.0,
        error = error,
        dialog = dialog,
    )
}
