/*
 * Prints a non-fiscal document that lists four given amounts and maps the printer's answer to a
 * success or a blocking payment error. The invoke method builds native protocol command strings in
 * a fixed order: a document UID, an open for a non-fiscal document, a header line, two empty text
 * commands, four amount lines and a close. Each amount is formatted for the printer's country and
 * placed into a formatted string resource. The whole list goes to the native protocol client in
 * one batch, and the awaited load state decides the result.
 */
package app.billprint

import app.flow.awaitFirst
import app.nativeprotocol.client.NativeProtocolClient
import app.fiscal.model.FrDrawer
import app.fiscal.model.FrInfo
import app.fiscal.model.FrPrinterTypes
import app.nativeprotocol.response.FrResult
import app.fiscal.model.FrStat
import app.nativeprotocol.response.FtCardInfo
import app.fiscal.model.FtDocInfo
import app.fiscal.model.FtErrUid
import app.nativeprotocol.response.FtResult
import app.fiscal.model.FtScanClose
import app.fiscal.model.FtScanOpen
import app.fiscal.model.FtScanRead
import app.fiscal.model.FtScanResult
import app.nativeprotocol.response.FtVatExInfo
import app.nativeprotocol.response.TextResult
import app.printing.NativeProtocolCommandsCreatorImpl
import app.status.LoadState
import app.status.PaymentError
import ui.resources.StringResource
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import kotlin.reflect.KClass

class PrintUnfinishedChangeUseCase(
    private val nativeProtocol: NativeProtocolClient,
    private val printerContext: NativeProtocolCommandsCreatorImpl
) {
    /**
     * Result of one print attempt: Success, or Failure carrying the blocking payment error taken
     * from the load state.
     */
    sealed interface PrintResult {
        data class Failure(val type: PaymentError.PaymentBlockingError) : PrintResult

        data object Success : PrintResult
    }

    /**
     * A printer-side failure comes back as PrintResult.Failure rather than as an exception; only
     * the unsupported response types in the branch below throw.
     */
    suspend operator fun invoke(
        originalPrice: Double,
        roundedPrice: Double,
        unfinishedChangeWithoutRounding: Double,
        finalChange: Double
    ): PrintResult {
        // The country is read once here and used to format all four amounts.
        val printer = this.printerContext
        val country = printer.country.value
        val commands = mutableListOf<String>()

        // Each command is the protocol command prefix with its argument appended directly; the UID
        // line comes first and asks the uuid provider for an id on each call.
        commands.add("${NativeProtocolCommand.FtUid.command}${printer.uuidProvider.provideUuid()}")
        // The document type value is appended after toInt, so the command text holds a plain
        // integer.
        commands.add("${NativeProtocolCommand.FtOpen.command}${NativeProtocolCommand.FtOpen.Type.NON_FISCAL_DOCUMENT.value.toInt()}")

        // Raw numbers are string resource ids.
        val text = NativeProtocolCommand.FText.command
        commands.add("$text${printer.resources.text(2131755921)}")
        // These two text commands have nothing appended and sit between the header line and the
        // amount lines.
        commands.add(text)
        commands.add(text)

        // formatAmount turns the number into country-specific text, which fills the formatted
        // resource; resolving it yields the final line. The order of these four lines is the order
        // they are printed in.
        commands.add("$text${printer.resources.resolve(StringResource.Factory.ofFormatted(2131755923, NativeProtocolCommandsCreatorImpl.formatAmount(originalPrice, country)))}")
        commands.add("$text${printer.resources.resolve(StringResource.Factory.ofFormatted(2131755922, NativeProtocolCommandsCreatorImpl.formatAmount(roundedPrice, country)))}")
        commands.add("$text${printer.resources.resolve(StringResource.Factory.ofFormatted(2131755919, NativeProtocolCommandsCreatorImpl.formatAmount(unfinishedChangeWithoutRounding, country)))}")
        commands.add("$text${printer.resources.resolve(StringResource.Factory.ofFormatted(2131755920, NativeProtocolCommandsCreatorImpl.formatAmount(finalChange, country)))}")

        // FtClose ends the list after all text lines, closing the document opened by FtOpen.
        commands.add(NativeProtocolCommand.FtClose.command)
        val commandArray = commands.toTypedArray()

        // The response type picks the client method that sends the commands.
        val responseType: KClass<*> = FtResult::class
        // responseType is fixed to FtResult, so only the sendFt branch runs; the other branches
        // throw for types that need a dedicated sending method.
        val responseFlow = when (responseType) {
            FrResult::class -> this.nativeProtocol.sendFr(commandArray)
            TextResult::class -> this.nativeProtocol.sendText(commandArray)
            FtResult::class -> this.nativeProtocol.sendFt(commandArray)
            FrInfo::class -> throw IllegalArgumentException("Use sendFrInfoCommand() method instead!")
            FrDrawer::class -> throw IllegalArgumentException("Use sendFrDrawerCommand() method instead!")
            FtCardInfo::class -> throw IllegalArgumentException("Use sendFtCardInfoCommand() method instead!")
            FtDocInfo::class -> throw IllegalArgumentException("Use sendFtDocInfoCommand() method instead!")
            FtVatExInfo::class -> throw IllegalArgumentException("Use sendFtVatExInfoCommand() method instead!")
            FtErrUid::class -> throw IllegalArgumentException("Use sendFtErrUidCommand() method instead!")
            FtScanRead::class -> throw IllegalArgumentException("Use sendFtScanReadCommand() method instead!")
            FrStat::class -> throw IllegalArgumentException("Use sendFrStatCommand() method instead!")
            FtScanOpen::class,
            FtScanResult::class -> throw IllegalArgumentException("Use sendFtScanContinuousCommands() method instead!")
            FrPrinterTypes::class -> throw IllegalArgumentException("Use sendFrPrinterTypesCommand() method instead!")
            FtScanClose::class -> throw IllegalArgumentException("Use sendFtScanCloseCommand() method instead!")
            else -> throw NotImplementedError("This native protocol response type is not implemented yet!")
        }
        // The awaited result may be null, which the mapping below treats as a failure.
        val result = responseFlow.awaitFirst()
        // Success maps to PrintResult.Success whatever it holds, and a Failure passes its error
        // type through unchanged.
        return when (result) {
            is LoadState.Success -> PrintResult.Success
            is LoadState.Failure -> PrintResult.Failure(result.type)
            // A Loading state or a null result becomes a failure with UnexpectedResult(null), so
            // any answer other than Success counts as an error.
            LoadState.Loading,
            null -> PrintResult.Failure(PaymentError.PaymentBlockingError.UnexpectedResult(null))
        }
    }
}
