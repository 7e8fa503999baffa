package closure.usecase

import app.closure.ClosureData
import app.documents.model.GetPosIntervalClosureResponseDto

/**
 * Maps a [GetPosIntervalClosureResponseDto.PosIntervalClosureVatModel] to a [ClosureData.VatGroupSummary] model.
 * Missing values are mapped to 0.0.
 *
 * @param model The [GetPosIntervalClosureResponseDto.PosIntervalClosureVatModel] instance representing the VAT data.
 * @return A [ClosureData.VatGroupSummary] instance that represents the mapped VAT group summary model.
 */
fun toModelItem(model: GetPosIntervalClosureResponseDto.PosIntervalClosureVatModel): ClosureData.VatGroupSummary =
    ClosureData.VatGroupSummary(
        rate = model.vatRate ?: 0.0,
        total = model.turnoverTotal ?: 0.0,
        vatBase = model.vatBase ?: 0.0,
        vat = model.vat ?: 0.0
    )
