/*
 * Wraps each non-null emitted string in Country.CountryCode before forwarding it; null is
 * forwarded as null.
 */
package countries.data

import app.provider.articles.Country
import kotlinx.coroutines.flow.FlowCollector

internal class CountrySettingsMapCollector(
    private val delegate: FlowCollector<Country.CountryCode?>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        delegate.emit(value?.let { Country.CountryCode(it) })
    }
}
