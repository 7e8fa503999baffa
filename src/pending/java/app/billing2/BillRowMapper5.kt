/*
 * Maps one cursor row of 52 columns into a BillItemViewEntity in two passes. First every column is
 * read by position into an Any? array, wrapping ids in BillItemId, BillId and BillOrderId,
 * narrowing line_number and bill_line_type, splitting the printer list and picking a
 * PrintJobStatus. Then each slot is cast back to its field type and the id wrappers are unwrapped
 * again with value. Only position ties a column to a field, so a column added or moved must change
 * the array literal and the constructor call at the same index.
 */
package app.billing2

import app.keys.BillItemKeys.BillItemId
import app.keys.BillKeys.BillId
import app.keys.BillOrderKeys.BillOrderId
import app.operation.LongColumnReader
import print.model.PrintJobStatus
import app.printer2.Printer.PrinterId
import k3.c_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import pa.g_2

/**
 * Lambda arity 1 together with Function1 over c_2 lets an instance be passed wherever a
 * one-argument mapper from c_2 to BillItemViewEntity is expected.
 */
class BillRowMapper5(private val converters: BillItemQueries3) : Lambda<BillItemViewEntity>(1), Function1<c_2, BillItemViewEntity> {
    /**
     * The suppression covers the cast of slot 50 to List<PrinterId>, whose element type cannot be
     * checked at run time because generics are erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cursor: c_2): BillItemViewEntity {
        // Columns read with !! throw NullPointerException on NULL; all others stay nullable. Slot
        // 5 is narrowed through toInt and toShort, which keep only the low bits, so a value
        // outside the Short range wraps rather than failing. Slot 49 turns a number that matches
        // no PrintJobStatus entry into NOT_REQUIRED, so null there only means the column itself
        // was NULL. Slot 50 splits on commas and drops parts that do not parse as Long, so 3,x,5
        // yields PrinterIds 3 and 5.
        val vals = arrayOf<Any?>(
            /* 0 id                */ BillItemId(cursor.a(0)!!),
            /* 1 name              */ cursor.a(1)!!,
            /* 2 short_name        */ cursor.a(2)!!,
            /* 3 bill_id           */ BillId(cursor.a(3)!!),
            /* 4 line_number       */ LongColumnReader.read(cursor, 4).toInt(),
            /* 5 bill_line_type    */ LongColumnReader.read(cursor, 5).toInt().toShort(),
            /* 6 product_id        */ cursor.c(6),
            /* 7 created_at_utc    */ g_2.b(cursor.a(7)!!),
            /* 8 quantity          */ cursor.d(8)!!,
            /* 9 caching_actual    */ cursor.b(9),
            /* 10 discount_percent */ cursor.d(10)!!,
            /* 11 discount_sum     */ cursor.d(11),
            /* 12 cogs             */ cursor.d(12),
            /* 13 t_name           */ cursor.a(13),
            /* 14 t_meas           */ cursor.a(14),
            /* 15 t_barcode        */ cursor.a(15),
            /* 16 t_price_base     */ cursor.d(16)!!,
            /* 17 linked           */ cursor.a(17)?.let(::BillItemId),
            /* 18 mu_id            */ cursor.c(18),
            /* 19 mu_name          */ cursor.a(19),
            /* 20 mu_value         */ cursor.d(20)!!,
            /* 21 mu_ingridients   */ cursor.d(21),
            /* 22 linkedbill_id    */ cursor.a(22)?.let(::BillOrderId),
            /* 23 linkedbill_date  */ cursor.a(23),
            /* 24 linkedbill_num   */ cursor.a(24),
            /* 25 linkedbill_guid  */ cursor.a(25),
            /* 26 p_product_id     */ cursor.c(26)?.toInt(),
            /* 27 p_mu_id          */ cursor.c(27)?.toInt(),
            /* 28 p_company_id     */ cursor.c(28)?.toInt(),
            /* 29 doc_type         */ cursor.c(29)?.let { h3.a_2.a(it) },
            /* 30 p_name           */ cursor.a(30),
            /* 31 p_image          */ cursor.a(31),

