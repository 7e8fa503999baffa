/*
 * Binds one category to a click callback, so invoking it reports that category.
 */
package app.settings.compose

import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory

class CategoryClickLambda(
    private val onCategoryClick: (SettingsCategory) -> Unit,
    private val category: SettingsCategory
) : () -> Unit {
    override fun invoke() {
        onCategoryClick(category)
    }
}
