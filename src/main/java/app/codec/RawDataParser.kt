/*
 * Turns one scanned payment string into InvoiceParams by trying formats in a fixed order and
 * returning the first that yields a result. It first collects KEY:value attributes, including
 * those nested inside an X-INV value, into QrPaymentPlusF. Only if that constructor throws does it
 * check for a DPD cash on delivery byte pattern, then a pay by square code (5-bit text unpacking,
 * LZMA inflation, CRC32 check, tab-separated fields), and last a "symbol;amount" split. The logger
 * comes from the QrPaymentParser held in delegate, so parseRawString needs the second constructor.
 */
package app.codec

import android.app.Service
import app.bysquare.BySquarePayment
import app.compress.LzmaDecoder
import app.datepicker.roundDouble
import dagger.hilt.internal.Preconditions as Guards
import app.hex.HexStrings
import app.invoice.InvoiceParams
import app.payment.ParseFailureMessage
import app.payment.ParseOptions
import app.payment.QrPaymentParser
import app.scanning.api.ScanSource
import app.text.NumberStrings
import qrpayment.DpdCashOnDelivery
import qrpayment.PayBySquareData
import qrpayment.QrPaymentPlusF
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.zip.CRC32
import kotlin.math.abs
import kotlin.math.sign

/**
 * Each constructor stores one kind of delegate. parseRawString works only on an instance built
 * from a QrPaymentParser; otherwise the cast throws ClassCastException.
 */
class RawDataParser {

    // application Context, QrPaymentParser or DecaySpec, depending on the constructor used
    val delegate: Any

    /**
     * Keeps the service's application context rather than the service itself, failing early
     * through the guard if either is null.
     */
    constructor(service: Service) {
        Guards.checkNotNull(service)
        val applicationContext = service.applicationContext
        Guards.checkNotNull(applicationContext)
        delegate = applicationContext
    }

    /**
     * Only the parser is kept; source and options are not stored.
     */
    constructor(source: ScanSource, parser: QrPaymentParser, options: ParseOptions) {
        delegate = parser
    }

