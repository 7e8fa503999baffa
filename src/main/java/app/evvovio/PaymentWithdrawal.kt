/*
 * Records one financial operation as a bill and sends it on. The amount's sign is normalised and
 * document data is requested from the native protocol client. The logged-in user becomes the bill
 * reference, and a bill item plus one matching payment row are written. The stored bill is then
 * read back and sent with printed status, the business day's closure and the current time. The
 * steps must run in this order, since the payment row needs the new bill id and the send works on
 * the stored bill.
 */
package app.evvovio

import app.bill.Bill
import app.bill.BillType
import app.billing2.BillPaymentEntity
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import app.closure3.Closure
import app.flow.CoreUtils
import app.flow.successResultOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.payment.methods.toSummary
import identity.CurrentUserProvider
import app.rounding2.Rounder
import app.user.User
import app.viewmodel.SettingsViewModelDelegate
import kotlin.math.abs
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.Clock
import login.LoginState
import payment2.PaymentType

class PaymentWithdrawal(
    private val settings: Rounder,
    private val idGenerator: CurrentUserProvider,
    private val paymentRepository: BillRepositoryImpl,
    private val billPaymentRepository: BillPaymentRepositoryImpl,
    private val stateHolder: SettingsViewModelDelegate,
    private val provider: NativeProtocolClientImpl
) {

    val log = lazy(RecordFinancialOperationLoggerProvider)

    suspend fun withdraw(
        subunit: String,
        operation: BillType,
        amount: Double,
        paymentType: PaymentType,
        businessDay: Long,
        abbreviation: String?,
        remark: String?
    ) {
        val paymentTypeInfo = paymentType.toSummary()

        // Document info may come back null, in which case all three fiscal fields below are null.
        val docInfo = provider.requestDocInfo()
            .successResultOrNull(RecordFailureHandler(this))

        // Withdrawals and invoice cancellations are stored as negative amounts
        val rounded = when (operation) {
            // Both types always end up negative whatever the input sign, e.g. 12.5 or -12.5 both
            // pass -12.5 to remainderFor; other types keep the amount as given.
            BillType.Withdraw,
            BillType.InvoiceCancellation -> settings.remainderFor(-1 * abs(amount))
            else -> amount
        }

        // Throws IllegalStateException when the current state is not LoggedIn.
        val userId = (stateHolder.state.value as? LoginState.LoggedIn)?.let { loggedIn ->
            loggedIn.id
        } ?: error("Required value was null.")

        val fiscal = Bill.FiscalData(
            documentNumber = docInfo?.daldeNorDocumentNumber,
            uuid = docInfo?.uid,
            code = docInfo?.documentCode
        )

        val billId = paymentRepository.updateBillItem(
            reference = userId.value,
            type = operation,
            name = subunit,
            amount = rounded,
            fiscalData = fiscal,
            vatGroup = abbreviation,
            taxX = null,
            taxy = remark
        )

        // Quantity 1 with the same rounded value as the bill item.
        billPaymentRepository.dataSource.insert(
            BillPaymentEntity(
                id = CoreUtils.randomUuid(),
                billId = billId.value,
                paymentTypeId = paymentTypeInfo.type.id,
                pcValue = rounded,
                quantity = 1,
                uuid = idGenerator.provideUuid()
            )
        )

        // If the bill flow completes without emitting, nothing is sent.
        val bill = paymentRepository
            .observeBill(billId.value)
            .firstOrNull() ?: return

        paymentRepository.sendNumber(
            bill.copy(
                status = Bill.Status.PRINTED,
                closureId = Closure.ClosureId(businessDay),
                createdAtUtc = Clock.System.now()
            )
        )
    }
}
