/*
 * Turns an order into plain text lines and sends them to a FiskalPro device as native protocol
 * commands over TCP/IP. print first renders each section as an unindented title followed by
 * indented item and option lines. It then places the order number, optional name lines and the
 * total in front of them. These lines go into an Order with its identifiers, which is translated
 * into a command list framed by open and close commands. The request's outcome is logged through a
 * lazily created handler and returned as a Boolean.
 */
package print

import app.fiscal.model.Order
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.printing.NativeProtocolCommandsCreatorImpl
import app.format.FormatDoubleUseCase
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
import ui.resources.StringResource
import app.flow.onResult

/**
 * FiskalPro Order Printer
 * Prints orders through the FiskalPro native protocol.
 */
internal class FiskalProOrderPrinter(
    private val ipAddress: String,
    private val port: Int,
    private val config: NativeProtocolClientImpl,
    private val resources: NativeProtocolCommandsCreatorImpl,
) : OrderPrinter {

    /**
     * Built by FiskalProOrderPrinterNameSupplier on the first success or failure log.
     */
    private val nameLazy: Lazy<LogEventHandler> = lazy(
        initializer = FiskalProOrderPrinterNameSupplier.instance,
    )

    override suspend fun print(data: OrderPrinter.Data): Boolean {

        // This indent is applied once to option lines here and again to every item line below, so
        // items sit two spaces in and options four.
        val indent = " ".repeat(n = 2)
        val header = resources.resources

        val order = buildList {
           data.sections.forEach { section ->

               val options = buildList {
                   section.items.forEach { item ->

                       val amount = FormatDoubleUseCase.formatDouble(
                           value = item.amount,
                           removeZeros = true,
                       )

                       // Joins name, formatted amount and unit with single spaces. For example,
                       // "Soup" with an amount formatted as 2 and unit "pcs" becomes "Soup 2 pcs",
                       // then "  Soup 2 pcs" after indenting.
                       val name = buildString {
                           append(item.name)
                           append(" ")
                           append(amount)
                           append(" ")
                           append(item.unit)
                       }

                       val itemLines = buildList {
                           add(name)

                           item.options.forEach { option ->

                               val formatted = StringResource(null, 2131756387, *arrayOf(option))

                               val resolved = header.resolve(
                                   resource = formatted,
                               )

                               val aligned = indent + resolved

                               add(aligned)
                           }
                       }

                       // Every line of an item, its options included, is indented once more.
                       itemLines.forEach { line ->
                           add(indent + line)
                       }
                   }
               }

               // Header sections use their own text; uncategorized ones use a fixed resource
               // string.
               val title = when (val kind = section.kind) {
                   is OrderPrinter.Section.Kind.Header -> {
                       kind.text
                   }
                   OrderPrinter.Section.Kind.Uncategorized -> {
                       header.getString(2131756385)
                   }
               }

               add(title)
               addAll(
                   elements = options,
               )
           }
        }

        // Line order is order number, a single-space spacer, any non-empty first, second and third
        // lines, the total, another spacer, then all section lines.
        val orderLines = buildList {
            val number = StringResource(null, 2131756383, *arrayOf(data.number))
            add(
                element = header.resolve(
                    resource = number,
                ),
            )
            add(
                element = " ",
            )
            if (data.first.isNotEmpty()) {
                add(
                    element = data.first,
                )
            }
            if (data.second.isNotEmpty()) {
                add(
                    element = data.second,
                )
            }
            if (data.third.isNotEmpty()) {
                val pickup = StringResource(null, 2131755945, *arrayOf(data.third))
                add(
                    element = header.resolve(
                        resource = pickup,
                    ),
                )
            }
            add(
                element = buildString {
                    append(header.getString(2131756388))
                    append(" ")
                    append(data.total)
                },
            )
            add(
                element = " ",
            )
            addAll(
                elements = order,
            )
        }

        // A null implementationSoftwareId stays null after toInt. A null id or pid leaves its
        // command out of the list below.
        val indy = Order(
            uuid = resources.uuidProvider.provideUuid(),
            implementationSoftwareId = resources.projectConfig.implementationSoftwareId?.toInt(),
            pairingPid = resources.pidProvider.pid(),
            orderLines = orderLines,
        )

        // The fixed order is UID, optional software id and pairing pid, open with the order type,
        // optional printer type, one text command per line, then close. Optional entries are added
        // as null and removed by filterNotNull, so they leave no gap.
        val commands = buildList<String?> {
            add(
                element = NativeProtocolCommand.FtUid.command + indy.uuid,
            )
            add(
                element = indy.implementationSoftwareId?.let { id ->
                    NativeProtocolCommand.FsImpSwId.command + id
                },
            )
            add(
                element = indy.pairingPid?.let { id ->
                    NativeProtocolCommand.FsPairPid.command + id
                },
            )
            add(
                element = NativeProtocolCommand.FtOpen.command + indy.type.value.toInt(),
            )
            add(
                element = indy.printerType?.let { type ->
                    NativeProtocolCommand.FtPrinterType.command + type.id
                },
            )
            indy.orderLines.forEach { line ->
                add(
                    element = NativeProtocolCommand.FText.command + line,
                )
            }
            add(
                element = NativeProtocolCommand.FtClose.command,
            )
        }.filterNotNull().toTypedArray()

        // ok only becomes true inside the success callback. If that callback has not run by the
        // time ok is returned, the method reports false.
        var ok = false

        config.requestTokenWithConfig(
            *commands,
            protocolConfig = NativeProtocolConfig(
                NativeProtocolMode.TcpIp(
                    ipAddress,
                    port,
                ),
            ),
        ).onResult(
                onSuccess = {
                    nameLazy.value(PrintSuccessMessage)
                    ok = true
                },
                onError = {
                    nameLazy.value(PrintFailureMessageSupplier.instance)
                },
            )

        return ok
    }

    private object PrintSuccessMessage : () -> LogEvent {
        override fun invoke(): LogEvent = LogEvent.MessageEvent.InfoMessageEvent(
            "Order printed successfully.",
        )
    }
}
