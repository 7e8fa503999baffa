/*
 * Builds a closure summary for a time interval from server data rather than local records.
 * fetchClosure reads the device serial number and the business country, then posts the serial
 * number and the interval to the interval closure endpoint. It converts the response into
 * ClosureData. Each prerequisite is checked in that order; the first one missing is reported
 * through resultFlow and ends the call with null. Company details are optional and only decide the
 * VAT payer flag.
 */
package closure.usecase

import app.appmanagement.data.MappedOperationsFlow
import app.closure.ClosureData
import company.data.CompanyRepositoryImpl
import app.country.CountryRepositoryImpl
import app.billing.ui.BillingDates
import app.documents.model.GetPosIntervalClosureRequestDto
import app.documents.model.GetPosIntervalClosureResponseDto
import app.status.LoadState
import app.flow.successOrNull
import io.ktor.client.request.setBody
import app.serialnumber.SerialNumberRepositoryImpl
import app.util.ProjectConfig
import documents.remote.ClientHolder
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import vat.VatGroup

class PosClosureFetcher(
    private val settings: SerialNumberRepositoryImpl,
    projectConfig: ProjectConfig,
    private val apiClient: ClientHolder,
    private val reader: CountryRepositoryImpl,
    private val dataSource: CompanyRepositoryImpl,
) {

    /**
     * Built on first access by invoking IntervalClosureLoggerNotFound; since it is only reached on
     * failure paths, it exists only after a fetch has failed, and each failure passes its own
     * marker object.
     */
    private val resultFlow by lazy(IntervalClosureLoggerNotFound)

    /**
     * On success closureNumber is always 0 and the payment drawer map is empty; totals absent from
     * the response become 0.0, and counters the response has no field for are fixed at 0.
     */
    suspend fun fetchClosure(dateFrom: Instant, dateTo: Instant): ClosureData? {
        // Without a serial number the failure is reported and the method returns before any
        // network call.
        val serialNumber = settings.serialNumberFlow.successOrNull()
            ?: run {
                resultFlow(SerialNumberNotFound)
                return null
            }

        // firstOrNull takes only the first emitted country; a flow that completes without emitting
        // also ends the fetch.
        val country = reader.countriesFlow.firstOrNull()
            ?: run {
                resultFlow(BusinessCountryNotFound)
                return null
            }

        // Only the serial number and the caller's bounds go into the request; country and company
        // are used locally when building the result.
        val requestSuper = GetPosIntervalClosureRequestDto(
            serialNumber = serialNumber,
            dateSince = dateFrom,
            dateTill = dateTo
        )

        // The first emission counts only if it is a LoadState.Success whose data is a
        // GetPosIntervalClosureResponseDto; any other state, other data type or no emission is
        // reported as missing data.
        val response = (MappedOperationsFlow(apiClient.client.blindPost({ it.setBody(requestSuper) }, "/closures/v1.0/getPosIntervalClosure"), 1)
            .firstOrNull() as? LoadState.Success<*>)?.data as? GetPosIntervalClosureResponseDto
            ?: run {
                resultFlow(IntervalClosureDataNotFound)
                return null
            }

        // Both dates are required because they become the oldest and latest document dates,
        // converted with the device's default time zone.
        val dDateFrom = response.dateSince
        val dDateTo = response.dateTill
        if (dDateFrom == null || dDateTo == null) {
            resultFlow(IntervalClosureDocumentDatesNotFound)
            return null
        }

        // The execution date is the device clock at fetch time, not a value from the response.
        val noww = Clock.System.now()
        // A missing company does not abort; isCompanyVatPayer then falls back to false.
        val company = dataSource.companyDetailFlow.firstOrNull()

        // Only VAT groups that carry an id are included.
        val vatData = buildMap {
            // A slot is skipped when absent or without vatId; put overwrites, so if vatA and vatC
            // both carry id 1, vatC's summary is kept.
            response.vatA?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatB?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatC?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatD?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatE?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatF?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatG?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatH?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatI?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
            response.vatJ?.let { vat -> vat.vatId?.let { put(VatGroup.VatGroupIndex(it), toModelItem(vat)) } }
        }

        // Missing amounts become 0.0 and counts 0.
        return ClosureData(
            closureNumber = 0L,
            executionDate = noww,
            oldestDocumentDate = BillingDates.toLocalDateTime(dDateFrom, TimeZone.currentSystemDefault()),
            latestDocumentDate = BillingDates.toLocalDateTime(dDateTo, TimeZone.currentSystemDefault()),
            negativeSalesRevenueTotal = response.turnoverNegative ?: 0.0,
            cancellationTotal = response.cancellations ?: 0.0,
            discountTotal = response.discounts ?: 0.0,
            returnTotal = response.returns ?: 0.0,
            salesRevenueTotal = response.turnoverTotal ?: 0.0,
            vatTotal = response.turnoverVat ?: 0.0,
            vatBaseTotal = response.turnoverVatBase ?: 0.0,
            cashTotal = response.paymentTypeCash ?: 0.0,
            cardTotal = response.paymentTypeCreditCards ?: 0.0,
            cardExternalTotal = response.paymentTypeExternalCreditCards ?: 0.0,
            cardOfflineTotal = response.paymentTypeOfflineCreditCards ?: 0.0,
            qrPaymentsTotal = response.paymentTypeQrPayments ?: 0.0,
            voucherTotal = response.paymentTypeVouchers ?: 0.0,
            incomeTotal = response.paymentTypeCashDeposit ?: 0.0,
            expenseTotal = response.paymentTypeCashWithdraw ?: 0.0,
            saleDocumentsTotal = 0.0,
            simplifiedInvoiceTotal = 0.0,
            invoiceTotal = response.paymentTypeInvoices ?: 0.0,
            invoiceCancellationTotal = 0.0,
            roundingTotal = response.paymentTypeRounding ?: 0.0,
            tipsTotal = response.paymentTypeGratuity ?: 0.0,
            cardDebitsTotal = 0.0,
            cardCreditsTotal = 0.0,
            discountCounter = 0,
            returnCounter = 0,
            documentsCount = response.documentsCount ?: 0,
            nonTaxDocumentsCount = 0,
            tipsCount = 0,
            cardDebitsCount = 0,
            cardCreditsCount = 0,
            saleDocumentsCount = 0,
            simplifiedInvoiceCount = 0,
            vatGroupAndSummary = vatData,
            paymentTypeAndDrawerValue = emptyMap(),
            isPaymentAppActivated = false,
            country = country,
            isCompanyVatPayer = company?.isVatPayer ?: false,
        )
    }
}
