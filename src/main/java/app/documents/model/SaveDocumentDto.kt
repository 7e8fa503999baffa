package app.documents.model

import app.bill.Bill
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One bill as [SaveDocumentRequestDto] sends it to the portal: its header, totals and fiscal data.
 */
@Serializable
data class SaveDocumentDto(
    @SerialName("Id") val id: String,
    @SerialName("Uuid") val uuid: String,
    @SerialName("ClosureId") val closureId: Long?,
    @SerialName("DocumentNumber") val documentNumber: Int,
    @SerialName("Number") val number: String?,
    @SerialName("Name") val name: String,
    @SerialName("Type") val type: Long,
    @SerialName("Status") val status: String,
    @SerialName("UserId") val userId: Long,
    @SerialName("CreatedAtUtc") val createdAtUtc: Instant,
    @SerialName("ProcessedAtUtc") val processedAtUtc: Instant?,
    @SerialName("TotalSum") val totalSum: Double,
    @SerialName("TotalDiscount") val totalDiscount: Double,
    @SerialName("ProcessedTotalSumInclDisc") val processedTotalSumInclDisc: Double,
    @SerialName("Rounding") val rounding: Double?,
    @SerialName("FiscalDocumentNumber") val fiscalDocumentNumber: String?,
    @SerialName("FiscalCode") val fiscalCode: String?,
    @SerialName("FiscalUuid") val fiscalUuid: String?,
    @SerialName("Reference") val reference: String?,
    @SerialName("Note") val note: String?,
    @SerialName("NumberOfItems") val numberOfItems: Int,
) {
    constructor(bill: Bill) : this(
        id = bill.id.value,
        uuid = bill.uuid,
        closureId = bill.closureId?.value,
        documentNumber = bill.documentNumber,
        number = bill.number,
        name = bill.name,
        type = bill.type.typeCode,
        status = bill.status.name,
        userId = bill.userId.value,
        createdAtUtc = bill.createdAtUtc,
        processedAtUtc = bill.processedAtUtc,
        totalSum = bill.totalSum,
        totalDiscount = bill.totalDiscount,
        processedTotalSumInclDisc = bill.processedTotalSumInclDisc,
        rounding = bill.rounding,
        fiscalDocumentNumber = bill.fiscalData?.documentNumber,
        fiscalCode = bill.fiscalData?.code,
        fiscalUuid = bill.fiscalData?.uuid,
        reference = bill.reference,
        note = bill.note,
        numberOfItems = bill.numberOfBillItems,
    )
}
