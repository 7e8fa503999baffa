/*
 * Binds one menu item to a click callback as a no-argument function.
 */
package menu

class MenuItemClickAction(
    private val onClick: (MenuItemUiState) -> Unit,
    private val item: MenuItemUiState,
) : () -> Unit {
  override fun invoke() = onClick(item)
}
