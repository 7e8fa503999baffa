/*
 * A local stand-in for the fiscal module (a device that can't be had here), on the loopback
 * interface. It speaks the module's TCP framing: it reads requests `01 01 lenHi lenLo <windows-1250
 * data> LRC`, checks each request's LRC (XOR of the data), and answers `lenHi lenLo data LRC`. It keeps
 * every request it read, in order. A request whose frame or LRC is wrong gets the communication-error
 * status 0x04. Every other request is answered from the state that the requests build, the way the
 * app reads the answer (a status byte, or tab-separated data): FTUID/FTOPEN open a document, the
 * FITEM/FIDIS/FPAY/FTEXT/FTOTAL commands fill it, FTCLOSE checks and keeps it (numbered in the day's
 * journal, its payments added to the day's totals), FTDOCINFO/FRINFO/FRSTAT/FTDALDENORSTATE/FRERRUID
 * read that state back, FTVATEXINFO the last document's VAT by index (at the module's [vatRates]), FDCOPY prints a copy of the last document, FXREPF closes the day,
 * FSGPS* keep and print the location, FXDALDENORUNBLOCK unblocks a blocked module, FSDALDENORSEND sends the offline documents, FRQRINFO
 * tells whether QR payments are taken, FTSCANREAD gives the code that a test sets. It is not the module: no real fiscal memory, no certificate.
 * Tests point the client at it with a NativeProtocolConfig(TcpIp("127.0.0.1", port)).
 */
package stubs

