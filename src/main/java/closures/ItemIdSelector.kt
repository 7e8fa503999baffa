/*
 * Key selector that returns the row id, used as the lazy item key.
 */
package closures

internal object ItemIdSelector : (ClosuresItemUiState) -> Long {
  override fun invoke(
    it: ClosuresItemUiState,
  ): Long = it.id
}
