/*
 * Turns settings categories and subcategories into display titles by mapping each enum constant to
 * a string resource. Both `when` expressions have no `else` branch, so Kotlin requires them to
 * cover every constant: adding a new category or subcategory stops compilation here until it gets
 * a title.
 */
package app.settings.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

/**
 * Not composable, so callers outside composition can get the raw resource id. The composable
 * `subCategoryTitle` below resolves that id to text.
 */
internal fun subCategoryTitleRes(category: SettingsSubCategory): Int =
    when (category) {
        SettingsSubCategory.CONFIGURATION -> R.string.configuration
        SettingsSubCategory.SALE_SCREEN_DEFAULT -> R.string.sale_screen__default
        SettingsSubCategory.SOUND_FEEDBACK -> R.string.sound_feedback
        SettingsSubCategory.DOCUMENT_CREATION_METHOD -> R.string.document_creation_method
        SettingsSubCategory.SECONDARY_VAT_MODE -> R.string.secondary_vat_mode
        SettingsSubCategory.MOBILE_WAITER -> R.string.mobile_waiter
        SettingsSubCategory.TABLES_MAP -> R.string.tables_map
        SettingsSubCategory.ORDER_PRINTING -> R.string.order_printing
        SettingsSubCategory.PRELIMINARY_BILL -> R.string.preliminary_bill
        SettingsSubCategory.DOCUMENT_COPY -> R.string.document_copy
        SettingsSubCategory.DISTRIBUTION -> R.string.distribution
        SettingsSubCategory.DAILY_CLOSURE_MODE -> R.string.daily_closure_mode
        SettingsSubCategory.DRAWER_ACCUMULATION_ENABLED ->
            R.string.drawer_accumulation_enabled

        SettingsSubCategory.AUTOMATIC_DRAWER_WITHDRAWAL_OPTIONS ->
            R.string.automatic_drawer_withdrawal_options

        SettingsSubCategory.CUSTOMER_SYSTEM -> R.string.customer_system
        SettingsSubCategory.PRINT_CUSTOMER_INFORMATION ->
            R.string.print_customer_information

        SettingsSubCategory.SCALE -> R.string.scale
        SettingsSubCategory.PRINTER_TYPE -> R.string.printer_type
        SettingsSubCategory.PRINTERS -> R.string.printers
        SettingsSubCategory.AUTOMATIC_LOGOUT -> R.string.automatic_logout
    }

/**
 * Callable only from composition, because `stringResource` resolves the id against the current
 * configuration.
 */
@Composable
internal fun subCategoryTitle(category: SettingsSubCategory): String =
    stringResource(subCategoryTitleRes(category))

/**
 * Picks the id inline, so categories have no non-composable way to get their resource id.
 */
@Composable
internal fun categoryTitle(category: SettingsCategory): String =
    stringResource(
        when (category) {
            SettingsCategory.GENERAL -> R.string.general
            SettingsCategory.SALE -> R.string.sale
            SettingsCategory.DOCUMENTS -> R.string.documents
            SettingsCategory.CLOSURES_AND_PAYMENTS -> R.string.closures_and_payments
            SettingsCategory.PERIPHERALS -> R.string.peripherals
            SettingsCategory.SECURITY_AND_ACCESS_RIGHTS ->
                R.string.security_and_access_rights

            SettingsCategory.CUSTOMER_SYSTEM -> R.string.customer_system
        }
    )
