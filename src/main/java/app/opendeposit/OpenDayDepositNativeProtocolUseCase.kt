package app.opendeposit

import app.bill.BillType
import app.evvovio.PaymentWithdrawal
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.flow.successOrNull
import closure.usecase.GetCurrentClosureIdUseCase
import logging.LogEvent
import logging.LogEventHandler
import cashpayment.CashPaymentTypeFlow
import cashpayment.RepositoryHolder
import kotlinx.coroutines.flow.firstOrNull
import price.PriceUtils
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand.FPay
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand.FtClose
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand.FtOpen
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand.FtUid
import java.util.UUID

class OpenDayDepositNativeProtocolUseCase(
    private val protocolClient: NativeProtocolClientImpl,
    private val depositStore: PaymentWithdrawal,
    private val dispatcher: RepositoryHolder,
    private val timeSource: GetCurrentClosureIdUseCase,
) {

    /**
     * Created on first use, so the handler exists only once an error is logged.
     */
    private val errorChannel by lazy { LogEventHandler("OpenDayDepositNativeProtocolUseCase") }

    /**
     * Returns false if the protocol request yields no token or no cash payment type loads;
     * otherwise stores the deposit and returns true.
     */
    suspend operator fun invoke(amount: Double): Boolean {
        //region Native protocol communication
        val requestId = UUID.randomUUID().toString()
        // Commands go in this order: UID, open, payment index, amount, close. The amount is sent
        // with two decimals, so 12.5 is sent as 12.50.
        val commands = buildList {
            // The same random ID is stored as transactionId below, tying the protocol transaction
            // to the local record.
            add(FtUid.command + requestId)
            // Transaction type: Open day deposit
            add(FtOpen.command + FtOpen.Type.OPEN_DAY_DEPOSIT.value.toInt())
            // Payment index
            add(FPay.Index.command + "1")
            // Payment amount, sent with two decimals
            add(FPay.Amount.command + PriceUtils.format(amount.toString()))
            // Close the transaction
            add(FtClose.command)
        }.toTypedArray()
        //endregion
        // Response received, store the deposit in the local database
        val token = protocolClient.requestToken(*commands).successOrNull()
            ?: return false
        //region Save to local database
        val depositPayment = CashPaymentTypeFlow(dispatcher).firstOrNull() ?: run {
            // The protocol exchange has already succeeded by now, yet no local record is written
            // on this path.
            errorChannel { LogEvent.MessageEvent.ErrorMessageEvent("Failed to load cash payment type.") }
            return false
        }

        depositStore.withdraw(
            subunit = requestId,
            operation = BillType.Deposit,
            amount = amount,
            paymentType = depositPayment,
            businessDay = timeSource().value,
            abbreviation = null,
            remark = null
        )

        return true
        //endregion
    }
}
