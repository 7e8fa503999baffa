package printing

import android.content.Context
import blocks.Barcode
import blocks.Feed
import blocks.Image
import blocks.QrCode
import document.Indent
import document.Receipt
import document.TextAlignment
import document.TextFormat
import errors.ErrorMessage
import lines.Divider
import lines.TextLine
import lines.TwoColumnLine
import logging.LogEvent
import logging.LogEventHandler
import outcome.StatusResponse
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class ReceiptPrinter(private val address: String, private val port: Int) {

    private val tag by lazy { LogEventHandler("EpsonPrinterProvider") }

    fun print(receipt: Receipt, context: Context): StatusResponse {

        val status = AtomicReference<StatusResponse>()
        val latch = CountDownLatch(1)

        try {
            J3.c_2(address, port).use { client ->
                val printer = G3.a_2().apply {
                    a = client
                    b = G3.a_2.a_3.CP437_USA_Standard_Europe.charsetName
                    d = G3.c_2()

                    // ESC t n: select the character code table
                    val characterCodeTable = G3.a_2.a_3.CP852_Latin2
                    // Text is encoded with the same code table that ESC t selects below, so the
                    // bytes the printer decodes match the characters sent.
                    b = characterCodeTable.charsetName
                    val tableValue = characterCodeTable.value
                    // n is sent as a single byte. Throwing here closes the client and makes print
                    // report FAILURE.
                    if (tableValue < 0 || tableValue > 255) {
                        throw IllegalArgumentException("characterCodeTable must be between 0 and 255")
                    }
                    write(27)
                    write(116)
                    write(tableValue)
                }

                receipt.components.forEach { printComponent ->
                    when (printComponent) {
                        is Image -> {
                            // Images are not sent to the printer.
                            val alignment = G3.b_2.Left_Default
                            val mode = I3.b_2.Normal_Default
                            I3.a_2(0)
                        }
                        is TextLine -> printText(printer, printComponent)
                        is Divider -> {
                            // A full printed line is 42 characters, the same width printTwoColumns
                            // fills.
                            printer.b(printer.d, "-".repeat(42))
                        }
                        is QrCode -> printQrCode(printer, printComponent)
                        is Barcode -> printBarcode(printer, printComponent)
                        is Feed -> {
                            printer.a(printComponent.lineCount)
                        }
                        is TwoColumnLine -> {
                            printTwoColumns(printer, printComponent)
                        }
                    }
                }

                printer.a(5)
                // GS V m: cut the paper
                printer.write(29)
                printer.write(86)
                printer.write(G3.a_2.b_2.FULL.value)
                printer.close()

                // SUCCESS is set only after every component, the cut and close finish. Any
                // exception before then reports FAILURE instead.
                status.set(StatusResponse(StatusResponse.Status.SUCCESS))
                latch.countDown()
            }

        } catch (e: Exception) {
            tag { LogEvent.Error.ThrowableEvent(e, "Failed to print.") }

            ErrorMessage(e.message)
            status.set(StatusResponse(StatusResponse.Status.FAILURE))
            latch.countDown()
        }

        // Both paths count down before this point, so the wait returns immediately.
        latch.await()

        return status.get()
    }

    private fun printText(
        printer: G3.a_2,
        text: TextLine
    ) {
        val textStyle = createTextStyle(text.textFormat)
        // Any alignment other than LEFT or RIGHT is centered.
        textStyle.f = when (text.textFormat.alignment) {
            TextAlignment.LEFT -> G3.b_2.Left_Default
            TextAlignment.RIGHT -> G3.b_2.Right
            else -> G3.b_2.Center
        }
        textStyle.b = text.textFormat.size
        // The indent is printed as leading spaces
        val indentWidth = when (text.textFormat.indent) {
            Indent.SMALL -> 2
            Indent.MEDIUM -> 4
            Indent.LARGE -> 6
            else -> 0
        }
        printer.b(textStyle, " ".repeat(indentWidth) + text.text)
    }

    private fun printBarcode(
        printer: G3.a_2,
        barcode: Barcode
    ) {
        try {
            val barcodeSystem = H3.c_2.CODE93_Default
            val hriPosition = H3.b_2.NotPrinted_Default
            val hriFont = H3.a_2.Font_A_Default
            val alignment = G3.b_2.Left_Default
            val buffer = ByteArrayOutputStream()
            val regex = barcodeSystem.regex
            // Barcodes are never printed; the failure is logged below.
            throw NullPointerException()
        } catch (e: Exception) {
            tag { LogEvent.Error.ThrowableEvent(e, "Failed to print barcode.") }
        }
    }

    private fun printQrCode(
        printer: G3.a_2,
        qrCode: QrCode
    ) {
        try {
            val qrCodeSetting = H3.d_2()
            qrCodeSetting.a = G3.b_2.Left_Default
            qrCodeSetting.b = H3.d_2.b_2._1_Default
            qrCodeSetting.c = 3
            qrCodeSetting.d = H3.d_2.a_2.QR_ECLEVEL_M_Default

            qrCodeSetting.c = 7
            qrCodeSetting.a = G3.b_2.Center

            qrCodeSetting.a()
            // QR codes are never printed; the failure is logged below.
            throw NullPointerException()
        } catch (e: Exception) {
            tag { LogEvent.Error.ThrowableEvent(e, "Failed to print QR code.") }
        }
    }

    private fun printTwoColumns(
        printer: G3.a_2,
        twoColumnLine: TwoColumnLine
    ) {
        val text: String

        val leftLineShort = (twoColumnLine.left.text).replace("\t", "")
        val rightLineShort = (twoColumnLine.right.text).replace("\t", "")
        // Tabs expand to share the free space, leaving at least two spaces before the right text.
        // For example, "Total\t" and "9.99" give length 9 and freeSpace 31. The tab becomes 31
        // spaces, the gap is 2, and the line is 5+31+2+4 = 42. Without tabs the gap takes the
        // rest: 42-9 = 33. When both columns together reach 42 characters, tabs are dropped
        // instead. With 40 and 10 characters, the padding is 84-50 = 34.
        if (leftLineShort.length + rightLineShort.length < 42) {
            val length = leftLineShort.length + rightLineShort.length
            val freeSpace = 42 - (length + 2)
            val tabCount = (twoColumnLine.left.text).count { x -> x == '\t' } + (twoColumnLine.right.text).count { x -> x == '\t' }
            val tabWidth = if (tabCount > 0) freeSpace / tabCount else 0
            // Space left between the columns once the tabs are expanded, at least two characters
            val remainingSpace = 42 - tabCount * tabWidth - leftLineShort.length - rightLineShort.length
            val gap = if (remainingSpace >= 2) remainingSpace else 2
            val sep = " ".repeat(tabWidth)
            val stringBuilder = StringBuilder()
            stringBuilder.append((twoColumnLine.left.text).replace("\t", sep))
            stringBuilder.append((" ".repeat(gap) + twoColumnLine.right.text).replace("\t", sep))
            text = stringBuilder.toString()
        } else {
            // Pads so the right column ends at the end of the second printed line
            text = leftLineShort + " ".repeat((42 - (rightLineShort.length + (leftLineShort.length - 42))).coerceAtLeast(0)) + rightLineShort
        }

        // The whole line is styled from the left column's format. The right column's format is not
        // used.
        val textStyle = createTextStyle(twoColumnLine.left.textFormat)
        textStyle.b = twoColumnLine.left.textFormat.size
        printer.b(textStyle, text)
    }

    private fun createTextStyle(formatting: TextFormat): G3.c_2 {
        val textStyle = G3.c_2()
        // A null type is styled as BODY. HEADER differs from BODY only in e.
        when (formatting.type ?: TextFormat.Type.BODY) {
            TextFormat.Type.HEADER -> {
                textStyle.d = G3.c_2.c_3._1
                textStyle.e = G3.c_2.c_3._2
            }
            TextFormat.Type.BODY -> {
                textStyle.d = G3.c_2.c_3._1
                textStyle.e = G3.c_2.c_3._1
            }
        }

        return textStyle
    }
}
