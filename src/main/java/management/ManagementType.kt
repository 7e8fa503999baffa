package management

/**
 * The kind of management screen, as AppManagementActivity passes it in its intent ([value]).
 */
enum class ManagementType(val value: Int) {
    PRE_ACTIVATION(0),
    RUNTIME(1),
}
