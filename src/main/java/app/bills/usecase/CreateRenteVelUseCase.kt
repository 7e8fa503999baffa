/*
 * Builds receipt print commands for one bill and its items and sends them to the fiscal device
 * through the native protocol client. On success it sets the bill's preliminary lock in the data
 * source. The bill and its items are each read from the first emission of their flows. A missing
 * bill or an empty or null item list is logged and returns Result.Error before anything is sent.
 * The send outcome is mapped onto Result through the onResult callbacks. The lock update runs on
 * the data source's dispatcher only while the result is still Success.
 */
package app.bills.usecase

import app.bill.Bill.BillId
import bills.data.UpdatePreliminaryLock
import app.closure.printing.commandsOf
import app.layout.ReportLine
import app.fiscal.model.ResponseCodeWrapper
import app.flow.onResult
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.printing.NativeProtocolCommandsCreatorImpl
import app.printing.ReceiptBuilder
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.LogEvent
import receipt.printing.ReceiptCommandBuilder

class CreateRenteVelUseCase(
    private val billRepository: BillRepositoryImpl,
    private val itemRepository: BillItemRepositoryImpl,
    private val commandFactory: NativeProtocolCommandsCreatorImpl,
    private val fiscalCommandSender: NativeProtocolClientImpl,
) {

    /**
     * Created lazily from CreateRenteVelErrorSupplier and invoked either with a message object or
     * with a lambda that produces a LogEvent.
     */
    internal val events by lazy(CreateRenteVelErrorSupplier)

    /**
     * Only two outcomes exist, and toString prints just the bare name.
     */
    sealed interface Result {

        data object Success : Result {
            override fun toString(): String = "Success"
        }

        data object Error : Result {
            override fun toString(): String = "Error"
        }
    }

    suspend fun createRenteVel(billId: BillId): Result {
        val bill = billRepository.observeBill(billId.value).first()
        if (bill == null) {
            events {
                LogEvent.MessageEvent.WarningMessageEvent("Bill with id $billId not found")
            }
            return Result.Error
        }
        events(CreatingRenteVelMessage(bill))
        val items = itemRepository.getItemsFlow(billId.value).first()
        if (items.isNullOrEmpty()) {
            events(BillItemsNotFoundMessage(billId.value))
            return Result.Error
        }
        // One builder per call; commandsOf adds its report lines into the single list passed to
        // toPrintCommands.
        val builders = ArrayList<ReceiptBuilder>(1)
        builders.add(ReceiptBuilder(commandFactory, bill, items))
        // Switched to Error by the failure callback below
        var result: Result = Result.Success
        // The command factory's uuid provider goes to ReceiptCommandBuilder, which turns the
        // report lines into String commands that are spread as varargs into one send.
        val collection = ReceiptCommandBuilder(commandFactory.uuidProvider)
            .toPrintCommands(buildList<ReportLine> { builders.forEach { commandsOf(it) } })
        fiscalCommandSender.sendNativeProtocolCommands<ResponseCodeWrapper>(*collection.toTypedArray<String>()).onResult(
            RenteVelCreatedCoroutine(this),
            { result = Result.Error }
        )
        // Relies on onResult running its callbacks before it returns, so that result reflects the
        // send outcome at this point.
        if (result is Result.Success) {
            val dataSource = billRepository.dataSource
            withContext(dataSource.dispatcher) {
                UpdatePreliminaryLock(dataSource, billId.value).execute()
            }
        }
        return result
    }
}
