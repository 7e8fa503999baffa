package app.settings.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

/**
 * Lazy-list item content for one settings category. It implements the composable item lambda, so
 * an instance can be passed directly as `item(content = ...)`.
 */
class CategoryItem(
    private val category: SettingsCategory,
    private val onClick: ((SettingsCategory) -> Unit)?,
    private val selectedCategory: SettingsCategory?,
) : @Composable (LazyItemScope.() -> Unit) {
    @Composable
    override fun LazyItemScope.invoke() {
        // Sub-category titles keep enum declaration order and are joined with a middle dot. For
        // example, A and B give "A · B"; a category with none gets an empty subtitle.
        val title = category.title
        // Subtitle lists the titles of all sub-categories belonging to this category
        val subtitle = SettingsSubCategory.entries.filter { it.category == category }
            .map { it.title }
            .joinToString(separator = " \u00b7 ")

        val icon = painterResource(
            when (category) {
                SettingsCategory.GENERAL -> sk.aldatra.kit.common.ui.R.drawable.ic_general_setup

                SettingsCategory.SECURITY -> sk.aldatra.kit.common.ui.R.drawable.ic_lock
                SettingsCategory.PRINTER -> sk.aldatra.kit.common.ui.R.drawable.ic_print
                SettingsCategory.DISPLAY -> sk.aldatra.kit.common.ui.R.drawable.ic_dashboard_customize
                SettingsCategory.PAYMENT -> sk.aldatra.kit.common.ui.R.drawable.ic_payment
                SettingsCategory.TAX -> sk.aldatra.kit.common.ui.R.drawable.ic_percent
                SettingsCategory.ABOUT -> sk.aldatra.kit.common.ui.R.drawable.ic_about
            }
        )
        // Like the icon, every category needs a tint entry here.
        val iconTint = when (category) {
            SettingsCategory.GENERAL -> ThemeColors.BannerColor
            SettingsCategory.SECURITY -> ColorPalette.tint02
            SettingsCategory.PRINTER -> AppColors.secondaryColor
            SettingsCategory.DISPLAY -> AppColors.primaryColor
            SettingsCategory.PAYMENT -> ColorPalette.tint05
            SettingsCategory.TAX -> ColorPalette.tint06
            SettingsCategory.ABOUT -> ColorPalette.tint08
        }

        // A null `selectedCategory` leaves every item unselected. A null `onClick` makes taps do
        // nothing.
        MenuItemCard(
            title = title,
            subtitle = subtitle,
            icon = icon,
            iconTint = iconTint,
            selected = selectedCategory == category,
            onClick = { onClick?.invoke(category) }
        )
    }
}
