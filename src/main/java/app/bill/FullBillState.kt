package app.bill

import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto

/** A whole bill fetched from the primary device: loading, not had, or the bill. */
sealed interface FullBillState {
    data object Loading : FullBillState
    data object Failure : FullBillState
    data class Success(val data: FullBillDto) : FullBillState
}
