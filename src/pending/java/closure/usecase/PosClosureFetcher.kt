package closure.usecase

import app.appmanagement.data.MappedOperationsFlow
import app.closure.ClosureData
import company.data.CompanyRepositoryImpl
import app.country.CountryRepositoryImpl
import app.documents.model.GetPosIntervalClosureRequestDto
import app.serialnumber.SerialNumberRepositoryImpl
import app.util.ProjectConfig
import documents.remote.ApiRequest
import documents.remote.ClientHolder
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import vat.VatGroup

/**
 * Builds a ClosureData for an interval from the server's interval-closure response, combined with
 * the stored serial number, country and company details.
 */
class PosClosureFetcher(
    private val settings: SerialNumberRepositoryImpl,
    projectConfig: ProjectConfig,
    private val apiClient: ClientHolder,
    private val reader: CountryRepositoryImpl,
    private val dataSource: CompanyRepositoryImpl,
) {

    /**
     * Each failed step passes its own reason to resultFlow before the fetch returns null.
     */
    private val resultFlow by lazy(IntervalClosureLoggerNotFound)

    /**
     * Returns null when the serial number, country, response or either returned date is missing;
     * checks run in that order, so only the first missing item is reported.
     */
    suspend fun fetchClosure(dateFrom: Instant, dateTo: Instant): ClosureData? {
        // firstOrNull takes only the first emitted value and gives null if the flow completes
        // without one.
        val serialNumber = settings.serialNumberFlow.firstOrNull()
            ?: run {
                resultFlow(SerialNumberNotFound)
                return null
            }

        val country = reader.countriesFlow.firstOrNull()
            ?: run {
                resultFlow(BusinessCountryNotFound)
                return null
            }

        val requestSuper = GetPosIntervalClosureRequestDto(
            serialNumber = serialNumber,
            dateFrom = dateFrom,
            dateTo = dateTo
        )

        // Only the first value of the mapped response flow is used.
        val response = MappedOperationsFlow(apiClient.client.request(ApiRequest(0, requestSuper), "/closures/v1.0/getPosIntervalClosure"), 1).firstOrNull()
            ?: run {
                resultFlow(IntervalClosureDataNotFound)
                return null
            }

        // The dates come from the response, not from the arguments, and are converted in the
        // device's current default time zone.
        val dDateFrom = response.dateFrom?.toLocalDateTime(TimeZone.currentSystemDefault())
        val dDateTo = response.dateTo?.toLocalDateTime(TimeZone.currentSystemDefault())
        if (dDateFrom == null || dDateTo == null) {
            resultFlow(IntervalClosureDocumentDatesNotFound)
            return null
        }

        // creationDate is the local time of this call, not a server value.
        val noww = Clock.System.now()
        // Company details may be absent; vatPayer then falls back to false.
        val company = dataSource.companyDetailFlow.firstOrNull()

        // Only VAT groups that carry an id are included.
        val vatData = buildMap {
            // Groups are added A through J, so a later group with the same vatId replaces an
            // earlier one.
            response.vatA?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatB?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatC?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatD?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatE?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatF?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatG?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatH?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatI?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
            response.vatJ?.let { vat -> vat.vatId?.let { put(VatGroup.VatId(it), toModelItem(vat)) } }
        }

        // Missing amounts become 0.0 and counts 0; paymentTypeCommon, paymentTypeTips and
        // printCheckWithNegative take turnoverNegative, paymentTypeRounding and documentsCount.
        return ClosureData(
            documentSuperId = 0L,
            creationDate = noww,
            dateFrom = dDateFrom,
            dateTo = dDateTo,
            turnoverTotal = response.turnoverTotal ?: 0.0,
            turnoverEmployee = 0.0,
            turnoverFreePrice = 0.0,
            turnoverVat = response.turnoverVat ?: 0.0,
            turnoverVatBase = response.turnoverVatBase ?: 0.0,
            turnoverBase = response.turnoverBase ?: 0.0,
            paymentTypeCash = response.paymentTypeCash ?: 0.0,
            paymentTypeCashDeposit = response.paymentTypeCashDeposit ?: 0.0,
            paymentTypeCashWithdraw = response.paymentTypeCashWithdraw ?: 0.0,
            paymentTypeCreditCards = response.paymentTypeCreditCards ?: 0.0,
            paymentTypeOfflineCreditCards = response.paymentTypeOfflineCreditCards ?: 0.0,
            paymentTypeExternalCreditCards = response.paymentTypeExternalCreditCards ?: 0.0,
            paymentTypeCommon = response.turnoverNegative ?: 0.0,
            paymentTypeInvoices = response.paymentTypeInvoices ?: 0.0,
            paymentTypeCheques = 0.0,
            paymentTypeGiftCards = 0.0,
            paymentTypeCard = response.paymentTypeCard ?: 0.0,
            paymentTypeMobPay = 0.0,
            paymentTypeVouchers = response.paymentTypeVouchers ?: 0.0,
            paymentTypeTips = response.paymentTypeRounding ?: 0.0,
            paymentTypeOpenCoupons = 0.0,
            paymentTypeCardPayCode = 0.0,
            printCheckDuplicates = 0,
            printCheckEmployee = 0,
            printCheckWithNegative = response.documentsCount ?: 0,
            printCheckInEur = 0,
            printCheckTotal = 0,
            printCheckInvoices = 0,
            printCanceledInvoices = 0,
            printCreditNotes = 0,
            printInternalDocuments = 0,
            vatSum = vatData,
            operator = emptyList(),
            closed = false,
            companyCountry = country,
            vatPayer = company?.vatPayer ?: false
        )
    }
}
