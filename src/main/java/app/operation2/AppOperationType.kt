/*
 * Install, update and uninstall kinds, each paired with an Int localized value.
 */
package app.operation2

enum class AppOperationType(val localized: Int) {
    INSTALL(
        localized = 2131756391,
    ),

    UPDATE(
        localized = 2131756393,
    ),

    UNINSTALL(
        localized = 2131756392,
    )
}
