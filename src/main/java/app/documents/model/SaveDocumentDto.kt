/*
 * Turns a bill, or a closed closure, into the document shape the portal takes, with each property
 * under the PascalCase name it has in the JSON. The primary constructor is the wire form, and the
 * two secondary constructors fill every field from either source model. The bill constructor
 * leaves documentKind and protocolPairingNumber at their null defaults. The closure constructor
 * sets the bill-only fields to null or zero and marks the kind. In both, the status is sent as its
 * enum constant's name, and the instants use kotlinx-datetime's own serializer.
 */
package app.documents.model

import app.bill.Bill
import app.closure3.Closure
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One bill as [SaveDocumentRequestDto] sends it to the portal: its header, totals and fiscal data;
 * or a closed closure, as a document of the [DocumentKind.CLOSE_DAY] kind.
 */
@Serializable
data class SaveDocumentDto(
    @SerialName("Id") val id: String,
    @SerialName("Uuid") val uuid: String?,
    @SerialName("ClosureId") val closureId: Long?,
    @SerialName("DocumentNumber") val documentNumber: Int,
    @SerialName("Number") val number: String?,
    @SerialName("Name") val name: String?,
    @SerialName("Type") val type: Long?,
    @SerialName("Status") val status: String,
    @SerialName("UserId") val userId: Long?,
    @SerialName("CreatedAtUtc") val createdAtUtc: Instant?,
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
    /** Sent for a closure only: a bill's kind is its [type]. */
    @SerialName("DocumentKind") val documentKind: String? = null,
    @SerialName("ProtocolPairingNumber") val protocolPairingNumber: Long? = null,
) {
    /**
     * Copies the bill field for field. Its wrapped ids are unwrapped to their raw values, its type
     * goes out as typeCode, and numberOfItems comes from numberOfBillItems. The three fiscal
     * fields all come from fiscalData, so a bill whose fiscalData is null sends
     * FiscalDocumentNumber, FiscalCode and FiscalUuid all as null, while its sums are still sent
     * as they stand.
     */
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

    /**
     * A closed closure holds no bill's content: its number, its status and closing time and its
     * protocol pairing number; it has no sums or items of its own.
     */
    constructor(closure: Closure) : this(
        id = closure.id.value.toString(),
        uuid = null,
        closureId = closure.id.value,
        documentNumber = closure.number.toInt(),
        number = closure.number.toString(),
        name = null,
        type = null,
        status = closure.status.name,
        userId = null,
        createdAtUtc = closure.dateClosedAtUtc,
        processedAtUtc = closure.dateClosedAtUtc,
        totalSum = 0.0,
        totalDiscount = 0.0,
        processedTotalSumInclDisc = 0.0,
        rounding = null,
        fiscalDocumentNumber = null,
        fiscalCode = null,
        fiscalUuid = null,
        reference = null,
        note = null,
        numberOfItems = 0,
        documentKind = DocumentKind.CLOSE_DAY.value,
        protocolPairingNumber = closure.protocolPairingNumber,
    )
}
