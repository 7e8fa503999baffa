/*
 * Turns a cash deposit or withdrawal into a native protocol document, sends it through the
 * client's Ft channel and reports progress as a flow of OperationState values. The invoke operator
 * checks the bill type and resolves an optional reference code, using createReferenceCode for
 * withdrawals. For offline payments it may also open the cashbox, and it then builds a Document
 * and converts it to commands. Each response state from the client is passed to
 * FinancialOperationNativeProtocolUseCase2, and whenever a Problem state comes out the same bill
 * data is handed to the PaymentWithdrawal collaborator before the state is re-emitted. Apart from
 * reading the session UUID, nothing runs until the returned flow is collected.
 */
package app.evvovio

import app.bill.BillType
import device.CashboxOpener
import app.device3.DeviceTypeDetector
import app.device3.TerminalModel
import app.fiscal.model.Document
import app.fiscal.model.FrDrawer
import app.fiscal.model.FrInfo
import app.fiscal.model.FrPrinterTypes
import app.nativeprotocol.response.FrResult as FrResponse
import app.fiscal.model.FrStat
import app.nativeprotocol.response.FtCardInfo
import app.fiscal.model.FtDocInfo
import app.fiscal.model.FtErrUid
import app.nativeprotocol.response.FtResult as FtResponse
import app.fiscal.model.FtScanClose
import app.fiscal.model.FtScanOpen
import app.fiscal.model.FtScanRead
import app.fiscal.model.FtScanResult
import app.nativeprotocol.response.FtVatExInfo
import app.nativeprotocol.response.TextResult as FxResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.onEach
import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import app.nativeprotocol.client.NativeProtocolClientImpl
import payment2.PaymentType
import app.payment.methods.containsOfflinePayment
import app.status.LoadState
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.FlowCollector
import qrpayment.ValueConverter
import app.settings4.SettingsStore
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import app.status.PaymentError
import identity.CurrentUserProvider
import app.util.ProjectConfig

/**
 * responseResolver and protocolStatusProvider are internal rather than private, so other code in
 * the same module can reach them through this use case.
 */
