/*
 * Maps one cursor row of 52 columns into an ArticleViewEntity. Each column is first read by
 * position into a local, some through the shared readers LongColumnReader, LongColumnReader2,
 * StringColumnReader and DecodedColumnReader or through ColumnDecoder, some through h3 conversions
 * and the rest directly from the cursor. The locals are then packed into an Any? array and each
 * slot is cast back to its constructor type. The index passed to each read, the array slot and the
 * constructor argument must stay aligned, since nothing but position ties a column to a field, so
 * reordering the query's columns means changing all three.
 */
package app.billing2

import app.operation.DecodedColumnReader
import app.operation.LongColumnReader
import app.operation.LongColumnReader2
import app.operation.StringColumnReader
import k3.c_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Lambda arity 1 together with Function1 over c_2 lets an instance be passed wherever a
 * one-argument mapper from c_2 to ArticleViewEntity is expected.
 */
class ItemCursorMapper2(private val queries: ArticleQueries) : Lambda<ArticleViewEntity>(1), Function1<c_2, ArticleViewEntity> {
    override fun invoke(cursor: c_2): ArticleViewEntity {
        // Argument order differs between helpers: LongColumnReader2 and StringColumnReader take
        // the column index first and the cursor last, while LongColumnReader and
        // DecodedColumnReader take the cursor first and the index second.
        val _id = LongColumnReader2.read(0, "cursor", cursor)
        // plu is not forced with !! here, but the constructor call casts slot 1 to a non-null
        // String, so a NULL plu still fails, only later at that cast.
        val plu = cursor.a(1)
        // full_name is read with plu passed in, so column 1 has to be read before column 2; moving
        // this line above the plu read would not compile.
        val full_name = StringColumnReader.read(2, plu, cursor)
        val article_internal_code = cursor.a(3)
        // The !! makes a NULL in column 4 throw NullPointerException; columns 8, 10, 13, 24 and 44
        // are forced the same way.
        val is_content = cursor.b(4)!!
        // Columns 5 and 9 hand h3.a_2 to DecodedColumnReader, and the constructor call later casts
        // both results to Number, so whatever the reader returns for them must be numeric.
        val content_type = DecodedColumnReader.read(cursor, 5, h3.a_2)
        val document_type = cursor.c(6)
        val culture = cursor.c(7)
        // form_group requires a non-null column and is narrowed with toShort in the constructor
        // call, while subject_mode, method_spend and method_payment apply the same h3.b_2.a to
        // nullable columns and are cast straight to Short?, so its result must already be a Short
        // there.
        val form_group = h3.b_2.a(cursor.c(8)!!)
        val id_category = DecodedColumnReader.read(cursor, 9, h3.a_2)
        val id_brend = cursor.c(10)!!
        val brend_name = cursor.a(11)
        // meas_name and _id_excise_goods decode a non-null column through ColumnDecoder with
        // h3.a_2 and cast the result to Number, so a non-numeric decoded value throws
        // ClassCastException; a NULL column yields null without decoding.
        val meas_name = cursor.c(12)?.let { (ColumnDecoder.decode(it, h3.a_2) as Number).toInt() }
        val total = cursor.d(13)!!
        val idx_type_item = cursor.b(14)
        val subject_mode = cursor.c(15)?.let { h3.b_2.a(it) }
        val subject_type = cursor.c(16)
        val art_line = cursor.a(17)
        val art_size = cursor.a(18)
        val art_color = cursor.a(19)
        val method_spend = cursor.c(20)?.let { h3.b_2.a(it) }
        val count_decimal = cursor.b(21)
        val method_payment = cursor.c(22)?.let { h3.b_2.a(it) }
        val barcode = cursor.a(23)
        // is_archive is forced non-null and narrowed with toInt, which keeps only the low 32 bits
        // of a wider value.
        val is_archive = cursor.c(24)!!.toInt()
        // folder_mode and folder_weight are narrowed with toInt here and again by the constructor
        // call; the second narrowing leaves an Int unchanged.
        val folder_mode = LongColumnReader.read(cursor, 25).toInt()
        val folder_weight = LongColumnReader.read(cursor, 26).toInt()
        // alco_category, order_position and id_our_company pass non-null values through h3.a_2.a
        // and are later cast to Int?, so that result must be an Int; NULL stays null.
        val alco_category = cursor.c(27)?.let { h3.a_2.a(it) }
        val genetic_code = cursor.a(28)
        val report_name = cursor.a(29)
        val age_code = cursor.b(30)
        val date_expiry = cursor.b(31)
        val order_display = cursor.b(32)
        val code_affiliation_alco = cursor.b(33)
        val is_excisable_goods = cursor.b(34)
        val is_return_container = cursor.b(35)
        val sale_start_date = cursor.a(36)
        val order_position = cursor.c(37)?.let { h3.a_2.a(it) }
        val short_product_name = cursor.a(38)
        val auto_discount_group_name = cursor.a(39)
        val id_group_client = cursor.c(40)
        val status_modifying = cursor.a(41)
        val id_our_company = cursor.c(42)?.let { h3.a_2.a(it) }
        val is_visible_manage = cursor.a(43)
        val position_entity_supplier = cursor.b(44)!!
        val _id_excise_goods = cursor.c(45)?.let { (ColumnDecoder.decode(it, h3.a_2) as Number).toInt() }
        // article_use_type is the only value at the end read with d, and its slot is cast to
        // Double?.
        val article_use_type = cursor.d(46)
        val barcode_source = cursor.a(47)
        val configuration_id = cursor.a(48)
        val extended_properties = cursor.a(49)
        val last_update_unix_time = cursor.a(50)
        val creation_unix_time = cursor.a(51)
        // The array repeats the locals in read order; its slot numbers are the indexes the
        // constructor call below reads, so both must change together.
        val vals = arrayOf<Any?>(
            /* 0 _id                    */ _id,
            /* 1 plu                    */ plu,
            /* 2 full_name              */ full_name,
            /* 3 article_internal_code  */ article_internal_code,
            /* 4 is_content             */ is_content,
            /* 5 content_type           */ content_type,
            /* 6 document_type          */ document_type,
            /* 7 culture                */ culture,
            /* 8 form_group             */ form_group,
            /* 9 id_category            */ id_category,
            /* 10 id_brend              */ id_brend,
            /* 11 brend_name            */ brend_name,
            /* 12 meas_name             */ meas_name,
            /* 13 total                 */ total,
            /* 14 idx_type_item         */ idx_type_item,
            /* 15 subject_mode          */ subject_mode,
            /* 16 subject_type          */ subject_type,
            /* 17 art_line              */ art_line,
            /* 18 art_size              */ art_size,
            /* 19 art_color             */ art_color,
            /* 20 method_spend          */ method_spend,
            /* 21 count_decimal         */ count_decimal,
            /* 22 method_payment        */ method_payment,
            /* 23 barcode               */ barcode,
            /* 24 is_archive            */ is_archive,
            /* 25 folder_mode           */ folder_mode,
            /* 26 folder_weight         */ folder_weight,
            /* 27 alco_category         */ alco_category,
            /* 28 genetic_code          */ genetic_code,
            /* 29 report_name           */ report_name,
            /* 30 age_code              */ age_code,
            /* 31 date_expiry           */ date_expiry,
            /* 32 order_display         */ order_display,
            /* 33 code_affiliation_alco */ code_affiliation_alco,
            /* 34 is_excisable_goods    */ is_excisable_goods,
            /* 35 is_return_container   */ is_return_container,
            /* 36 sale_start_date       */ sale_start_date,
            /* 37 order_position        */ order_position,
            /* 38 short_product_name    */ short_product_name,
            /* 39 auto_discount_group_name */ auto_discount_group_name,
            /* 40 id_group_client       */ id_group_client,
            /* 41 status_modifying      */ status_modifying,
            /* 42 id_our_company        */ id_our_company,
            /* 43 is_visible_manage     */ is_visible_manage,
            /* 44 position_entity_supplier */ position_entity_supplier,
            /* 45 _id_excise_goods      */ _id_excise_goods,
            /* 46 article_use_type      */ article_use_type,
            /* 47 barcode_source        */ barcode_source,
            /* 48 configuration_id      */ configuration_id,
            /* 49 extended_properties   */ extended_properties,
            /* 50 last_update_unix_time */ last_update_unix_time,
            /* 51 creation_unix_time    */ creation_unix_time,
        )
        // Holds only while the literal above lists exactly 52 entries; adding or dropping a slot
        // without renumbering fails here with IllegalArgumentException before any cast runs.
        require(vals.size == 52) { "Expected 52 arguments" }
        // A slot holding a different type than its cast expects throws ClassCastException at that
        // argument. Numeric slots go through Number first, so any boxed numeric type converts, and
        // form_group is narrowed to Short by toShort, keeping only the low 16 bits. Non-null casts
        // such as slots 2, 4 and 44 fail on null even where the read above did not use !!.
        return ArticleViewEntity(
            _id = (vals[0] as Number).toLong(),
            plu = vals[1] as String,
            full_name = vals[2] as String,
            article_internal_code = vals[3] as String?,
            is_content = vals[4] as Boolean,
            content_type = (vals[5] as Number).toInt(),
            document_type = vals[6] as Long?,
            culture = vals[7] as Long?,
            form_group = (vals[8] as Number).toShort(),
            id_category = (vals[9] as Number).toInt(),
            id_brend = (vals[10] as Number).toLong(),
            brend_name = vals[11] as String?,
            meas_name = vals[12] as Int?,
            total = (vals[13] as Number).toDouble(),
            idx_type_item = vals[14] as Boolean?,
            subject_mode = vals[15] as Short?,
            subject_type = vals[16] as Long?,
            art_line = vals[17] as String?,
            art_size = vals[18] as String?,
            art_color = vals[19] as String?,
            method_spend = vals[20] as Short?,
            count_decimal = vals[21] as Boolean?,
            method_payment = vals[22] as Short?,
            barcode = vals[23] as String?,
            is_archive = (vals[24] as Number).toInt(),
            folder_mode = (vals[25] as Number).toInt(),
            folder_weight = (vals[26] as Number).toInt(),
            alco_category = vals[27] as Int?,
            genetic_code = vals[28] as String?,
            report_name = vals[29] as String?,
            age_code = vals[30] as Boolean?,
            date_expiry = vals[31] as Boolean?,
            order_display = vals[32] as Boolean?,
            code_affiliation_alco = vals[33] as Boolean?,
            is_excisable_goods = vals[34] as Boolean?,
            is_return_container = vals[35] as Boolean?,
            sale_start_date = vals[36] as String?,
            order_position = vals[37] as Int?,
            short_product_name = vals[38] as String?,
            auto_discount_group_name = vals[39] as String?,
            id_group_client = vals[40] as Long?,
            status_modifying = vals[41] as String?,
            id_our_company = vals[42] as Int?,
            is_visible_manage = vals[43] as String?,
            position_entity_supplier = vals[44] as Boolean,
            _id_excise_goods = vals[45] as Int?,
            article_use_type = vals[46] as Double?,
            barcode_source = vals[47] as String?,
            configuration_id = vals[48] as String?,
            extended_properties = vals[49] as String?,
            last_update_unix_time = vals[50] as String?,
            creation_unix_time = vals[51] as String?,
        )
    }
}
