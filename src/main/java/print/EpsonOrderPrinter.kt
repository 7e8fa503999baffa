/*
 * Checks an Epson network printer's status, lays out an order as a receipt document and prints it,
 * reporting the outcome as a Boolean. print queries status twice and refuses to print if the
 * printer is not ready or the paper bit is set. It then builds a flat list of text, blank-line and
 * separator elements using the fixed styles defined below. The finished Document goes to a
 * ReceiptPrinter opened on the same address and port as the status connection.
 */
package print

import android.content.Context
import app.format.FormatDoubleUseCase
import app.layout.TextAlignment as Alignment
import logging.LogEvent
import logging.LogEventHandler
import outcome.StatusResponse as PrintResult
import printing.NetworkPrinter
import printing.ReceiptPrinter
import printing.events.PrintFailureLog
import ui.error.ErrorMessage
import receipt.Document
import receipt.Indent
import receipt.TextStyle
import receipt.element.Separator
import receipt.element.TextElement
import receipt.element.TwoColumnRow
import receipt.spacing.EmptyLine
import ui.resources.StringResources
import ui.resources.StringResource
import app.flow.TimeUtils

/**
 * Prints orders on an Epson network printer.
 */
internal class EpsonOrderPrinter(
    ipAddress: String,
    deviceId: Int,
    private val applicationContext: Context,
    private val stringProvider: StringResources,
) : OrderPrinter {

    /**
     * Built by EpsonOrderPrinterNameSupplier on first use. Only the not-ready and out-of-paper
     * paths log through it, so a successful print never creates the handler.
     */
    private val nameLazy: Lazy<LogEventHandler> = lazy(
        initializer = EpsonOrderPrinterNameSupplier.instance,
    )

    /**
     * Used for status queries and for tagging failures, and its address and port are reused for
     * the ReceiptPrinter. The deviceId argument becomes the port.
     */
    private val connection: NetworkPrinter = NetworkPrinter(
        address = ipAddress,
        port = deviceId,
    )

    /**
     * Returns false when either status check stops the print, and false when printing throws or
     * reports anything other than SUCCESS.
     */
    override suspend fun print(data: OrderPrinter.Data): Boolean {
        val printer = connection

        val status = printer.queryStatus()

        // A missing status and -1 both count as not ready. The message is logged and nothing is
        // printed.
        if (status == null || status == -1) {
            nameLazy.value(PrinterNotReadyMessage)
            return false
        }

        // The status is read again; bit 3 set means the paper has run out.
        val paperStatus = printer.queryStatus()

        // A null second reading is treated the same as no paper. For example, 0b1001 has bit 3 set
        // and stops here, while 0b0001 passes.
        if (paperStatus == null || (paperStatus and 0b1000) != 0) {
            nameLazy.value(PrinterOutOfPaperMessage)
            return false
        }

        val date = with(TimeUtils) {
            now().formatDateTimeValue()
        }

        // Elements print in list order: centered heading, blank line, order number, optional note,
        // date, blank line, total in the header font, optional first, second and third lines in
        // bold, separator, the sections, a blank line and a final separator.
        val document = Document(
            buildList<Any> {
                add(TextElement().apply {
                    text = stringProvider.getString(2131756386)
                    style = centerStyle
                })
                add(EmptyLine())
                add(TextElement().apply {
                    text = stringProvider.resolve(StringResource.ofFormatted(2131756383, data.number))
                    style = bodyStyle
                })
                // Empty note, first, second and third fields are skipped entirely rather than
                // printed as blank lines.
                if (data.note.isNotEmpty()) {
                    add(TextElement().apply {
                        text = stringProvider.resolve(StringResource.ofFormatted(2131756389, data.note))
                        style = bodyStyle
                    })
                }
                add(TextElement().apply {
                    text = stringProvider.resolve(StringResource.ofFormatted(2131756384, date))
                    style = bodyStyle
                })
                add(EmptyLine())
                add(TextElement().apply {
                    text = "${stringProvider.getString(2131756388)} ${data.total}"
                    style = headerStyle
                })
                if (data.first.isNotEmpty()) {
                    add(TextElement().apply {
                        text = data.first
                        style = boldStyle
                    })
                }
                if (data.second.isNotEmpty()) {
                    add(TextElement().apply {
                        text = data.second
                        style = boldStyle
                    })
                }
                if (data.third.isNotEmpty()) {
                    add(TextElement().apply {
                        text = stringProvider.resolve(StringResource.ofFormatted(2131755945, data.third))
                        style = boldStyle
                    })
                }
                add(Separator())

                // Each section's item rows are built first but added after its title.
                data.sections.forEachIndexed { index, section ->

                    val itemLines = buildList<Any> {
                        section.items.forEach { item ->

                            val amount = FormatDoubleUseCase.formatDouble(
                                value = item.amount,
                                removeZeros = true,
                            )

                            // Each item is a two-column row with the name on the left and the
                            // formatted amount plus unit on the right. It is followed by one
                            // medium-indented line per option.
                            val row = TwoColumnRow().apply {
                                left = TextElement().apply {
                                    text = item.name
                                    style = itemStyle
                                }
                                right = TextElement().apply {
                                    text = "$amount ${item.unit}"
                                    style = itemStyle
                                }
                            }

                            val options = item.options.map { option ->
                                TextElement().apply {
                                    text = stringProvider.resolve(StringResource(null, 2131756387, *arrayOf(option)))
                                    style = optionStyle
                                }
                            }

                            add(row)
                            addAll(options)
                        }
                    }

                    // Only sections after the first get a leading blank line, so three sections
                    // produce two separating blank lines.
                    if (index > 0) {
                        add(EmptyLine())
                    }

                    // Header sections show their own text in the body style. Uncategorized
                    // sections use a fixed resource string in the centered header style. The
                    // builder's text and style are then copied into a plain TextElement.
                    val title = when (val kind = section.kind) {
                        is OrderPrinter.Section.Kind.Header -> TextElement.Builder().apply {
                            text = kind.text
                            style = bodyStyle
                        }
                        is OrderPrinter.Section.Kind.Uncategorized -> TextElement.Builder().apply {
                            text = stringProvider.getString(2131756385)
                            style = subheaderStyle
                        }
                    }

                    add(TextElement().apply {
                        text = title.text
                        style = title.style
                    })
                    addAll(itemLines)
                }

                add(EmptyLine())
                add(Separator())
            }
        )

        // Any exception is tagged on the connection as a PrintFailureLog and turned into a FAILURE
        // result, so the method returns false instead of throwing.
        val result = try {
            ReceiptPrinter(connection.address, connection.port).print(document, applicationContext)
        } catch (e: Exception) {
            connection.tag(PrintFailureLog(e))
            val message = e.message
            ErrorMessage(StringResource(message))
            PrintResult(PrintResult.Status.FAILURE)
        }

        return result.status == PrintResult.Status.SUCCESS
    }

    /**
     * These styles are initialised at construction, so all of them are ready before print can run
     * even though they are declared after it.
     */
    private val bodyStyle = TextStyle().apply {
        font = TextStyle.Font.BODY
        bold = false
        alignment = Alignment.LEFT ?: TextStyle.defaultAlignment
        indent = Indent.NONE
    }

    private val boldStyle = TextStyle().apply {
        font = TextStyle.Font.BODY
        bold = true
        alignment = Alignment.LEFT ?: TextStyle.defaultAlignment
        indent = Indent.NONE
    }

    private val headerStyle = TextStyle().apply {
        font = TextStyle.Font.HEADER
        bold = false
        alignment = Alignment.LEFT ?: TextStyle.defaultAlignment
        indent = Indent.NONE
    }

    private val itemStyle = TextStyle().apply {
        font = TextStyle.Font.HEADER
        bold = false
        alignment = Alignment.LEFT ?: TextStyle.defaultAlignment
        indent = Indent.NONE
    }

    private val optionStyle = TextStyle().apply {
        font = TextStyle.Font.BODY
        bold = false
        alignment = TextStyle.defaultAlignment
        indent = Indent.MEDIUM
    }

    private val subheaderStyle = TextStyle().apply {
        font = TextStyle.Font.HEADER
        bold = false
        alignment = Alignment.CENTER
        indent = Indent.NONE
    }

    private val centerStyle = TextStyle().apply {
        font = TextStyle.Font.BODY
        bold = false
        alignment = Alignment.CENTER
        indent = Indent.NONE
    }

    /**
     * Message suppliers handed to the lazy log handler; each invoke creates a fresh info event.
     */
    object PrinterOutOfPaperMessage : () -> LogEvent {

        override fun invoke(): LogEvent = LogEvent.MessageEvent.InfoMessageEvent(
            "Printer is out of paper.",
        )
    }

    object PrinterNotReadyMessage : () -> LogEvent {

        override fun invoke(): LogEvent = LogEvent.MessageEvent.InfoMessageEvent(
            "Printer is not ready for printing.",
        )
    }
}