import java.io.DataInputStream
import java.io.EOFException
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class FiscalModuleStandIn : AutoCloseable {

    /** A document: its uid, its FTOPEN type, its items and payments (each the fields sent for it), texts and total. */
    class Doc(val uid: String?, val type: String) {
        val items = mutableListOf<MutableMap<String, String>>()
        val payments = mutableListOf<MutableMap<String, String>>()
        val texts = mutableListOf<String>()
        var total: String? = null
        var journalNumber = 0
        var dayNumber = 0
        var date = ""
    }

    private val cp1250 = Charset.forName("windows-1250")
    private val server = ServerSocket(0, 8, InetAddress.getLoopbackAddress())

    val port: Int get() = server.localPort

    /** The requests read so far, as text. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    /** When set, every reply is sent with this LRC instead of the right one. */
    @Volatile
    var wrongLrc: Byte? = null

    var serialNumber = "STANDIN0001"
    var paperOut = false

    /** When set, FTCLOSE answers this status and drops the document (a close that the module refuses). */
    var closeRefusal: Int? = null
    var zReportRequired = false

    /** The uid of the document that blocks the module, and its error code; while set, FTOPEN answers 0x25. */
    var blockedUid: String? = null
    var blockingErrorCode = 0

    /** Documents that the module keeps while it is offline, until FSDALDENORSEND sends them. */
    var offlineDocuments = 0
    var automaticClosure = false

    /** The module's operating type that FTDALDENORSTATE reports (STANDARD, or PORTABLE for a module in a vehicle). */
    var type = "STANDARD"

    /** Whether the module takes QR payments; FRQRINFO is refused (0x0C) while it does not. */
    var qrPayments = true

    /** The code that the next FTSCANREAD reads; null reads as "no new data". */
    var scanCode: String? = null

    var dayNumber = 1
    private var journalNumber = 0
    private var pendingUid: String? = null
    var openDocument: Doc? = null
        private set

    /** The documents that FTCLOSE accepted, in order. */
    val documents: MutableList<Doc> = CopyOnWriteArrayList()

    /** What was printed outside documents: copies, GPS/location lines, non-document texts. */
    val printed: MutableList<String> = CopyOnWriteArrayList()

    /** The day's totals by payment index 1..5. */
    val paymentTotals = DoubleArray(5)

    /** The last location sent (FSGPSGPS, FSGPSCARPLATE, FSGPSADDRESS), its fields in order. */
    var location: List<String>? = null

    /** Drawer openings (FTSIGNAL2). */
    var drawerOpenings = 0

    /** The module's VAT rates by index (the server's VAT groups, stubs/data/vat-groups.json); other indexes are taxed at 0. */
    val vatRates = mutableMapOf(1 to 23.0, 2 to 19.0, 3 to 5.0)

    init {
        thread(isDaemon = true, name = "fiscal-module-stand-in") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { socket.use { serve(DataInputStream(it.getInputStream()), it.getOutputStream()) } }
            }
        }
    }

    private fun serve(input: DataInputStream, output: java.io.OutputStream) {
        while (true) {
            val head = ByteArray(4)
            try { input.readFully(head) } catch (e: EOFException) { return }
            val size = (head[2].toInt() and 0xFF) * 256 + (head[3].toInt() and 0xFF)
            val data = ByteArray(size).also { input.readFully(it) }
            val lrc = input.readByte()
            val text = String(data, cp1250)
            requests += text
            val reply = if (head[0].toInt() != 1 || head[1].toInt() != 1 || lrc != xor(data)) {
                COMMUNICATION_ERROR
            } else {
                synchronized(this) { answer(text) }
            }
            val bytes = reply.toByteArray(cp1250)
            output.write(byteArrayOf((bytes.size / 256).toByte(), (bytes.size % 256).toByte()) + bytes + (wrongLrc ?: xor(bytes)))
            output.flush()
        }
    }

    private fun answer(request: String): String {
        val name = COMMANDS.filter { request.startsWith(it) }.maxByOrNull { it.length } ?: return OK
        val arg = request.substring(name.length)
        val doc = openDocument
        return when (name) {
            "FTUID" -> OK.also { pendingUid = arg }
            "FTOPEN" -> when {
                blockedUid != null -> BLOCKED
                paperOut -> PAPER_OUT
                zReportRequired -> Z_REPORT_REQUIRED
                doc != null -> NOT_PERMITTED
                else -> OK.also { openDocument = Doc(pendingUid, arg); pendingUid = null }
            }
            "FITEMAMOUNT" -> inDocument { it.items += mutableMapOf(name to arg) }
            "FTOTAL" -> inDocument { it.total = arg }
            "FPAYTEXT" -> inDocument { it.payments += mutableMapOf(name to arg) }
            "FPAYEND" -> inDocument { }
            "FTEXT" -> OK.also { doc?.texts?.add(arg) ?: printed.add(arg) }
            "FTCLOSE" -> closeDocument()
            "FTSIGNAL2" -> OK.also { drawerOpenings++ }
            "FTDOCINFO" -> documents.lastOrNull()?.let {
                listOf(it.journalNumber, it.dayNumber, it.date, "O-${it.journalNumber}", "CODE${it.journalNumber}", it.uid.orEmpty()).joinToString("\t")
            } ?: NO_DATA
            // A kept document's uid and its verification code (OKP), looked up by the uid sent.
            "FTDALDENORGETOKP" -> documents.lastOrNull { it.uid == arg }?.let { "${it.uid}\tOKP${it.journalNumber}" } ?: NO_DATA
            "FRINFO" -> (listOf(serialNumber, "Hotovost", "Karta", "Sek", "Platba4", "Platba5") +
                paymentTotals.map { it.toString() } + listOf("0", "1.0", "1")).joinToString("\t")
            "FRSTAT" -> listOf(if (doc != null) 1 else 0, flag(zReportRequired), 0, flag(paperOut), blockedUid.orEmpty(), blockingErrorCode).joinToString("\t")
            "FTDALDENORSTATE" -> listOf(if (blockedUid != null) 6 else 0, 365, "2027-12-31", "SK0000000000", type, offlineDocuments, 100).joinToString("\t")
            "FRERRUID" -> "${blockedUid.orEmpty()}\t$blockingErrorCode"
            "FXDALDENORUNBLOCK" -> OK.also { blockedUid = null; blockingErrorCode = 0 }
            "FSDALDENORSEND" -> OK.also { offlineDocuments = 0 }
            "FDCOPY" -> when {
                paperOut -> PAPER_OUT
                else -> documents.lastOrNull()?.let { OK.also { _ -> printed += "COPY ${it.journalNumber} ${it.uid}" } } ?: NO_DATA
            }
            "FXREPF" -> if (doc != null) NOT_PERMITTED else OK.also {
                printed += "Z-REPORT $dayNumber"
                dayNumber++
                paymentTotals.fill(0.0)
                zReportRequired = false
            }
            "FSLOCENABLEAUTOMATICCLOSURE" -> OK.also { automaticClosure = true }
            "FSGPSGPS", "FSGPSCARPLATE", "FSGPSADDRESS" -> OK.also { location = arg.split("\t") }
            "FSGPSPRINT" -> location?.let { OK.also { _ -> printed += "LOCATION ${it.joinToString(" ")}" } } ?: NO_DATA
            "FRQRINFO" -> if (qrPayments) "1" else NOT_PERMITTED
            "FTVATEXINFO" -> documents.lastOrNull()?.let(::vatInfo) ?: NO_DATA
            "FTSCANREAD" -> scanCode?.let { "0\n$it".also { scanCode = null } } ?: "7\n"
            else -> when {
                name.startsWith("FITEM") || name.startsWith("FIDIS") -> inDocument { it.items.lastOrNull()?.put(name, arg) }
                name.startsWith("FPAY") -> inDocument { it.payments.lastOrNull()?.put(name, arg) }
                name.startsWith("FTCUST") || name.startsWith("FTDOC") || name.startsWith("FTDALDENORDOC") || name == "FTFOOTER" ->
                    inDocument { it.texts += request }
                else -> OK
            }
        }
    }

    private fun inDocument(block: (Doc) -> Unit): String = openDocument?.let { block(it); OK } ?: NOT_PERMITTED

    /**
     * Keeps the open document when its payments make its total with its rounding (a money-back payment comes signed,
     * the change given as a negative amount after the cash taken). The rounding is the cash payment's FPAYROUNDING, or
     * the app's rounding item: an item outside the VAT groups (index 0) in the unit x, after the bill's items. A return
     * or a cancellation comes with negative items, total and payments; amounts are compared unsigned.
     */
    private fun closeDocument(): String {
        val doc = openDocument ?: return NOT_PERMITTED
        closeRefusal?.let { openDocument = null; return String(byteArrayOf(it.toByte()), cp1250) }
        val paid = doc.payments.sumOf { p -> p["FPAYAMOUNT"]?.toDoubleOrNull() ?: 0.0 }
        val rounding = doc.payments.sumOf { p -> p["FPAYROUNDING"]?.toDoubleOrNull() ?: 0.0 } +
            doc.items.filter { it["FITEMVATINDEX"] == "0" && it["FITEMUNIT"] == "x" }.sumOf { it["FITEMAMOUNT"]?.toDoubleOrNull() ?: 0.0 }
        val total = doc.total?.toDoubleOrNull()?.plus(rounding)
        return when {
            doc.items.isEmpty() && doc.type != NON_FISCAL_TEXT && doc.type !in CASH_DOCUMENTS -> NO_ITEMS
            total != null && doc.payments.isNotEmpty() && Math.abs(Math.abs(paid) - Math.abs(total)) > 0.005 -> SUM_NOT_EQUAL
            else -> OK.also {
                doc.journalNumber = ++journalNumber
                doc.dayNumber = dayNumber
                doc.date = java.time.LocalDate.now().toString()
                doc.payments.forEach { p ->
                    val index = p["FPAYINDEX"]?.toIntOrNull()?.takeIf { it in 1..5 } ?: return@forEach
                    val amount = p["FPAYAMOUNT"]?.toDoubleOrNull() ?: 0.0
                    paymentTotals[index - 1] += amount
                }
                documents += doc
                openDocument = null
            }
        }
    }

    /**
     * The last document's VAT by index, as FTVATEXINFO gives it: `<count>\t<index>\t<rate>\t<amount incl. VAT>\t<VAT>...`,
     * each item's amount less its discount.
     */
    private fun vatInfo(doc: Doc): String {
        val amounts = doc.items.groupBy { it["FITEMVATINDEX"]?.toIntOrNull() ?: 0 }.mapValues { (_, items) ->
            items.sumOf {
                val amount = it["FITEMAMOUNT"]?.toDoubleOrNull() ?: 0.0
                amount - Math.signum(amount) * Math.abs(it["FIDISAMOUNT"]?.toDoubleOrNull() ?: 0.0)
            }
        }
        return (listOf(amounts.size) + amounts.flatMap { (index, amount) ->
            val rate = vatRates[index] ?: 0.0
            listOf(index, rate, "%.2f".format(java.util.Locale.ROOT, amount), "%.2f".format(java.util.Locale.ROOT, amount * rate / (100 + rate)))
        }).joinToString("\t")
    }

    private fun flag(value: Boolean) = if (value) 1 else 0

    private fun xor(bytes: ByteArray): Byte = bytes.fold(0) { acc, b -> acc xor b.toInt() }.toByte()

    override fun close() = server.close()

    private companion object {
        const val OK = "\u0006"
        const val PAPER_OUT = "\u0001"
        const val COMMUNICATION_ERROR = "\u0004"
        const val Z_REPORT_REQUIRED = "\u0007"
        const val NOT_PERMITTED = "\u000C"
        const val SUM_NOT_EQUAL = "\u000F"
        const val NO_DATA = "\u001C"
        const val BLOCKED = "\u0025"
        /** 0xB9 as the module sends it: the character that windows-1250 encodes as that byte. */
        val NO_ITEMS = String(byteArrayOf(0xB9.toByte()), Charset.forName("windows-1250"))
        const val NON_FISCAL_TEXT = "30"
        /** Cash in, cash out and the day-opening deposit: a total and its payment, no items. */
        val CASH_DOCUMENTS = setOf("31", "32", "33")

        /** The command names that the app sends; a request is a name followed by its argument. */
        val COMMANDS = listOf(
            "FTUID", "FTOPEN", "FTCLOSE", "FTCARDSTART", "FTCARDINFO", "FTEXT", "FTOTAL", "FTREFNR", "FTREASON",
            "FTDOCTYPE", "FTDOCORIGNR", "FTDOCORIGDATE", "FTDOCDIC", "FTDOCINFO", "FTPRINTERTYPE", "FTDALDENORSTATE",
            "FTDALDENORGETOKP", "FTDALDENORDOCNR", "FTDALDENORDOCDT", "FSDALDENORSEND", "FXDALDENORUNBLOCK", "FRERRUID",
            "FSIMPSWID", "FSPAIRPID", "FRINFO", "FRSTAT", "FRQRINFO", "FRVATINFO", "FTVATEXINFO", "FXREPF", "FDCOPY",
            "FJSONDISP", "FTSCANOPEN", "FTSCANREAD", "FTSCANCLOSE", "FTSIGNAL2", "FSLOCENABLEAUTOMATICCLOSURE",
            "FSGPSGPS", "FSGPSCARPLATE", "FSGPSADDRESS", "FSGPSPRINT",
            "FITEMAMOUNT", "FITEMUNITPRICE", "FITEMTYPE", "FITEMNETTO", "FITEMPLU", "FITEMREFERENCE", "FITEMTEXT",
            "FITEMQUANTITY", "FITEMUNIT", "FITEMVATINDEX", "FITEMSERIALNUMBER", "FITEMRETURNABLEPACKAGESALE",
            "FIDISAMOUNT", "FIDISTEXT", "FIDISVATINDEX", "FPAYTEXT", "FPAYINDEX", "FPAYDIGITALPAYMENTTYPE",
            "FPAYROUNDING", "FPAYMONEYBACK", "FPAYAMOUNT", "FPAYVARIABLESYMBOL", "FPAYEND", "FTCUSTNAME",
            "FTCUSTSTREETNAME", "FTCUSTSTREETTYPE", "FTCUSTHOUSENUMBER", "FTCUSTCITY", "FTCUSTZIP", "FTCUSTTAXNUMBER",
            "FTFOOTER",
        )
    }
}
