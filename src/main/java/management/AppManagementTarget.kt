package management

/**
 * What AppManagementActivity is started for: the operations before the activation, for the
 * company's country, or those of the running app, which may forbid postponing them.
 */
sealed interface AppManagementTarget {
    data class PreActivation(val countryCode: String) : AppManagementTarget

    data class Runtime(val postponeForbidden: Boolean) : AppManagementTarget
}
