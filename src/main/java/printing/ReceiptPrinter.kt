/*
 * Sends a receipt to an ESC/POS printer over a TCP/IP connection and reports the outcome as a
 * StatusResponse. print opens the connection, selects the CP852 code table, writes the receipt's
 * components in list order through helper methods, then feeds five lines and sends a full cut.
 * Text and two-column lines get their font size from createTextStyle and set bold themselves;
 * dividers and two-column lines both assume a 42-character line. Image components write nothing,
 * and the QR code and barcode helpers log an error instead of printing. Exceptions raised while
 * connecting or writing are logged and returned as FAILURE, not rethrown.
 */
package printing

import android.content.Context
import app.layout.TextAlignment
import blocks.Barcode
import blocks.Image
import blocks.QrCode
import com.github.anastaciocintra.escpos.EscPos
import com.github.anastaciocintra.escpos.EscPosConst
import com.github.anastaciocintra.escpos.Style
import com.github.anastaciocintra.escpos.barcode.BarCode
import com.github.anastaciocintra.escpos.barcode.QRCode
import com.github.anastaciocintra.escpos.image.BitonalThreshold
import com.github.anastaciocintra.escpos.image.RasterBitImageWrapper
import com.github.anastaciocintra.output.TcpIpOutputStream
import logging.LogEvent
import receipt.Document as Receipt
import receipt.Indent
import receipt.TextStyle as TextFormat
import receipt.element.Separator as Divider
import receipt.element.TextElement as TextLine
import receipt.element.TwoColumnRow as TwoColumnLine
import receipt.spacing.EmptyLine as Feed
import ui.error.ErrorMessage
import ui.resources.StringResource
import logging.LogEventHandler
import outcome.StatusResponse
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class ReceiptPrinter(private val address: String, private val port: Int) {

    private val tag by lazy { LogEventHandler("EpsonPrinterProvider") }

    /**
     * All work runs on the calling thread. Both the success path and the catch count the latch
     * down before await, so await returns at once and status is always set when it is read.
     */
    fun print(receipt: Receipt, context: Context): StatusResponse {

        val status = AtomicReference<StatusResponse>()
        val latch = CountDownLatch(1)

        try {
            // use closes the TCP stream when the block ends, including when a write throws.
            TcpIpOutputStream(address, port).use { client ->
                val printer = EscPos(client).apply {
                    // The setCharsetName call further down replaces this charset, so text is
                    // encoded with CP852.
                    setCharsetName(EscPos.CharacterCodeTable.CP437_USA_Standard_Europe.charsetName)
                    setStyle(Style())

                    // ESC t n: select the character code table
                    val characterCodeTable = EscPos.CharacterCodeTable.CP852_Latin2
                    setCharsetName(characterCodeTable.charsetName)
                    val tableValue = characterCodeTable.value
                    // write sends each value as a single byte, so the ESC t parameter must fit in
                    // 0..255. The throw lands in the catch below, and the print reports FAILURE.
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
                            val alignment = EscPosConst.Justification.Left_Default
                            val mode = RasterBitImageWrapper.RasterBitImageMode.Normal_Default
                            BitonalThreshold(0)
                        }
                        is TextLine -> printText(printer, printComponent)
                        is Divider -> {
                            // Forty-two dashes fill one line, the same width printTwoColumns lays
                            // out to.
                            printer.writeLF(printer.style, "-".repeat(42))
                        }
                        is QrCode -> printQrCode(printer, printComponent)
                        is Barcode -> printBarcode(printer, printComponent)
                        is Feed -> {
                            printer.feed(printComponent.lineCount)
                        }
                        is TwoColumnLine -> {
                            printTwoColumns(printer, printComponent)
                        }
                    }
                }

                printer.feed(5)
                // GS V m: cut the paper
                printer.write(29)
                printer.write(86)
                printer.write(EscPos.CutMode.FULL.value)
                printer.close()

                // SUCCESS is stored only after every component, the cut and close have completed
                // without an exception.
                status.set(StatusResponse(StatusResponse.Status.SUCCESS))
                latch.countDown()
            }

        } catch (e: Exception) {
            tag { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed to print.") }

            ErrorMessage(StringResource(e.message))
            status.set(StatusResponse(StatusResponse.Status.FAILURE))
            latch.countDown()
        }

        latch.await()

        return status.get()
    }

    private fun printText(
        printer: EscPos,
        text: TextLine
    ) {
        // Font size comes from createTextStyle. Justification maps LEFT and RIGHT directly and
        // sends every other alignment to Center.
        val textStyle = createTextStyle(text.style)
        textStyle.setJustification(when (text.style.alignment) {
            TextAlignment.LEFT -> EscPosConst.Justification.Left_Default
            TextAlignment.RIGHT -> EscPosConst.Justification.Right
            else -> EscPosConst.Justification.Center
        })
        textStyle.setBold(text.style.bold)
        // The indent is printed as leading spaces
        val indentWidth = when (text.style.indent) {
            Indent.SMALL -> 2
            Indent.MEDIUM -> 4
            Indent.LARGE -> 6
            else -> 0
        }
        // For example, MEDIUM indent with the text "Total" prints "    Total", four spaces then
        // the text, on its own line.
        printer.writeLF(textStyle, " ".repeat(indentWidth) + text.text)
    }

    private fun printBarcode(
        printer: EscPos,
        barcode: Barcode
    ) {
        // Exceptions are caught here, so a failed barcode is only logged and print goes on to the
        // next component.
        try {
            val barcodeSystem = BarCode.BarCodeSystem.CODE93_Default
            val hriPosition = BarCode.BarCodeHRIPosition.NotPrinted_Default
            val hriFont = BarCode.BarCodeHRIFont.Font_A_Default
            val alignment = EscPosConst.Justification.Left_Default
            val buffer = ByteArrayOutputStream()
            val regex = barcodeSystem.regex
            // Barcodes are never printed; the failure is logged below.
            throw NullPointerException()
        } catch (e: Exception) {
            tag { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed to print barcode.") }
        }
    }

    private fun printQrCode(
        printer: EscPos,
        qrCode: QrCode
    ) {
        // As with barcodes, the exception stays inside this method, so the rest of the receipt
        // still prints.
        try {
            val qrCodeSetting = QRCode()
            qrCodeSetting.setJustification(EscPosConst.Justification.Left_Default)
            qrCodeSetting.setModel(QRCode.QRModel._1_Default)
            qrCodeSetting.setSize(3)
            qrCodeSetting.setErrorCorrectionLevel(QRCode.QRErrorCorrectionLevel.QR_ECLEVEL_M_Default)

            qrCodeSetting.setSize(7)
            qrCodeSetting.setJustification(EscPosConst.Justification.Center)

            // QR codes are never printed; the failure is logged below.
            throw NullPointerException()
        } catch (e: Exception) {
            tag { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed to print QR code.") }
        }
    }

    private fun printTwoColumns(
        printer: EscPos,
        twoColumnLine: TwoColumnLine
    ) {
        val text: String

        // The tab-free cell lengths choose the layout. When they total 42 or more, the other
        // branch drops the tabs and pads with 84 minus both lengths. For example, lengths 40 and
        // 10 get 34 spaces, for 84 characters; a total above 84 gets no padding.
        val leftLineShort = (twoColumnLine.left.text).replace("\t", "")
        val rightLineShort = (twoColumnLine.right.text).replace("\t", "")
        // Example: left "Item\t" and right "9.99" give length 8 and freeSpace 32. With one tab,
        // tabWidth is 32, remainingSpace is 42-32-4-4 = 2 and gap is 2, for 4+32+2+4 = 42
        // characters.
        if (leftLineShort.length + rightLineShort.length < 42) {
            val length = leftLineShort.length + rightLineShort.length
            val freeSpace = 42 - (length + 2)
            val tabCount = (twoColumnLine.left.text).count { x -> x == '\t' } + (twoColumnLine.right.text).count { x -> x == '\t' }
            // Integer division drops any remainder, which then shows up in remainingSpace. With no
            // tabs, tabWidth is 0 and the whole leftover becomes the gap. For example, "Milk" and
            // "1.50" get a 34-space gap, which ends the right text at column 42.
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

        // The whole line uses the left cell's font and bold. The right cell's style is not read,
        // and justification stays at the Style default.
        val textStyle = createTextStyle(twoColumnLine.left.style)
        textStyle.setBold(twoColumnLine.left.style.bold)
        printer.writeLF(textStyle, text)
    }

    /**
     * Returns a new Style on each call, so justification or bold set by one caller does not carry
     * into another line. Fonts other than HEADER and BODY keep the default size.
     */
    private fun createTextStyle(formatting: TextFormat): Style {
        val textStyle = Style()
        // HEADER differs from BODY only in the font height.
        when (formatting.font) {
            TextFormat.Font.HEADER -> {
                textStyle.setFontSize(Style.FontSize._1, Style.FontSize._2)
            }
            TextFormat.Font.BODY -> {
                textStyle.setFontSize(Style.FontSize._1, Style.FontSize._1)
            }
        }

        return textStyle
    }
}
