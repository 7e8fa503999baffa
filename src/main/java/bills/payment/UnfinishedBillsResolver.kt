/*
 * Reconciles bills still marked SENT_FOR_PRINTING by querying the device client for each bill and
 * handing the gathered data to the processor. The last document info is fetched once, before the
 * loop, and is compared against each bill's OKP reply. Every step logs through one lazily built
 * handler. Each message is passed as a function reference, so createMessage runs only if the
 * handler calls it. Bills are handled in list order, and a skipped bill does not stop the rest.
 */
package bills.payment

import app.bill.Bill
import app.bill.BillProcessedVatInfo
import app.flow.NumberUtils
import app.flow.getOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.fiscal.model.FtDocRef
import app.flow.successOrNull
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import logging.LogEvent
import print.model.ReceiptStatus
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

/**
 * Checks SENT_FOR_PRINTING bills and reconciles them with payment/fiscal data.
 *
 * Flow:
 * 1. Fetch unfinished bills from local repository.
 * 2. Load last document info from native protocol.
 * 3. For each bill, resolve DaldeNor OKP + card info, build fiscal data, and delegate update to
 *    [UnfinishedBillProcessor].
 */
class UnfinishedBillsResolver(
    private val context: BillRepositoryImpl,
    private val client: NativeProtocolClientImpl,
    private val fiscalRepository: UnfinishedBillProcessor,
    private val okpRepository: GetDigitalPaymentInfoUseCase,
    private val cardRepository: GetNonTaxDocumentNumberUseCase,
    private val vatCalculator: GetProcessedVatInfoUseCase,
) {
    /**
     * The handler is built from LoggerTag on first use and is then shared by every log call in
     * this class.
     */
    private val logger: (() -> LogEvent) -> Unit by lazy(LoggerTag::createMessage)

    suspend fun resolveUnfinishedBills() {
        logger(LogCheckingBills::createMessage)

        // first() takes one emission of the observed stream. A null list becomes empty, so the
        // count log and the check below never see null.
        val bills =
            context
                .observeBills(
                    statuses = listOf(ReceiptStatus.SENT_FOR_PRINTING),
                ).first()
                .orEmpty()

        logger(LogFoundBills(bills)::createMessage)

        // With no bills, the device is never queried.
        if (bills.isEmpty()) return

        // A failed request yields null. Every later uid comparison then fails, and each bill takes
        // the non-tax path.
        val lastDocument =
            client
                .requestDocInfo()
                .first()
                .getOrNull()

        logger(LogLastDocumentInfo(lastDocument)::createMessage)

        bills.forEach { bill ->
            logger(LogProcessingBill(bill)::createMessage)

            // The bill uuid is appended directly to the command text, with no separator added
            // here.
            val daldenorCommand = NativeProtocolCommand.FtDaldenorGetOkp.command + bill.uuid

            // A failed reply gives null, and FtDocRef.from is applied only to a successful result.
            val daldenorResponse =
                client.sendCommands(daldenorCommand).successOrNull()?.let(FtDocRef::from)

            logger(LogDaldenorResult(daldenorResponse)::createMessage)

            val cardTransaction = okpRepository(bill.id)

            logger(LogCardInfoResult(cardTransaction)::createMessage)

            // A bill is skipped only when both sources are missing; either one is enough to
            // continue.
            if (cardTransaction == null && daldenorResponse == null) {
                logger(LogNoFiscalData::createMessage)
                return@forEach
            }

            // The last document's number is used only when the OKP uid matches its uid; otherwise,
            // including a missing daldeNor response, the non-tax number is used.
            val nonTaxDocumentNumber: String? =
                if (daldenorResponse?.primary != null &&
                    daldenorResponse.primary == lastDocument?.uid
                ) {
                    logger(LogValidDocumentNumber::createMessage)

                    // Reaching this branch means lastDocument is non-null, because its uid
                    // equalled a non-null primary. The number itself may still be null.
                    lastDocument?.daldeNorDocumentNumber
                } else {
                    logger(LogNonTaxDocumentNumber::createMessage)

                    // Looked up by bill id; a null result leaves documentNumber null.
                    cardRepository(bill.id)
                }

            // Without an daldeNor response, code and uid stay null.
            val fiscalData =
                Bill.FiscalData(
                    documentNumber = nonTaxDocumentNumber,
                    code = daldenorResponse?.secondary,
                    uuid = daldenorResponse?.primary,
                )

            logger(LogBillFiscalData(fiscalData)::createMessage)

            val vatItems = resolveVatInfoForBill(bill)

            // Reached for every bill that passed the skip check, even when cardTransaction is null
            // or the VAT list is empty.
            fiscalRepository.resolveUnfinishedBills(
                id = bill.id,
                transactionInfo = cardTransaction,
                daldenorFiscalData = fiscalData,
                processedVatInfo = vatItems,
            )
        }
    }

    /**
     * Accepts the VAT list only when its amountInclVat sum approximately equals the bill total.
     * For example, items of 10.00 and 2.50 against a bill total of 12.50 are kept, while a sum of
     * 12.00 logs a mismatch and returns an empty list.
     */
    private suspend fun resolveVatInfoForBill(bill: Bill): List<BillProcessedVatInfo> {
        // vatCalculator is called with no bill argument, and a null result becomes an empty list
        // that sums to zero.
        val vatItems = vatCalculator().orEmpty()
        val totalVat = vatItems.sumOf { it.amountInclVat }

        return if (NumberUtils.approxEquals(
                left = bill.totalSumIncDisc,
                right = totalVat,
            )
        ) {
            vatItems
        } else {
            logger(LogVatMismatch(totalVat, bill)::createMessage)
            emptyList()
        }
    }
}
