/*
 * Launch flags, both false by default: no launch, and postponing is not forbidden.
 */
package app.management.runtime

data class RuntimeAppManagementLaunchData(
    val shouldLaunch: Boolean = false,
    val isPostponeForbidden: Boolean = false
)
