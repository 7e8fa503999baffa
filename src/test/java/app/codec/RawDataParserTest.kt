/*
 * Checks that the QR payment parser reads PAY by square codes and QR Plus strings into invoice
 * parameters. Each PAY by square code is built in the test itself, which lets one test spoil its
 * checksum. The scanner stub is unavailable and never yields a reading, so the parser only sees
 * the strings passed to it.
 */
package app.codec

import address.Reading
import app.invoice.InvoiceParams
import app.payment.ParseOptions
import app.payment.QrPaymentParser
import app.scanning.api.ScanSource
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.tukaani.xz.LZMA2Options
import org.tukaani.xz.LZMAOutputStream
import java.io.ByteArrayOutputStream
import java.util.zip.CRC32

/** The QR payment parser of the payment kiosk's scan: QR Plus attributes and PAY by square codes. */
class RawDataParserTest {

    private val scanner = object : ScanSource {
        override val isAvailable = false
        override fun getEvents() = emptyFlow<Reading.GpsReading>()
        override suspend fun awaitScan(): Reading.GpsReading? = null
    }
    private val parser = RawDataParser(scanner, QrPaymentParser(), ParseOptions())

    /** A PAY by square code of the fields: CRC32 and fields, raw LZMA, a two-byte header and length, five bits a character. */
    private fun bySquare(fields: String, crcOffset: Int = 0): String {
        val data = fields.toByteArray()
        // crcOffset shifts the checksum, so a nonzero offset yields a code whose checksum no
        // longer matches its fields.
        val crc = CRC32().apply { update(data) }.value.toInt() + crcOffset
        // The checksum goes in least significant byte first, because byte index it takes crc
        // shifted right by 8 × it bits.
        val plain = ByteArray(4) { (crc shr (8 * it)).toByte() } + data
        val packed = ByteArrayOutputStream().also { out ->
            LZMAOutputStream(out, LZMA2Options().apply { dictSize = 131072; lc = 3; lp = 0; pb = 2 }, false).use { it.write(plain) }
        }.toByteArray()
        // The plain length is stored low byte first after two zero bytes: a 77-byte plain gives 77
        // and 0.
        val bytes = byteArrayOf(0, 0, plain.size.toByte(), (plain.size shr 8).toByte()) + packed
        val bits = bytes.joinToString("") { (it.toInt() and 0xff).toString(2).padStart(8, '0') }
        // Each 5-bit chunk picks one of 32 characters, and the last chunk is padded with zeros on
        // the right; 3 bytes give 24 bits, which is four full chunks plus a 4-bit chunk, so five
        // characters.
        return bits.chunked(5).joinToString("") { "0123456789ABCDEFGHIJKLMNOPQRSTUV"[it.padEnd(5, '0').toInt(2)].toString() }
    }

    /**
     * Tab-separated fields, from which the first test expects the variable symbol 0123456789, the
     * amount 12.5 and the account.
     */
    private val payment = "INV-7\t1\t1\t12.5\tEUR\t20261231\t0123456789\t0308\t\t\t\t1\tSK3112000000198742637541"

    @Test
    fun aPayBySquareCodeGivesItsVariableSymbolAmountAndAccount() {
        assertEquals(InvoiceParams("0123456789", 12.5, "SK3112000000198742637541"), parser.parseRawString(bySquare(payment)))
    }

    @Test
    fun aPayBySquareCodeWhoseChecksumDoesNotMatchIsNotRead() {
        assertNull(parser.parseRawString(bySquare(payment, crcOffset = 1)))
    }

    @Test
    fun qrPlusTakesTheInvoicesVariableSymbolOverItsOwn() {
        val params = parser.parseRawString("ACC:SK3112000000198742637541*AM:19.90*VS:1*X-INV:X-VS:77%2A*")

        // The invoice's variable symbol 77 replaces the string's own VS:1, and AM:19.90 becomes
        // 19.9.
        assertEquals(InvoiceParams("77", 19.9, "SK3112000000198742637541"), params)
    }
}
