package app.billing2

import app.bill.Bill
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerId
import app.bill.BillItem
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import bills.data.BillTypes
import database.ConverterHolder
import print.model.ReceiptStatus
import kotlin.jvm.internal.Lambda

/**
 * Maps a cursor row to an Article.
 */
public class DocumentMapper(
  private val adapters: BillViewQueries,
) : Lambda<Article>(1), Function1<SqlCursor, Article> {
  /**
   * Columns are read by position, so the select list must keep this order. Any column read with !!
   * throws on SQL NULL. Nullable text columns are decoded by the converter only when present. The
   * status is the first ReceiptStatus whose number matches. Column 29 is a comma list where
   * entries that aren't integers are dropped, so "1,x,3" becomes [1, 3].
   */
  override fun invoke(cursor: SqlCursor): Article =
    Article(
      documentId = Bill.BillId(cursor.getString(0)!!),
      customerId = cursor.getLong(1),
      documentType = cursor.getString(2)!!,
      documentNumber = cursor.getString(3),
      documentTypeCategory = cursor.getString(4)!!,
      category = BillTypes.typeResolver.decode(cursor.getLong(5)!!),
      createdAt = cursor.getLong(6)!!,
      totalPrice = ConverterHolder.converter.decode(cursor.getString(7)!!),
      pureTotalPrice = cursor.getString(8)?.let { ConverterHolder.converter.decode(it) },
      summedCategory = cursor.getString(9)?.let { ConverterHolder.converter.decode(it) },
      // Unknown status numbers fall back to NEW
      payment_collection_status =
        cursor.getLong(10)!!.let { number ->
          ReceiptStatus.values().find { it.number.toLong() == number } ?: ReceiptStatus.NEW
        },
      payment_partial_amount = cursor.getDouble(11),
      payment_collection_date = cursor.getDouble(12),
      payment_collection_category = cursor.getString(13),
      payment_collection_date_initial = cursor.getString(14),
      payment_collection_date_after = cursor.getString(15),
      total_tax_amount = cursor.getBoolean(16)!!,
      allowance_amount = cursor.getString(17),
      allowed_charges = cursor.getString(18),
      additional_cash_discount_and_cash_category = cursor.getLong(19)!!.toInt(),
      pureCashAmount = cursor.getString(20),
      additional_cash_discount_after_quantity_category = cursor.getString(21),
      additional_cash_discount_after_price_category = cursor.getString(22),
      tax_cash_amount = cursor.getString(23)?.let { ConverterHolder.converter.decode(it) },
      payment_pure_cash_after_quantity_category = cursor.getString(24)?.let { ConverterHolder.converter.decode(it) },
      payment_pure_cash_after_price_category = cursor.getDouble(25),
      payment_pure_additional_cash_discount_amount = cursor.getDouble(26),
      locator_number_integer = cursor.getString(27)?.let { Bill.LocatorNumber(it) },
      payment_locator_integer_is_specified = cursor.getBoolean(28)!!,
      payment_locator_integer = cursor.getString(29)?.split(",")?.mapNotNull { it.toIntOrNull() },
      customer_system_id =
        cursor.getString(30)?.let { customerIdString ->
          when {
            // The prefix picks the identifier type and is stripped, so "C:42" becomes
            // CompanyIdentifier("42"). Matching is case-sensitive. Any value without one of the
            // three prefixes throws IllegalArgumentException, so the whole row fails to map.
            customerIdString.startsWith("C:") -> BillLantaZoCustomerId.CompanyIdentifier(customerIdString.removePrefix("C:"))
            customerIdString.startsWith("P:") -> BillLantaZoCustomerId.PersonIdentifier(customerIdString.removePrefix("P:"))
            customerIdString.startsWith("E:") -> BillLantaZoCustomerId.ExternalIdentifier(customerIdString.removePrefix("E:"))
            else -> throw IllegalArgumentException("Unknown CustomerIdentifier format: $customerIdString")
          }
        },
      is_valuation_processable = cursor.getBoolean(31)!!,
      document_display_name = cursor.getString(32),
      valuation_calculation = cursor.getString(33)?.let { ConverterHolder.converter.decode(it) },
      text_for_chip = cursor.getString(34),
      text_content_description = cursor.getString(35)?.let { BillCustomerData.Id(it) },
      text_for_current_emotional_state = cursor.getString(36),
      similarityPoint = cursor.getLong(37),
      content_recommended_product = cursor.getString(38)?.let { ConverterHolder.converter.decode(it) },
      is_article_price_entered_without_tax = cursor.getString(39),
      entity_id = cursor.getString(40),
      article_entity_id = cursor.getString(41)?.let { BillItem.BillItemId(it) },
      data_from_article_when_added = cursor.getDouble(42),
      supports_high_refresh_rate = cursor.getBoolean(43),
      is_sent = cursor.getDouble(44),
      has_geofencing_included = cursor.getDouble(45),
      is_set_to_send_via_sms = cursor.getDouble(46),
      using_custom_view_keys = cursor.getString(47),
      is_fingerprint_id_supported = cursor.getString(48),
      is_chained = cursor.getDouble(49),
      is_synchronized = cursor.getLong(50)?.let { ShortColumnAdapter.decode(it) },
      current_my_shift_id = cursor.getLong(51)!!,
      confirmation_type_id = cursor.getString(52),
      shared_secrets = cursor.getString(53),
      default_alpha_digit_id = cursor.getString(54),
      user_catalog_id = cursor.getString(55),
      draw_debug_borders = cursor.getString(56),
      is_backward_debounce_enabled = cursor.getString(57),
      follower_id = cursor.getString(58),
    )
}