class FinancialOperationNativeProtocolUseCase(
    private val sessionIdProvider: CurrentUserProvider,
    private val settingsRepository: ProjectConfig,
    internal val responseResolver: NativeProtocolClientImpl,
    private val copyDocumentUseCase: PaymentWithdrawal,
    private val protocolCommandExecutor: ValueConverter,
    internal val protocolStatusProvider: SettingsStore,
    private val printerStatusChecker: CashboxOpener
) {

    /**
     * Built on first use by the NativeProtocolUseCaseLoggerProvider initializer. It is invoked
     * with a lambda that builds the LogEvent, as in createReferenceCode.
     */
    internal val nativeProtocolUseCaseLogger by lazy(NativeProtocolUseCaseLoggerProvider)

    /**
     * The states that invoke emits downstream. Every Problem, whichever subtype, also triggers the
     * PaymentWithdrawal call in invoke.
     */
    sealed interface OperationState {
        data object Loading : OperationState
        data class Failure(val type: PaymentError.PaymentBlockingError) : OperationState

        sealed interface Problem : OperationState {
            data object OutOfPaper : Problem
            /**
             * This class passes the flag through but never reads it itself.
             */
            data class General(val requestDocumentCopy: Boolean) : Problem
        }
    }

    object Support {
        /** Logged when the document copy setting gives no value. */
        object DocumentCopyMissingError : () -> LogEvent {
            /**
             * Builds a fresh error event on each call, so the object can be used wherever a () ->
             * LogEvent factory is expected.
             */
            override fun invoke(): LogEvent =
                LogEvent.MessageEvent.ErrorMessageEvent("Document copy setting is missing, no copy is printed.")
        }

        /** The states of [source] without Loading, so first() gives the batch's result. */
        class FilteredFlow<T, F : PaymentError>(private val source: Flow<LoadState<T, F>>) : Flow<LoadState<T, F>> {
            override suspend fun collect(collector: FlowCollector<LoadState<T, F>>) {
                // Only Loading is dropped. Every other state, success or error, is forwarded
                // unchanged and in order.
                source.filterNot { it is LoadState.Loading }.collect(collector)
            }
        }
    }

    /**
     * Only Deposit and Withdraw are accepted. For example, a Sale bill yields a one-element flow
     * holding Failure(InvalidParameters), and nothing is sent to the device.
     */
    operator fun invoke(
        amount: Double,
        paymentType: PaymentType,
        billType: BillType,
        billId: Long,
        creditNoteBillId: String?,
        invoiceBillId: String?
    ): Flow<OperationState> = if (billType !in listOf(BillType.Deposit, BillType.Withdraw)) {
        // On this path no session UUID is read and no command is built.
        flowOf<OperationState>(OperationState.Failure(PaymentError.PaymentBlockingError.InvalidParameters))
    } else {
        // This is read once when invoke is called, not when the flow is collected. Collecting the
        // same flow twice therefore reuses one UUID for both the document and the withdraw call.
        val sessionId = sessionIdProvider.provideUuid()
        flow {
            // An empty reference code is turned into null, so reference is either a real code
            // or absent.
            val referenceCode = when (billType) {
                // May suspend on the cache status. It gives null when that status is not true or
                // when conversion throws IllegalStateException.
                BillType.Withdraw -> createReferenceCode()
                // Deposits reuse the credit note bill id as their reference.
                BillType.Deposit -> creditNoteBillId
                else -> null
            }?.takeIf { it.isNotEmpty() }

            // The single payment's type is wrapped in a list for containsOfflinePayment. The
            // result also sets openDrawer on the document below.
            val isOfflinePayment = containsOfflinePayment(ArrayList(listOf(paymentType).map { payment -> payment.type }))
            // The cashbox is opened directly only on the RockChipEf60 terminal. On other devices,
            // an offline payment shows up only as the openDrawer flag in the document.
            if (isOfflinePayment && (DeviceTypeDetector.DEVICE_TYPE is TerminalModel.OtherModel.RockChipModel.RockChipEf60)) {
                printerStatusChecker.openCashbox()
            }
            // The when covers every BillType, but after the guard in invoke only the Deposit
            // branch (NON_FISCAL_CASH_IN) and the Withdraw branch (NON_FISCAL_CASH_OUT) can run.
            val type = when (billType) {
                BillType.Sale -> NativeProtocolCommand.FtOpen.Type.FISCAL_SALE
                BillType.SaleReturn -> NativeProtocolCommand.FtOpen.Type.FISCAL_RETURN
                BillType.SaleCancellation -> NativeProtocolCommand.FtOpen.Type.FISCAL_RETURN
                BillType.Deposit -> NativeProtocolCommand.FtOpen.Type.NON_FISCAL_CASH_IN
                BillType.Withdraw -> NativeProtocolCommand.FtOpen.Type.NON_FISCAL_CASH_OUT
                BillType.NonTax -> NativeProtocolCommand.FtOpen.Type.NON_FISCAL_DOCUMENT
                BillType.Invoice -> NativeProtocolCommand.FtOpen.Type.FISCAL_INVOICE
                BillType.InvoiceCancellation -> NativeProtocolCommand.FtOpen.Type.FISCAL_INVOICE_CANCELLATION
                BillType.SimplifiedInvoice -> NativeProtocolCommand.FtOpen.Type.FISCAL_INVOICE
            }

            // The payment type id is narrowed to Int and then to Short to become the document's
            // payment index.
            val payment = paymentType.type.id.toInt().toShort()
            // A null payment name becomes an empty description.
            val paymentDescription = paymentType.name ?: ""
            // The same text serves as both the payment amount and the document total. For example,
            // 12.5 becomes "12.5" and 10.0 becomes "10.0".
            val total = amount.toString()
            // There is one payment line, whose amount equals the total. reference holds the
            // filtered reference code, and reason holds the invoice bill id unchanged.
            val commands = Document(
                uuid = sessionId,
                type = type,
                payments = listOf(
                    Document.Payment(
                        index = payment,
                        amount = total,
                        text = paymentDescription
                    )
                ),
                totalAmount = total,
                implementationSoftwareId = settingsRepository.implementationSoftwareId?.toInt(),
                reference = referenceCode,
                reason = invoiceBillId,
                openDrawer = isOfflinePayment
            ).toCommands()

            // Picks the client call that matches the expected response type
            val responseType = FtResponse::class
            // responseType is fixed to FtResponse, so only the sendFt branch runs.
            val responses = when (responseType) {
                FrResponse::class -> responseResolver.sendFr(commands)
                FxResponse::class -> responseResolver.sendText(commands)
                FtResponse::class -> responseResolver.sendFt(commands)
                FrInfo::class -> throw IllegalArgumentException("Use sendFrInfoCommand() method instead!")
                FrDrawer::class -> throw IllegalArgumentException("Use sendFrDrawerCommand() method instead!")
                FtCardInfo::class -> throw IllegalArgumentException("Use sendFtCardInfoCommand() method instead!")
                FtDocInfo::class -> throw IllegalArgumentException("Use sendFtDocInfoCommand() method instead!")
                FtVatExInfo::class -> throw IllegalArgumentException("Use sendFtVatExInfoCommand() method instead!")
                FtErrUid::class -> throw IllegalArgumentException("Use sendFtErrUidCommand() method instead!")
                FtScanRead::class -> throw IllegalArgumentException("Use sendFtScanReadCommand() method instead!")
                FrStat::class -> throw IllegalArgumentException("Use sendFrStatCommand() method instead!")
                FtScanOpen::class, FtScanResult::class -> throw IllegalArgumentException("Use sendFtScanContinuousCommands() method instead!")
                FrPrinterTypes::class -> throw IllegalArgumentException("Use sendFrPrinterTypesCommand() method instead!")
                FtScanClose::class -> throw IllegalArgumentException("Use sendFtScanCloseCommand() method instead!")
                else -> throw NotImplementedError("This native protocol response type is not implemented yet!")
            }

            // Each LoadState from the client goes to FinancialOperationNativeProtocolUseCase2,
            // which receives the transform's collector (passed twice) and this use case. Only what
            // it emits there reaches the onEach step.
            responses
                .transform<LoadState<Any, PaymentError>, OperationState> { response ->
                    FinancialOperationNativeProtocolUseCase2<Any>(this, this@FinancialOperationNativeProtocolUseCase, this)
                        .emit(response)
                }
                .onEach { executingState ->
                    if (executingState is OperationState.Problem) {
                        // Runs for each Problem state, before that state is emitted downstream. It
                        // uses the same session UUID, bill data, reference code and invoice bill
                        // id as the document, so two Problem states lead to two calls.
                        copyDocumentUseCase.withdraw(
                            sessionId, billType, amount, paymentType, billId, referenceCode, invoiceBillId
                        )
                    }
                }.collect { executingState -> emit(executingState) }
        }
    }

    /**
     * Produces the withdrawal reference code from protocolCommandExecutor, but only when the first
     * cached status value is true.
     */
    suspend fun createReferenceCode(): String? {
        // first() suspends until the status flow emits once, then cancels that collection.
        val status = protocolStatusProvider.observeCacheStatus().first()

        // Comparing with true makes a null status and a false status both give null.
        return if (status == true) {
            // Only IllegalStateException is caught here; any other exception propagates into the
            // flow in invoke.
            try {
                // This inner return leaves the function directly with the converted value.
                return protocolCommandExecutor.convert() as String?
            } catch (ex: IllegalStateException) {
                // The failure is logged and swallowed, so the withdrawal goes ahead with no
                // reference code.
                nativeProtocolUseCaseLogger {
                    ErrorThrowableEvent(ex, "Failed to provide reference code.")
                }
                null
            }
        } else {
            null
        }
    }

}
