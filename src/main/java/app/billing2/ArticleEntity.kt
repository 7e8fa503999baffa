/*
 * Holds one article row as plain values whose field names follow column names. As a data class it
 * gets value equality, copy and toString from these constructor properties.
 */
package app.billing2

/**
 * Fields typed with a question mark, such as short_name, group_id or valid_from, may be null.
 * Every other field must be supplied, including favorite_order and articles_list_id.
 */
data class ArticleEntity(
  val id: Long,
  val plu: String,
  val package_quantity: Short,
  val full_name: String,
  val short_name: String?,
  val text_1: String?,
  val text_2: String?,
  val text_3: String?,
  val group_id: Long?,
  val vat_group_index: Int,
  val vat_group_secondary_index: Int?,
  val measure_unit_id: Short,
  val text_code_list_1_id: Int?,
  val type_id: Long?,
  val print_order_printer_id: Long?,
  val favorite: Boolean,
  val favorite_order: Int,
  val recycling_fee: Double?,
  val print_order_enabled: Boolean,
  val valid_from: kotlinx.datetime.Instant?,
  val valid_to: kotlinx.datetime.Instant?,
  val serial_number_required: Boolean,
  val serial_number_mask: String?,
  val articles_list_id: Long,
  val max_sale_quantity: Double?,
  val button_color: String?,
  val image_id: String?,
  val image: String?
) {
  class ArticleEntityAdapter
}
