// scrollIntoView is internal to Compose foundation
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.foundation.relocation.scrollIntoView
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.DelegatableNode
import app.flow.ArrayCombiningFlow
import app.flow.CombineFlow
import flows.CombineFlow10
import app.flow.CombineFlow7
import app.flow.CombineFlow8
import app.flow.CombineFlow9
import app.flow.CombiningFlow
import app.flow.UnsentBillsCombiningFlow
import galois.GaloisFieldTable
import io.ktor.utils.io.ByteChannel as ByteChannelSequentialBase
import io.ktor.utils.io.close
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import reporting.ReportItem
import resources.ResourceIds
import app.settings.ui.CustomerSettingsBack
import app.settings.ui.LantaZoActionForwarder
import app.lantazo.LantaZoSettingsUiState
import app.billitem.ui.ErrorScreenLambda
import app.billitem.ui.PaddedScreenLambda

class SupportUtils : ReportItem, ResourceIds {

    /**
     * Each getter below is evaluated on every read but always yields the same constant. Most
     * return generated R.string ids, so renaming or deleting one of those string resources stops
     * this file from compiling.
     */
    override val resourceIdLowerA: Int
        get() = R.string.poker_a
    override val resourceIdLowerB: Int
        get() = R.string.simple_mode
    override val resourceIdLowerC: Int
        get() = R.string.players
    override val resourceIdLowerD: Int
        get() = R.string.dok
    override val resourceIdLowerE: Int
        get() = R.string.bd_stat_ls
    override val resourceIdLowerF: Int
        get() = R.string.bd_expand_all
    override val resourceIdLowerG: Int
        get() = R.string.offline
    override val resourceIdLowerH: Int
        get() = R.string.soil
    override val resourceIdLowerI: Int
        get() = R.string.indexOf
    override val resourceIdLowerJ: Int
        get() = R.string.bd_wp_reshuffleEndWaiting
    override val resourceIdLowerK: Int
        get() = R.string.amount
    override val resourceIdLowerL: Int
        get() = R.string.bs_send_refer_event
    override val resourceIdLowerM: Int
        get() = R.string.meter
    override val resourceIdLowerN: Int
        get() = R.string.intro_a
    override val resourceIdLowerO: Int
        get() = R.string.install_rs
    override val resourceIdLowerP: Int
        get() = R.string.only_turn
    override val resourceIdLowerQ: Int
        get() = R.string.bd_wm_name1
    override val resourceIdLowerS: Int
        get() = R.string.extra_perc
    override val resourceIdLowerT: Int
        get() = R.string.send
    override val resourceIdLowerU: Int
        get() = R.string.giveup
    override val resourceIdLowerV: Int
        get() = R.string.utm_source
    override val resourceIdLowerW: Int
        get() = R.string.ns_pm_step4_password
    override val resourceIdLowerX: Int
        get() = R.string.accept
    override val resourceIdLowerY: Int
        get() = R.string.calculation_info
    /**
     * This is a literal int, not an R.string reference, so the compiler does not tie it to any
     * named resource the way the surrounding getters are tied.
     */
    override val resourceIdLowerZ: Int
        get() = 2131756778
    override val resourceIdLowerA0: Int
        get() = R.string.delivery
    override val resourceIdLowerB0: Int
        get() = R.string.float_nb
    override val resourceIdLowerC0: Int
        get() = R.string.call_d
    override val resourceIdLowerD0: Int
        get() = R.string.bets
    override val resourceIdLowerE0: Int
        get() = 2131755851
    override val resourceIdLowerF0: Int
        get() = R.string.bd_wp_winPotText
    override val resourceIdLowerG0: Int
        get() = R.string.massip
    override val resourceIdUpperA: Int
        get() = R.string.leading
    override val resourceIdUpperB: Int
        get() = R.string.settings_flkin_4
    override val resourceIdUpperC: Int
        get() = R.string.yes
    override val resourceIdUpperD: Int
        get() = R.string.free
    override val resourceIdUpperE: Int
        get() = R.string.visible
    override val resourceIdUpperF: Int
        get() = R.string.feedback
    override val resourceIdUpperG: Int
        get() = R.string.note_foreground
    override val resourceIdUpperH: Int
        get() = R.string.tournament
    override val resourceIdUpperI: Int
        get() = R.string.upgrade_now
    override val resourceIdUpperJ: Int
        get() = R.string.ok
    override val resourceIdUpperK: Int
        get() = R.string.all
    override val resourceIdUpperL: Int
        get() = R.string.points
    override val resourceIdUpperM: Int
        get() = R.string.live_c
    override val resourceIdUpperN: Int
        get() = R.string.delete
    override val resourceIdUpperO: Int
        get() = R.string.auto
    override val resourceIdUpperP: Int
        get() = R.string.bd_regular_mode
    override val resourceIdUpperQ: Int
        get() = R.string.cancel
    override val resourceIdUpperR: Int
        get() = R.string.default_device
    override val resourceIdUpperS: Int
        get() = R.string.settings
    override val resourceIdUpperT: Int
        get() = R.string.poker_chips
    override val resourceIdUpperU: Int
        get() = R.string.casino
    override val resourceIdUpperV: Int
        get() = R.string.wp
    override val resourceIdUpperW: Int
        get() = R.string.pro_euro
    override val resourceIdUpperX: Int
        get() = R.string.cash_stats
    override val resourceIdUpperY: Int
        get() = R.string.calendar
    override val resourceIdUpperZ: Int
        get() = R.string.poj