    /**
     * Parses scanned payment data: QR Plus attributes (KEY:value*KEY:value*...),
     * DPD cash on delivery barcodes, pay by square codes and "symbol;amount" text.
     */
    fun parseRawString(rawString: String): InvoiceParams? {
        // Fallback for the attribute list when no X-INV attribute is present, so the concatenation
        // below always has two lists.
        val emptyList = emptyList<QrPaymentPlusF.Attribute>()

        // Unchecked cast; an instance built from a Service fails here before any parsing.
        val parser = delegate as QrPaymentParser
        // A key is uppercase letters and dashes, and a value runs up to the next '*'.
        // "AM:123.45*CC:EUR*" gives (AM, 123.45) and (CC, EUR).
        val regExp = Regex("([A-Z-]+):([^*]+)")

        // get attrs from raw, e.g. AM:123.45*CC:EUR*
        val attrsFromRaw = regExp.findAll(rawString)
            .map { QrPaymentPlusF.Attribute(it.groupValues[1], it.groupValues[2]) }.toList()

        // raw:X-INV=VS:54321*
        val rawInvoice = attrsFromRaw.firstOrNull { it.key == "X-INV" }

        // call again regexp, to get attrs from invoice
        val attrsFromInvoice =
            rawInvoice?.value?.let { invoice ->
                regExp.findAll(invoice.replace("%2A", "*"))
                    .map { QrPaymentPlusF.Attribute(it.groupValues[1], it.groupValues[2]) }.toList()
            }

        // add them together
        val qrPlus = try {
            // Invoice attributes follow the outer ones, and the X-INV attribute itself stays in
            // the list.
            QrPaymentPlusF(ArrayList(attrsFromRaw + (attrsFromInvoice ?: emptyList)))
        } catch (e: Exception) {
            // The failure is reported with the full raw string, and then the other formats are
            // tried.
            parser.logger.invoke(ParseFailureMessage(e, rawString))
            null
        }

        val finalParams: InvoiceParams? =
            if (qrPlus != null)
                // X-VS wins over VS, and a missing reference becomes "". An amount that fails to
                // parse becomes null instead of an error.
                InvoiceParams(
                    referenceNumber = qrPlus.findValue("X-VS") ?: qrPlus.findValue("VS") ?: "",
                    amount = qrPlus.findValue("AM")?.toDoubleOrNull(),
                    iban = qrPlus.findValue("ACC")
                )
            else  // if QrPlus fails at parsing, we try the other formats
            {
                // Hex processing
                val hexAsString = rawString.toByteArray().joinToString("") { "%02x".format(it) }.uppercase()
                // second try - DPD CoD
                val codResult = if (hexAsString.startsWith("5B293E1E") && hexAsString.endsWith("04")) {
                    // Splitting happens on the hex text, so each separator is matched as two hex
                    // digits.
                    hexAsString.split("1E").run {
                        // The variable symbol is the sixth "1D"-separated piece of the second
                        // segment, decoded back from hex, or "" if absent.
                        val varSymbol = getOrNull(1)
                            ?.split("1D")?.getOrNull(5)
                            ?.let { HexStrings.decode(it) }.orEmpty()
                        // The amount is taken from the fourth piece of the first segment with this
                        // prefix and defaults to 0.0 when missing or not numeric.
                        val amount = firstOrNull { it.startsWith("30371D533032") }
                            ?.split("1D")?.getOrNull(3)
                            ?.let { HexStrings.decode(it).toDoubleOrNull() }
                            ?.let { roundDouble(2, it) } ?: 0.0
                        DpdCashOnDelivery(varSymbol, amount)
                    }
                } else
                    null
                // A null result means the byte pattern did not match, and only then is pay by
                // square tried.
                if (codResult != null)
                    InvoiceParams(
                        amount = codResult.amount,
                        referenceNumber = codResult.deliveryNumber
                    )
                else {
                    // third try - pay by square
                    val bySquare: BySquarePayment? = if (rawString.length >= 4) run bySquare@{
                        // Each character carries 5 bits, so 20 characters give 100 bits and,
                        // rounded down, 12 bytes.
                        val size = rawString.length * 5 / 8
                        // characters 0-9 and A-V carry five bits each
                        val decoded: ByteArray? = run decode@{
                            // Fewer than two bytes cannot hold the header checked below.
                            if (size < 2) return@decode null
                            val bytes = ByteArray(size)
                            var bitsFree = 8
                            var index = 0
                            var pending: Byte = 0
                            for (ch in rawString) {
                                var value = ch.code
                                // '0'..'9' map to 0..9 and 'A'..'V' to 10..31. Any other character
                                // rejects the whole string.
                                if (value in 48..57) {
                                    value -= 48
                                } else if (value in 65..86) {
                                    value -= 55
                                } else {
                                    return@decode null
                                }
                                // With more than 5 free bits the value fits in the pending byte.
                                // For the first character bitsFree drops to 3 and the value is
                                // shifted left by 3.
                                if (bitsFree > 5) {
                                    bitsFree -= 5
                                    pending = (pending.toInt() or (value shl bitsFree)).toByte()
                                } else {
                                    // Otherwise the value's high bits finish the pending byte.
                                    // After the first character, the second adds its top 2 bits,
                                    // bitsFree becomes 6, and its low 3 bits start the next byte.
                                    bytes[index] = ((value shr (5 - bitsFree)) or pending.toInt()).toByte()
                                    bitsFree += 3
                                    pending = (value shl bitsFree).toByte()
                                    index++
                                }
                            }
                            // Leftover bits are written out only if there is still room.
                            if (index < size) {
                                bytes[index] = pending
                            }
                            bytes
                        }
                        if (decoded == null) return@bySquare null
                        // The whole first byte and the high nibble of the second must be zero,
                        // otherwise the string is not accepted as this format.
                        val header = decoded[0].toInt()
                        val second = (decoded[1].toInt() shr 4) and 0xf
                        if (((header shr 4) and 0xf) != 0 || (header and 0xf) != 0 || second != 0) return@bySquare null

                        val payload = decoded.drop(2).toByteArray()
                        val input = ByteArrayInputStream(payload)
                        // little-endian length of the decompressed data
                        val outSize = (input.read() and 0xff) + ((input.read() and 0xff) shl 8)
                        val output = ByteArrayOutputStream(outSize)
                        val inflated: ByteArray? = try {
                            val decoder = LzmaDecoder()
                            decoder.init()
                            // dictionary size of 131072 bytes
                            if (decoder.dictionarySize != 131072) {
                                decoder.dictionarySize = 131072
                                decoder.dictionarySizeCheck = Math.max(131072, 1)
                                val windowSize = Math.max(decoder.dictionarySizeCheck, 4096)
                                val window = decoder.outWindow
                                if (window.buffer == null || window.windowSize != windowSize) {
                                    window.buffer = ByteArray(windowSize)
                                }
                                window.windowSize = windowSize
                                window.position = 0
                                window.streamPosition = 0
                            }
                            decoder.decode(input, output, outSize)
                            // Empty output counts as failure, just like an exception.
                            if (output.size() != 0) output.toByteArray() else null
                        } catch (e: Exception) {
                            // Any decoding error drops through to the "symbol;amount" fallback.
                            null
                        }
                        if (inflated == null) return@bySquare null

                        // the first four bytes hold a little-endian CRC32 of the rest
                        val verified: ByteArray? = if (inflated.size >= 4) {
                            val crc = CRC32()
                            crc.update(inflated, 4, inflated.size - 4)
                            // crc.value is an unsigned 32-bit Long, and toInt keeps its bit
                            // pattern for comparison with the assembled Int.
                            val computed = crc.value.toInt()
                            var stored = 0
                            // Bytes 78 56 34 12 assemble to 0x12345678.
                            inflated.take(4).forEachIndexed { index, byte ->
                                stored = stored or ((byte.toInt() and 0xff) shl (index * 8))
                            }
                            if (computed == stored) inflated.drop(4).toByteArray() else null
                        } else null
                        if (verified == null) return@bySquare null

                        // Trailing empty fields are dropped before counting, so at least 7
                        // non-trailing fields are required.
                        val fields = String(verified, StandardCharsets.UTF_8).split("\t").dropLastWhile { it.isEmpty() }
                        if (fields.size >= 7)
                            // Fields are passed by position; missing ones become 0, 0.0 or "", and
                            // fields 9 to 11 are not used.
                            BySquarePayment(
                                fields.getOrNull(3)?.toDoubleOrNull() ?: 0.0,
                                fields.getOrNull(1)?.toIntOrNull() ?: 0,
                                fields.getOrNull(2)?.toIntOrNull() ?: 0,
                                fields.getOrNull(0) ?: "",
                                fields.getOrNull(4) ?: "",
                                fields.getOrNull(5) ?: "",
                                fields.getOrNull(6) ?: "",
                                fields.getOrNull(7) ?: "",
                                fields.getOrNull(8) ?: "",
                                fields.getOrNull(12) ?: ""
                            )
                        else
                            null
                    } else null

                    // Only the variable symbol, amount and account number continue on to
                    // InvoiceParams.
                    val payBySquare = bySquare?.let {
                        PayBySquareData(it.variableSymbol, it.amount, it.accountNumber)
                    }
                    val bySquareParams = payBySquare?.let {
                        // An empty IBAN becomes null instead of an empty string.
                        InvoiceParams(
                            referenceNumber = it.variableSymbol,
                            amount = it.amount,
                            iban = it.iban.ifEmpty { null }
                        )
                    }
                    // last try - "symbol;amount" with the amount in hundredths
                    bySquareParams ?: if (rawString.contains(';')) {
                        // "123;4550" gives reference "123" and amount 4550 / 100 = 45.5. Any parts
                        // after the second are ignored.
                        val parts = rawString.split(';')
                        val varSymbol = parts.getOrNull(0) ?: ""
                        val amount = parts.getOrNull(1)
                            ?.let { NumberStrings.normalize(it).toDoubleOrNull() }
                            ?.let { it / 100.0 }
                        // An unparsable or missing amount becomes null, but the reference is still
                        // returned.
                        InvoiceParams(
                            referenceNumber = varSymbol,
                            amount = amount
                        )
                    } else
                        null
                }
            }
        // Null means none of the four formats matched.
        return finalParams
    }
}
