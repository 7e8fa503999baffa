/*
 * UI model for one closure row; the title defaults to a string resource id.
 */
package closures

import androidx.annotation.StringRes

public data class ClosuresItemUiState(
  val id: Long,
  @StringRes val title: Int = 2131755403,
  val dateTime: String,
)