            /* 32 f_common         */ cursor.b(32),
            /* 33 f_weighted       */ cursor.b(33),
            /* 34 f_promo          */ cursor.b(34),
            /* 35 f_part_of_set    */ cursor.b(35),
            /* 36 f_print          */ cursor.b(36),
            /* 37 f_cesar          */ cursor.b(37),
            /* 38 f_plan_in_advance */ cursor.b(38),

            /* 39 f_person_id      */ cursor.c(39),
            /* 40 picture_folder   */ cursor.a(40),
            /* 41 t_id             */ cursor.c(41)?.let { h3.a_2.a(it) },
            /* 42 weight           */ cursor.d(42),
            /* 43 inHub            */ cursor.b(43)!!,
            /* 44 marginFactor     */ cursor.d(44),
            /* 45 specialQuantity  */ cursor.d(45),
            /* 46 parent_id        */ cursor.c(46)?.toInt(),
            /* 47 first_element_id */ cursor.c(47)?.toInt(),
            /* 48 windows_to      */ cursor.a(48)?.let { g_2.b(it) },
            /* 49 status          */ cursor.c(49)?.let { num -> PrintJobStatus.entries.firstOrNull { it.number == num } ?: PrintJobStatus.NOT_REQUIRED },
            /* 50 printer_ids     */ cursor.a(50)?.split(",")?.mapNotNull { it.toLongOrNull()?.let(::PrinterId) },
            /* 51 costs           */ cursor.a(51),
        )
        // Holds only while the literal above lists exactly 52 entries; adding or dropping a column
        // without renumbering fails here with IllegalArgumentException before any cast runs.
        require(vals.size == 52) { "Expected 52 arguments" }
        // A slot holding a different type than its cast expects throws ClassCastException. Numeric
        // slots go through Number first, so the conversion works whatever boxed numeric type the
        // read produced. Slots 29 and 41 are cast to Int?, so a non-null result of h3.a_2.a must
        // be an Int at run time.
        return BillItemViewEntity(
            id = (vals[0] as BillItemId).value,
            name = vals[1] as String,
            short_name = vals[2] as String,
            bill_id = (vals[3] as BillId).value,
            line_number = (vals[4] as Number).toInt(),
            bill_line_type = (vals[5] as Number).toShort(),
            product_id = vals[6] as Long?,
            created_at_utc = vals[7] as g_2,
            quantity = (vals[8] as Number).toDouble(),
            caching_actual = vals[9] as Boolean?,
            discount_percent = (vals[10] as Number).toDouble(),
            discount_sum = vals[11] as Double?,
            cogs = vals[12] as Double?,
            t_name = vals[13] as String?,
            t_meas = vals[14] as String?,
            t_barcode = vals[15] as String?,
            t_price_base = (vals[16] as Number).toDouble(),
            linked = (vals[17] as BillItemId?)?.value,
            mu_id = vals[18] as Long?,
            mu_name = vals[19] as String?,
            mu_value = (vals[20] as Number).toDouble(),
            mu_ingridients = vals[21] as Double?,
            linkedbill_id = (vals[22] as BillOrderId?)?.value,
            linkedbill_date = vals[23] as String?,
            linkedbill_num = vals[24] as String?,
            linkedbill_guid = vals[25] as String?,
            p_product_id = vals[26] as Int?,
            p_mu_id = vals[27] as Int?,
            p_company_id = vals[28] as Int?,
            doc_type = vals[29] as Int?,
            p_name = vals[30] as String?,
            p_image = vals[31] as String?,
            f_common = vals[32] as Boolean?,
            f_weighted = vals[33] as Boolean?,
            f_promo = vals[34] as Boolean?,
            f_part_of_set = vals[35] as Boolean?,
            f_print = vals[36] as Boolean?,
            f_cesar = vals[37] as Boolean?,
            f_plan_in_advance = vals[38] as Boolean?,
            f_person_id = vals[39] as Long?,
            picture_folder = vals[40] as String?,
            t_id = vals[41] as Int?,
            weight = vals[42] as Double?,
            inHub = vals[43] as Boolean,
            marginFactor = vals[44] as Double?,
            specialQuantity = vals[45] as Double?,
            parent_id = vals[46] as Int?,
            first_element_id = vals[47] as Int?,
            windows_to = vals[48] as g_2?,
            status = vals[49] as PrintJobStatus?,
            printerIds = vals[50] as List<PrinterId>?,
            costs = vals[51] as String?,
        )
    }

}
