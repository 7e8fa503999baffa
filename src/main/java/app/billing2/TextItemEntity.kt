/*
 * Text row with a required text_type_id; text and code may be null.
 */
package app.billing2

public data class TextItemEntity(
  public val id: Long,
  public val text: String?,
  public val text_type_id: Long,
  public val code: String?,
)