    /**
     * Returns a new 1024-element array when the trace is longer than that. For example, with 2000
     * frames, index 511 reads trace[511], index 512 reads trace[2000 − 1024 + 512] = trace[1488],
     * and index 1023 reads trace[1999]. So frames 512..1487 are dropped and the very last frame is
     * kept.
     */
    override fun trimStackTrace(trace: Array<StackTraceElement>): Array<StackTraceElement> {
        // The limit is inclusive: a trace of exactly 1024 frames is returned untouched, and the
        // caller gets back the same array it passed in, not a copy.
        if (trace.size <= 1024) return trace
        // keeps the first 512 and the last 512 frames
        return Array(1024) { index ->
            if (index < 512) trace[index] else trace[trace.size - 1024 + index]
        }
    }

    /**
     * The companion object has no fields, so none of these helpers depends on an earlier call or
     * on shared state. The one exception is RenderChequeContent, which as a composable must run
     * inside composition.
     */
    companion object {

        @JvmStatic
        suspend fun runOptionalHandler(
            node: DelegatableNode,
            delegate: (() -> Rect?)?
        ): Unit {
            // A detached node is a no-op; the nearest bring-into-view parent (or the view's
            // default) scrolls the node's bounds, or the rectangle that delegate gives, into view.
            if (node.node.isAttached) node.scrollIntoView(delegate?.invoke())
        }

        /**
         * Given a square matrix M, returns M xor Mᵀ element by element. For example, [[1,2],[3,4]]
         * has transpose [[1,3],[2,4]], giving [[0,1],[1,0]]. The result is symmetric, and its
         * diagonal is always zero because x xor x = 0.
         */
        @JvmStatic
        fun addTransposeMatrix(matrix: Array<ShortArray>): Array<ShortArray> {
            // A non-square n×m matrix would transpose to m×n and then fail the shape check in
            // addMatrices; checking here rejects it before the transpose is allocated. An empty
            // outer array throws ArrayIndexOutOfBoundsException at matrix[0] instead.
            if (matrix.size != matrix[0].size) {
                throw RuntimeException("Addition is not possible!")
            }
            val transposeMatrix = transposeMatrix(matrix)
            return addMatrices(matrix, transposeMatrix)
        }

        // Function to find the
        // transpose of the matrix
        @JvmStatic
        fun transposeMatrix(matrix: Array<ShortArray>): Array<ShortArray> {
            // The shape is taken from row 0 only, so an n×m input gives an m×n result. Every row
            // should have row 0's length: a shorter row throws during the copy, and extra entries
            // in a longer row are silently left out.
            val transpose = Array(matrix[0].size) {
                ShortArray(matrix.size)
            }
            for (i in matrix.indices)
                for (j in matrix[0].indices)
                    transpose[j][i] = matrix[i][j]
            return transpose
        }

        // Function to add two matrices a and b
        @JvmStatic
        fun addMatrices(a: Array<ShortArray>, b: Array<ShortArray>): Array<ShortArray> {
            // Checking if the given two matrices have same size
            return if (a.size == b.size && a[0].size == b[0].size) {
                // The result is freshly allocated with a's shape and neither input is modified.
                // Passing the same array as both a and b is therefore allowed and yields all
                // zeros.
                val c = Array(
                    a.size
                ) {
                    ShortArray(
                        a[0].size
                    )
                }
                for (i in a.indices)
                    for (j in a[0].indices) {
                        // Addition here is the bitwise xor of the two entries, so 5 and 3 give 6.
                        // This is the same xor that multiplyTensors and multiplyMatrices use to
                        // sum their products.
                        c[i][j] = (a[i][j].toInt() xor b[i][j].toInt()).toShort()
                    }
                c
            } else {
                throw RuntimeException("Addition is not possible!")
            }
        }

        // Multiplies matrix a with tensor b and adds tensor c
        @JvmStatic
        fun multiplyTensors(
            a: Array<ShortArray>,
            b: Array<Array<ShortArray>>,
            c: Array<Array<ShortArray>>
        ): Array<Array<ShortArray>> {

            // Checking that the dimensions are compatible
            return if (b[0].size == c[0].size && b[0][0].size == c[0][0].size && b.size == a[0].size && c.size == a.size) {
                // The expected shapes are: a is K×L, b is L×I×J and c is K×I×J, with the check
                // reading each size from the first row or slice only. Each result cell is
                // c[k][i][j] xor the xor over l of products[a[k][l]][b[l][i][j]]. The output has
                // c's shape, and c itself is left unchanged.
                val resultMat = Array(
                    c.size
                ) {
                    Array(
                        c[0].size
                    ) {
                        ShortArray(
                            c[0][0].size
                        )
                    }
                }
                // The i and j loops over b's slices run outside the k and l loops over a. Each
                // cell is completed, summed over l and then combined with c, before the next k
                // begins, so no cell is ever read half-built.
                for (i in b[0].indices) {
                    for (j in b[0][0].indices) {
                        for (k in a.indices) {
                            for (l in a[0].indices) {
                                // Entries of a and b are used directly as indices into
                                // GaloisFieldTable.products, so a negative entry, or one beyond
                                // the table's bounds, throws ArrayIndexOutOfBoundsException. The
                                // and 0xff keeps each looked-up term in 0..255.
                                resultMat[k][i][j] = (resultMat[k][i][j].toInt() xor
                                        (GaloisFieldTable.products[a[k][l].toInt()][b[l][i][j].toInt()].toInt() and 0xff)).toShort()
                            }
                            // c is folded in exactly once per (k, i, j), after the l loop has
                            // summed all L terms. Doing this inside that loop would xor it in L
                            // times, cancelling it out whenever L is even.
                            resultMat[k][i][j] = (c[k][i][j].toInt() xor resultMat[k][i][j].toInt()).toShort()
                        }
                    }
                }
                resultMat
            } else {
                throw RuntimeException("Multiplication not possible!")
            }
        }

        /**
         * Multiplies an n×m matrix a by an m×p matrix b into a new n×p matrix, summing table
         * products with xor. For example, with n = p = 1 and m = 2, c[0][0] is products[a00][b00]
         * xor products[a01][b10], each term masked to 0..255.
         */
        @JvmStatic
        fun multiplyMatrices(a: Array<ShortArray>, b: Array<ShortArray>): Array<ShortArray> {
            // Only a's column count is checked against b's row count. Rows beyond a[0] and b[0]
            // are assumed to have the same lengths, and empty arrays fail at the [0] access.
            if (a[0].size != b.size) {
                throw RuntimeException("Multiplication is not possible!")
            }
            val c = Array(a.size) { ShortArray(b[0].size) }
            for (i in a.indices)
                for (j in b.indices)
                    // Each c[i][k] starts at zero from ShortArray and collects one term per j.
                    // Because xor is order-independent, walking j before k does not change the
                    // result.
                    for (k in b[0].indices) c[i][k] =
                        (GaloisFieldTable.products[a[i][j].toInt()][b[j][k].toInt()].toInt() and 0xff)
                            .let { (c[i][k].toInt() xor it).toShort() }
            return c
        }

        /**
         * Maps a numeric currency index to a three-letter code. The values 253, 252 and 0 are
         * answered before the lookup, so the table's own XXX slots for 252 and 253 are never
         * reached. Every other value is found by position in a table of 300 fixed-width entries.
         */
        @JvmStatic
        fun getCurrencyCode(currencyIndex: Int): String {
            return when (currencyIndex) {
                253 -> "CHEQUE"
                252 -> "TITO"
                0 -> "MIX"
                else -> {
                    val currencyIndex1 = currencyIndex
                    // Zero-pads the index to three digits so that currCode matches a slot header:
                    // 7 gives "!007,", 45 gives "!045," and 150 gives "!150,". Values of 1000 or
                    // more get four digits and negative values keep their minus sign, so neither
                    // forms a valid header.
                    val fill = if (currencyIndex1 < 10) "!00" else if (currencyIndex1 < 100) "!0" else "!"
                    val token = currencyIndex1.toString()
                    val currCode = fill + token + ","
                    ("!001,USD-!002,EUR-!003,JPY-!004,HKD-!005,CNY-!006,TWD-!007,GBP-!008,KRW-" +
                            "!009,ZAR-!010,TRY-!011,IRR-!012,MXN-!013,COP-!014,CRC-!015,INR-!016,VEB-!017,NIO-!018,PEN-!019,CAD-" +
                            "!020,SEK-!021,NOK-!022,PLN-!023,DKK-!024,RUB-!025,ILS-!026,CZK-!027,CHF-!028,LBP-!029,MYR-!030,HUF-" +
                            "!031,PHP-!032,MOP-!033,BGN-!034,VND-!035,AED-!036,IDR-!037,RON-!038,SGD-!039,THB-!040,AUD-!041,SAR-" +
                            "!042,RSD-!043,NZD-!044,XXX-!045,KWD-!046,SYP-!047,SDG-!048,BDT-!049,JOD-!050,OMR-!051,XXX-!052,XXX-" +
                            "!053,KES-!054,PKR-!055,MNT-!056,BRL-!057,ETB-!058,BOB-!059,BHD-!060,QAR-!061,MAD-!062,XXX-!063,ARS-" +
                            "!064,XOF-!065,XXX-!066,LTL-!067,LVL-!068,IQD-!069,EGP-!070,LYD-!071,UGX-!072,SCP-!073,ALL-!074,LKR-" +
                            "!075,LAK-!076,NIP-!077,YER-!078,TZS-!079,SSP-!080,BYR-!081,GHC-!082,MKD-!083,XXX-!084,XXX-!085,AZN-" +
                            "!086,CLP-!087,XXX-!088,BWP-!089,SDG-!090,MMK-!091,GEL-!092,AOA-!093,SLL-!094,UAH-!095,UKP-!096,KZT-" +
                            "!097,MVR-!098,KHR-!099,BAM-!100,GDN-!101,TES-!102,NTD-!103,UZS-!104,AZ2-!105,MSV-!106,XPF-!107,MZN-" +
                            "!108,IMP-!109,ISK-!110,XAF-!111,PGK-!112,TJS-!113,FJD-!114,PBD-!115,SEP-!116,XXX-!117,JMD-!118,CDF-" +
                            "!119,NGN-!120,DOP-!121,ANG-!122,AWG-!123,XXX-!124,XXX-!125,BND-!126,BYN-!127,KGS-!128,XXX-!129,XXX-" +
                            "!130,GBC-!131,XXX-!132,NPR-!133,BIF-!134,REK-!135,XXX-!136,XXX-!137,XXX-!138,XXX-!139,KYD-!140,XXX-" +
                            "!141,XXX-!142,XXX-!143,XXX-!144,XXX-!145,XXX-!146,XXX-!147,XXX-!148,XXX-!149,XXX-!150,XXX-!151,XXX-" +
                            "!152,XXX-!153,XXX-!154,XXX-!155,XXX-!156,XXX-!157,XXX-!158,XXX-!159,XXX-!160,XXX-!161,XXX-!162,XXX-" +
                            "!163,XXX-!164,XXX-!165,XXX-!166,XXX-!167,XXX-!168,XXX-!169,XXX-!170,XXX-!171,XXX-!172,XXX-!173,XXX-" +
                            "!174,XXX-!175,XXX-!176,XXX-!177,XXX-!178,XXX-!179,XXX-!180,XXX-!181,XXX-!182,XXX-!183,XXX-!184,XXX-" +
                            "!185,XXX-!186,XXX-!187,XXX-!188,XXX-!189,XXX-!190,XXX-!191,XXX-!192,XXX-!193,XXX-!194,XXX-!195,XXX-" +
                            "!196,ZMW-!197,USI-!198,USY-!199,XXX-!200,XXX-!201,UAE-!202,XXX-!203,XXX-!204,USC-!205,RWF-!206,MDL-" +
                            "!207,AMD-!208,PRB-!209,XXX-!210,IN2-!211,XXX-!212,XXX-!213,XXX-!214,XXX-!215,XXX-!216,XXX-!217,OQC-" +
                            "!218,XXX-!219,XCD-!220,XXX-!221,XXX-!222,XXX-!223,XXX-!224,XXX-!225,XXX-!226,MYB-!227,XXX-!228,XXX-" +
                            "!229,XXX-!230,XXX-!231,XXX-!232,XXX-!233,XXX-!234,XXX-!235,XXX-!236,XXX-!237,XXX-!238,XXX-!239,XXX-" +
                            "!240,XXX-!241,XXX-!242,XXX-!243,XXX-!244,XXX-!245,XXX-!246,XXX-!247,XXX-!248,XXX-!249,XXX-!250,XXX-" +
                            "!251,XXX-!252,XXX-!253,XXX-!254,XXX-!255,XXX-!256,XXX-!257,XXX-!258,XXX-!259,XXX-!260,XXX-!261,XXX-" +
                            "!262,XXX-!263,XXX-!264,XXX-!265,XXX-!266,XXX-!267,XXX-!268,XXX-!269,XXX-!270,XXX-!271,XXX-!272,XXX-" +
                            "!273,XXX-!274,XXX-!275,XXX-!276,XXX-!277,XXX-!278,XXX-!279,XXX-!280,XXX-!281,XXX-!282,XXX-!283,XXX-" +
                            "!284,XXX-!285,XXX-!286,XXX-!287,XXX-!288,XXX-!289,XXX-!290,XXX-!291,XXX-!292,XXX-!293,XXX-!294,XXX-" +
                            "!295,XXX-!296,XXX-!297,XXX-!298,XXX-!299,XXX-!300,MAT-").let { table ->
                        // every entry is 9 characters long: "!NNN,CCC-"
                        val start = (currencyIndex1 - 1) * 9
                        // The slot starts at (index − 1) × 9. For 2, start is 9, table[9..14) is
                        // "!002,", which equals currCode, so table[14..17), "EUR", is returned. A
                        // mismatch yields "ERR". An index above 300, or a negative one, puts start
                        // outside the table, and substring throws StringIndexOutOfBoundsException.
                        // Slots holding "XXX" return it as is, for example 44.
                        if (currCode == table.substring(start, start + 5)) table.substring(start + 5, start + 8)
                        else "ERR"
                    }
                }
            }
        }

        /**
         * Lays out a Material Scaffold whose top bar comes from ErrorScreenLambda(back) and whose
         * body comes from PaddedScreenLambda(state, forwarder). Both helpers are constructed and
         * invoked in place, so each recomposition of this function creates new instances of them.
         */
        @JvmStatic
        @Composable
        fun RenderChequeContent(
            state: LantaZoSettingsUiState,
            forwarder: LantaZoActionForwarder,
            back: CustomerSettingsBack
        ) {
            Scaffold(
                topBar = { ErrorScreenLambda(back)() }
            ) {
                // it is the PaddingValues that Material Scaffold hands to its content; passing it
                // on lets the body inset itself below the top bar.
                PaddedScreenLambda(state, forwarder)(it)
            }
        }

        /**
         * Reverses the table lookup: it finds the first occurrence of accountTitle in the table
         * and reads the index in front of it. For "EUR", indexOf returns 14 and substring(10, 13)
         * is "002", so the result is 2. Codes listed more than once resolve to their first slot,
         * so "SDG" gives 47 rather than 89, and "XXX" gives 44.
         */
        @JvmStatic
        fun getCurrencyIndex(accountTitle: String): Int {
            // Only these two spellings map to 253. "TITO" does not appear in the table, so it
            // falls through and comes back as 0, not the 252 that getCurrencyCode maps to "TITO".
            if (
                accountTitle == "CHEQUE" || accountTitle == "Cheque"
            )
                return 253

            val currencies =
                "!001,USD-!002,EUR-!003,JPY-!004,HKD-!005,CNY-!006,TWD-!007,GBP-!008,KRW-!009,ZAR-!010,TRY-!011,IRR-!012,MXN-!013,COP-!014,CRC-!015,INR-!016,VEB-!017,NIO-!018,PEN-!019,CAD-!020,SEK-!021,NOK-!022,PLN-!023,DKK-!024,RUB-!025,ILS-!026,CZK-!027,CHF-!028,LBP-!029,MYR-!030,HUF-!031,PHP-!032,MOP-!033,BGN-!034,VND-!035,AED-!036,IDR-!037,RON-!038,SGD-!039,THB-!040,AUD-!041,SAR-!042,RSD-!043,NZD-!044,XXX-!045,KWD-!046,SYP-!047,SDG-!048,BDT-!049,JOD-!050,OMR-!051,XXX-!052,XXX-!053,KES-!054,PKR-!055,MNT-!056,BRL-!057,ETB-!058,BOB-!059,BHD-!060,QAR-!061,MAD-!062,XXX-!063,ARS-!064,XOF-!065,XXX-!066,LTL-!067,LVL-!068,IQD-!069,EGP-!070,LYD-!071,UGX-!072,SCP-!073,ALL-!074,LKR-!075,LAK-!076,NIP-!077,YER-!078,TZS-!079,SSP-!080,BYR-!081,GHC-!082,MKD-!083,XXX-!084,XXX-!085,AZN-!086,CLP-!087,XXX-!088,BWP-!089,SDG-!090,MMK-!091,GEL-!092,AOA-!093,SLL-!094,UAH-!095,UKP-!096,KZT-!097,MVR-!098,KHR-!099,BAM-!100,GDN-!101,TES-!102,NTD-!103,UZS-!104,AZ2-!105,MSV-!106,XPF-!107,MZN-!108,IMP-!109,ISK-!110,XAF-!111,PGK-!112,TJS-!113,FJD-!114,PBD-!115,SEP-!116,XXX-!117,JMD-!118,CDF-!119,NGN-!120,DOP-!121,ANG-!122,AWG-!123,XXX-!124,XXX-!125,BND-!126,BYN-!127,KGS-!128,XXX-!129,XXX-!130,GBC-!131,XXX-!132,NPR-!133,BIF-!134,REK-!135,XXX-!136,XXX-!137,XXX-!138,XXX-!139,KYD-!140,XXX-!141,XXX-!142,XXX-!143,XXX-!144,XXX-!145,XXX-!146,XXX-!147,XXX-!148,XXX-!149,XXX-!150,XXX-!151,XXX-!152,XXX-!153,XXX-!154,XXX-!155,XXX-!156,XXX-!157,XXX-!158,XXX-!159,XXX-!160,XXX-!161,XXX-!162,XXX-!163,XXX-!164,XXX-!165,XXX-!166,XXX-!167,XXX-!168,XXX-!169,XXX-!170,XXX-!171,XXX-!172,XXX-!173,XXX-!174,XXX-!175,XXX-!176,XXX-!177,XXX-!178,XXX-!179,XXX-!180,XXX-!181,XXX-!182,XXX-!183,XXX-!184,XXX-!185,XXX-!186,XXX-!187,XXX-!188,XXX-!189,XXX-!190,XXX-!191,XXX-!192,XXX-!193,XXX-!194,XXX-!195,XXX-!196,ZMW-!197,USI-!198,USY-!199,XXX-!200,XXX-!201,UAE-!202,XXX-!203,XXX-!204,USC-!205,RWF-!206,MDL-!207,AMD-!208,PRB-!209,XXX-!210,IN2-!211,XXX-!212,XXX-!213,XXX-!214,XXX-!215,XXX-!216,XXX-!217,OQC-!218,XXX-!219,XCD-!220,XXX-!221,XXX-!222,XXX-!223,XXX-!224,XXX-!225,XXX-!226,MYB-!227,XXX-!228,XXX-!229,XXX-!230,XXX-!231,XXX-!232,XXX-!233,XXX-!234,XXX-!235,XXX-!236,XXX-!237,XXX-!238,XXX-!239,XXX-!240,XXX-!241,XXX-!242,XXX-!243,XXX-!244,XXX-!245,XXX-!246,XXX-!247,XXX-!248,XXX-!249,XXX-!250,XXX-!251,XXX-!252,XXX-!253,XXX-!254,XXX-!255,XXX-!256,XXX-!257,XXX-!258,XXX-!259,XXX-!260,XXX-!261,XXX-!262,XXX-!263,XXX-!264,XXX-!265,XXX-!266,XXX-!267,XXX-!268,XXX-!269,XXX-!270,XXX-!271,XXX-!272,XXX-!273,XXX-!274,XXX-!275,XXX-!276,XXX-!277,XXX-!278,XXX-!279,XXX-!280,XXX-!281,XXX-!282,XXX-!283,XXX-!284,XXX-!285,XXX-!286,XXX-!287,XXX-!288,XXX-!289,XXX-!290,XXX-!291,XXX-!292,XXX-!293,XXX-!294,XXX-!295,XXX-!296,XXX-!297,XXX-!298,XXX-!299,XXX-!300,MAT-"
            val currCode = accountTitle
            // indexOf is case-sensitive and matches any substring, not only whole codes, so "eur"
            // is not found. A result below 4 returns 0: either the title is absent (−1) or the
            // match sits too near the start to have digits before it.
            val index = currencies.indexOf(currCode)

            // the three digits before ",CODE" hold the currency index
            return if (index < 4) 0
            else currencies.substring(index - 4, index - 1).toInt()
        }

        /**
         * A level of 0 or below makes require throw IllegalArgumentException; 1 is the smallest
         * accepted value.
         */
        @JvmStatic
        fun requirePositiveParallelism(parallelism: Int) {
            require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
        }

        /**
         * Both values must be at least 1. If either fails the check, require throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun requirePositiveSizeAndStep(
            size: Int,
            step: Int
        ) {
            require(size > 0 && step > 0) {
                // The message is built only when the check fails. Equal values share the short
                // form, so size 0 with step 0 gives "size 0 must be greater than zero.", while
                // size 3 with step 0 names both values.
                if (size != step) "Both size $size and step $step must be greater than zero."
                else "size $size must be greater than zero."
            }
        }

        /**
         * Packs the sixteen flows into one array in parameter order and hands it, together with
         * block, to ArrayCombiningFlow. When and how block is called is decided by that class, not
         * here.
         */
        @JvmStatic
        fun combine16Flows(
            flow1: Flow<*>,
            flow2: Flow<*>,
            flow3: Flow<*>,
            flow4: Flow<*>,
            flow5: Flow<*>,
            flow6: Flow<*>,
            flow7: Flow<*>,
            flow8: Flow<*>,
            flow9: Flow<*>,
            flow10: Flow<*>,
            flow11: Flow<*>,
            flow12: Flow<*>,
            flow13: Flow<*>,
            flow14: Flow<*>,
            flow15: Flow<*>,
            flow16: Flow<*>,
            block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
        ): Flow<Any?> {
            return ArrayCombiningFlow(
                arrayOf(
                    flow1, flow2, flow3, flow4, flow5,
                    flow6, flow7, flow8, flow9, flow10,
                    flow11, flow12, flow13, flow14, flow15, flow16
                ), block)
        }

        /**
         * Uses the same packing for six flows, but returns the concrete CombineFlow rather than a
         * plain Flow.
         */
        @JvmStatic
        fun combine6Flows(
            flow1: Flow<*>,
            flow2: Flow<*>,
            flow3: Flow<*>,
            flow4: Flow<*>,
            flow5: Flow<*>,
            flow6: Flow<*>,
            block: suspend (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
        ): CombineFlow {
            return CombineFlow(
                arrayOf(flow1, flow2, flow3, flow4, flow5, flow6), block
            )
        }

        /**
         * This function and the combine8, combine9 and combine10 variants differ only in arity and
         * concrete return type. In each, the array length equals the number of flows and the
         * number of block's parameters.
         */
        @JvmStatic
        fun combine7Flows(
            flow1: Flow<*>,
            flow2: Flow<*>,
            flow3: Flow<*>,
            flow4: Flow<*>,
            flow5: Flow<*>,
            flow6: Flow<*>,
            flow7: Flow<*>,
            block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
        ): CombineFlow7 {
            return CombineFlow7(
                arrayOf(flow1, flow2, flow3, flow4, flow5, flow6, flow7),
                block
            )
        }

        @JvmStatic
        fun combine8Flows(
            flow1: Flow<*>,
            flow2: Flow<*>,
            flow3: Flow<*>,
            flow4: Flow<*>,
            flow5: Flow<*>,
            flow6: Flow<*>,
            flow7: Flow<*>,
            flow8: Flow<*>,
            block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
        ): CombineFlow8 {
            return CombineFlow8(
                arrayOf(flow1, flow2, flow3, flow4, flow5, flow6, flow7, flow8),
                block
            )
        }

        @JvmStatic
        fun combine9Flows(
            flow1: Flow<*>,
            flow2: Flow<*>,
            flow3: Flow<*>,
            flow4: Flow<*>,
            flow5: Flow<*>,
            flow6: Flow<*>,
            flow7: Flow<*>,
            flow8: Flow<*>,
            flow9: Flow<*>,
            block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
        ): CombineFlow9 {
            return CombineFlow9(
                arrayOf(flow1, flow2, flow3, flow4, flow5, flow6, flow7, flow8, flow9),
                block
            )
        }

        @JvmStatic
        fun combine10Flows(
            flow1: Flow<*>,
            flow2: Flow<*>,
            flow3: Flow<*>,
            flow4: Flow<*>,
            flow5: Flow<*>,
            flow6: Flow<*>,
            flow7: Flow<*>,
            flow8: Flow<*>,
            flow9: Flow<*>,
            flow10: Flow<*>,
            block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
        ): CombineFlow10 {
            return CombineFlow10(
                arrayOf(flow1, flow2, flow3, flow4, flow5, flow6, flow7, flow8, flow9, flow10),
                block
            )
        }

        @JvmStatic
        fun combine11Flows(
            flow1: Flow<*>,
            flow2: Flow<*>,
            flow3: Flow<*>,
            flow4: Flow<*>,
            flow5: Flow<*>,
            flow6: Flow<*>,
            flow7: Flow<*>,
            flow8: Flow<*>,
            flow9: Flow<*>,
            flow10: Flow<*>,
            flow11: Flow<*>,
            block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
        ): Flow<*> {
            // The leading 0 is passed unchanged as CombiningFlow's first argument. The return type
            // is widened to Flow<*>, so callers do not see the concrete class.
            return CombiningFlow(
                0, arrayOf(
                    flow1, flow2, flow3, flow4, flow5, flow6, flow7, flow8, flow9, flow10, flow11
                ),
                block
            )
        }

        @JvmStatic
        fun combine13Flows(
            flow1: Flow<*>,
            flow2: Flow<*>,
            flow3: Flow<*>,
            flow4: Flow<*>,
            flow5: Flow<*>,
            flow6: Flow<*>,
            flow7: Flow<*>,
            flow8: Flow<*>,
            flow9: Flow<*>,
            flow10: Flow<*>,
            flow11: Flow<*>,
            flow12: Flow<*>,
            flow13: Flow<*>,
            block: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
        ): Flow<*> {
            // Passes thirteen flows to UnsentBillsCombiningFlow with the same leading 0 as
            // combine11Flows, and again returns the result only as Flow<*>.
            return UnsentBillsCombiningFlow(
                0, arrayOf(
                    flow1,
                    flow2,
                    flow3,
                    flow4,
                    flow5,
                    flow6,
                    flow7,
                    flow8,
                    flow9,
                    flow10,
                    flow11,
                    flow12,
                    flow13
                ), block
            )
        }

        /**
         * Builds a java.util.concurrent.CancellationException, which is the JVM type
         * kotlinx.coroutines uses for cancellation. fallback becomes its message (null is
         * accepted) and exception becomes its cause.
         */
        @JvmStatic
        fun toCancellationException(
            fallback: String?,
            exception: Throwable?
        ): CancellationException {
            // initCause runs on a freshly built exception whose cause is still unset, so it cannot
            // hit the cause-already-set error. A null exception leaves getCause returning null.
            return CancellationException(fallback).apply { initCause(exception) }
        }

        /**
         * This parses as (int shr bitsCount) and 31, because shr and and are infix calls of equal
         * precedence evaluated left to right. It yields the 5-bit field starting at bit bitsCount:
         * 224 with bitsCount 5 gives 7. The shift copies the sign bit, so -1 gives 31 for any
         * count. Only the low five bits of bitsCount count, so 32 behaves like 0.
         */
        @JvmStatic
        fun extractBitField(int: Int, bitsCount: Int) = int shr bitsCount and 31

        /**
         * Requires source and destination to be different objects, otherwise it throws
         * IllegalArgumentException. If source has closed with a cause, destination is closed with
         * that same cause and 0 is returned; a remaining of zero or less also returns 0.
         */
        @JvmStatic
        suspend fun copyChannelLimited(
            source: ByteChannelSequentialBase,
            destination: ByteChannelSequentialBase,
            remaining: Long,
        ): Long {
            require(source !== destination)
            source.closedCause?.let { cause ->
                destination.close(cause)
                return 0
            }
            if (remaining > 0L) {
                // copying a positive amount is not supported here and fails
                throw NullPointerException()
            }
            return 0L
        }

        /**
         * Recognises the IntelliJ ProcessCanceledException by canonical class name instead of
         * instanceof, so that class need not be on the classpath. Walking the superclass chain
         * also matches any subclass of it.
         */
        @JvmStatic
        fun isProcessCanceledException(e: Throwable): Boolean {
            var klass: Class<*>? = e.javaClass

            while (klass != null) {
                // Anonymous and local classes have a null canonicalName, which simply compares
                // unequal, so the walk moves on to their superclass.
                if ("com.intellij.openapi.progress.ProcessCanceledException" == klass.canonicalName) {
                    return true
                }
                // The walk ends after Object, whose superclass is null, so the loop always stops
                // and returns false when no class in the chain matches.
                klass = klass.superclass
            }

            return false
        }
    }
}
