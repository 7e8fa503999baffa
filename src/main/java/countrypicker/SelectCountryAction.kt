/*
 * Click handler for one menu entry: it closes the drop-down by clearing the shared flag, then
 * reports its country.
 */
package countrypicker

import androidx.compose.runtime.MutableState
import app.provider.articles.Country

public class SelectCountryAction(
    private val onSearchQueryChange: (Country) -> Unit,
    private val item: Country,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onSearchQueryChange(item)
    }
}
