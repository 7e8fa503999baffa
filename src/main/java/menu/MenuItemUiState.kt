/*
 * Describes one menu entry: a route, string and drawable resource ids, and an icon colour.
 */
package menu

import androidx.compose.ui.graphics.Color
import app.routes.Route

data class MenuItemUiState(
  val route: Route,
  val title: Int,
  val description: Int,
  val iconImage: Int,
  val iconBackgroundColor: Color,
)
