/*
 * Gathers a device's activation state, country, pairing, fiscal, shop, point-of-sale and company
 * details into one data class compared by value.
 */
package device2

import app.document2.PosLastDocumentNumber
import kotlinx.datetime.Instant

/**
 * posLastDocumentNumbers is a mutable ArrayList, so a DeviceInfo's equals and hashCode change if
 * that list is altered after construction.
 */
data class DeviceInfo(
    val activationStatus: ActivationStatus,
    val businessCountryCode: String,
    val pairingId: String?,
    val fiscalData: FiscalData,
    val nextServiceInspectionDate: Instant?,
    val posLastDocumentNumbers: ArrayList<PosLastDocumentNumber>,
    val shop: Shop,
    val pos: Pos,
    val companyInfo: CompanyInfo,
    val externalDocsSearchEnabled: Boolean,
) {
    data class FiscalData(
        val isPortable: Boolean,
    )

    data class Shop(
        val name: String,
        val number: Long,
    )

    data class Pos(
        val name: String,
        val number: Long,
    )

    data class CompanyInfo(
        val id: String,
        val name: String,
        val street: String,
        val zipCode: String,
        val city: String,
        val countryCode: String,
        val isVatPayer: Boolean,
    )
}
