/*
 * Builds the lazy-list row for one settings category. It derives a title, a subtitle from the
 * matching sub-categories, an icon and an icon colour, then hands them to a menu card. The card is
 * highlighted when this category equals the selected one, and a tap reports the category back to
 * the caller.
 */
package app.settings.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.common.presentation.AppColors
import app.sale.presentation.ColorPalette
import app.settings.presentation.ThemeColors
import app.settings.presentation.categoryTitle
import app.settings.presentation.subCategoryTitle
import menu.MenuItemCard
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import app.settings.presentation.subCategoryTitle
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

/**
 * Lazy-list item content for one settings category, to be passed directly as
 * `item(content = ...)`.
 */
fun CategoryItem(
    category: SettingsCategory,
    onClick: ((SettingsCategory) -> Unit)?,
    selectedCategory: SettingsCategory?,
): @Composable LazyItemScope.() -> Unit = {
    run {
        // The subtitle keeps the declaration order of the sub-categories, so titles A and B become
        // A and B joined by a middle dot.
        val title = categoryTitle(category)
        // Subtitle lists the titles of all sub-categories belonging to this category
        val subtitle = SettingsSubCategory.entries.filter { it.category == category }
            .map { subCategoryTitle(it) }
            .joinToString(separator = " \u00b7 ")

        // Both when expressions cover every category and have no else branch, so a new
        // SettingsCategory entry will not compile until it gets an icon and a colour here.
        val icon = painterResource(
            when (category) {
                SettingsCategory.GENERAL -> sk.aldatra.kit.common.ui.R.drawable.ic_general_setup

                SettingsCategory.SECURITY_AND_ACCESS_RIGHTS -> sk.aldatra.kit.common.ui.R.drawable.ic_lock
                SettingsCategory.PERIPHERALS -> sk.aldatra.kit.common.ui.R.drawable.ic_print
                SettingsCategory.SALE -> sk.aldatra.kit.common.ui.R.drawable.ic_dashboard_customize
                SettingsCategory.CLOSURES_AND_PAYMENTS -> sk.aldatra.kit.common.ui.R.drawable.ic_payment
                SettingsCategory.DOCUMENTS -> sk.aldatra.kit.common.ui.R.drawable.ic_percent
                SettingsCategory.CUSTOMER_SYSTEM -> sk.aldatra.kit.common.ui.R.drawable.ic_about
            }
        )
        // This colour becomes the card's icon background colour, not a tint applied to the icon
        // itself.
        val iconTint = when (category) {
            SettingsCategory.GENERAL -> ThemeColors.BannerColor
            SettingsCategory.SECURITY_AND_ACCESS_RIGHTS -> ColorPalette.tint02
            SettingsCategory.PERIPHERALS -> AppColors.secondaryColor
            SettingsCategory.SALE -> AppColors.primaryColor
            SettingsCategory.CLOSURES_AND_PAYMENTS -> ColorPalette.tint05
            SettingsCategory.DOCUMENTS -> ColorPalette.tint06
            SettingsCategory.CUSTOMER_SYSTEM -> ColorPalette.tint08
        }

        // With a null onClick the card still receives a lambda, but a tap does nothing. With
        // selectedCategory SALE, for example, only the SALE card is highlighted.
        MenuItemCard(
            title = title,
            description = subtitle,
            painter = icon,
            iconBackgroundColor = iconTint,
            highlighted = selectedCategory == category,
            onClick = { onClick?.invoke(category) }
        )
    }
}
