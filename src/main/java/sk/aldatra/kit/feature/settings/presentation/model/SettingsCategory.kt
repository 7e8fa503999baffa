/*
 * Lists the settings categories, each flagging whether it requires admin access; GENERAL is the
 * only category that does not.
 */
package sk.aldatra.kit.feature.settings.presentation.model

import androidx.annotation.Keep

@Keep
enum class SettingsCategory(val isAdminAccessRequired: Boolean) {
    GENERAL(isAdminAccessRequired = false),
    SALE(isAdminAccessRequired = true),
    DOCUMENTS(isAdminAccessRequired = true),
    CLOSURES_AND_PAYMENTS(isAdminAccessRequired = true),
    CUSTOMER_SYSTEM(isAdminAccessRequired = true),
    PERIPHERALS(isAdminAccessRequired = true),
    SECURITY_AND_ACCESS_RIGHTS(isAdminAccessRequired = true)
}
