/*
 * Kotlinx-serialization models for a payments payload: a wrapper holding payment types,
 * sub-payment types and an optional timestamp string. @SerialName maps short JSON keys to longer
 * property names.
 */
package paymenttypes2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing lists decode as empty and a missing timestamp as null.
 */
@Serializable
data class PaymentTypesDto(
    @SerialName("payments")
    val paymentTypes: List<PaymentTypeDto> = listOf(),
    val subPayments: List<SubPaymentTypeDto> = listOf(),
    @SerialName("newTimeStamp")
    val newTimestamp: String? = null,
) {

    /**
     * Fields without defaults must be present, or decoding fails; "type" becomes
     * cashReturnAllowed, defaulting to 1.
     */
    @Serializable
    data class PaymentTypeDto(
        val id: Long,
        val name: String? = null,
        @SerialName("type")
        val cashReturnAllowed: Int = 1,
        val code: String? = null,
        @SerialName("exr")
        val exchangeRate: Double,
        @SerialName("nontax")
        val nonTaxable: Byte,
        @SerialName("vsreq")
        val variableSymbolRequired: Byte,
        @SerialName("comb")
        val combinedPayments: Byte,
        @SerialName("docType")
        val documentType: Int? = null,
        val active: Boolean,
    )

    /**
     * paymentTypeId holds a PaymentTypeDto id; no match is checked here.
     */
    @Serializable
    data class SubPaymentTypeDto(
        @SerialName("subid")
        val id: Long,
        @SerialName("pmtid")
        val paymentTypeId: Long,
        val name: String? = null,
        @SerialName("value")
        val value: Double? = null,
        val active: Boolean,
    )
}
