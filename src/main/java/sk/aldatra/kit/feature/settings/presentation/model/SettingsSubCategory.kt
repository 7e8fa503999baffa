/*
 * Lists the settings sections and links each one, through category, to the settings category it
 * belongs to. Several sections share one category, so category alone cannot tell them apart. @Keep
 * stops the code shrinker from removing or renaming the entries, so their names stay as written.
 */
package sk.aldatra.kit.feature.settings.presentation.model

import androidx.annotation.Keep

/**
 * A section of a settings category; a route may name one to open its category.
 */
@Keep
enum class SettingsSubCategory(val category: SettingsCategory) {
    CONFIGURATION(SettingsCategory.GENERAL),
    SALE_SCREEN_DEFAULT(SettingsCategory.SALE),
    SOUND_FEEDBACK(SettingsCategory.SALE),
    /**
     * Eight sections, from here through DISTRIBUTION, belong to DOCUMENTS, more than any other
     * category.
     */
    DOCUMENT_CREATION_METHOD(SettingsCategory.DOCUMENTS),
    SECONDARY_VAT_MODE(SettingsCategory.DOCUMENTS),
    MOBILE_WAITER(SettingsCategory.DOCUMENTS),
    TABLES_MAP(SettingsCategory.DOCUMENTS),
    ORDER_PRINTING(SettingsCategory.DOCUMENTS),
    PRELIMINARY_BILL(SettingsCategory.DOCUMENTS),
    DOCUMENT_COPY(SettingsCategory.DOCUMENTS),
    DISTRIBUTION(SettingsCategory.DOCUMENTS),
    DAILY_CLOSURE_MODE(SettingsCategory.CLOSURES_AND_PAYMENTS),
    DRAWER_ACCUMULATION_ENABLED(SettingsCategory.CLOSURES_AND_PAYMENTS),
    AUTOMATIC_DRAWER_WITHDRAWAL_OPTIONS(SettingsCategory.CLOSURES_AND_PAYMENTS),
    CUSTOMER_SYSTEM(SettingsCategory.CUSTOMER_SYSTEM),
    PRINT_CUSTOMER_INFORMATION(SettingsCategory.CUSTOMER_SYSTEM),
    SCALE(SettingsCategory.PERIPHERALS),
    PRINTER_TYPE(SettingsCategory.PERIPHERALS),
    PRINTERS(SettingsCategory.PERIPHERALS),
    /**
     * This is the only section in SECURITY_AND_ACCESS_RIGHTS.
     */
    AUTOMATIC_LOGOUT(SettingsCategory.SECURITY_AND_ACCESS_RIGHTS),
}
