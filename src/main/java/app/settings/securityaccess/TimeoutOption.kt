/*
 * The two automatic-logout choices. DISABLED is the default in the settings state.
 */
package app.settings.securityaccess

enum class TimeoutOption() {
    DISABLED, TIMEOUT;
}
