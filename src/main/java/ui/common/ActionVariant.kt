package ui.common

/**
 * Grouped by action count; each group has its own Default, and Success sits outside every group.
 */
sealed interface ActionVariant {

    sealed interface ProgressVariant : ActionVariant {
        data object SingleActionWithProgress : ProgressVariant
        data object Default : ProgressVariant
    }

    sealed interface SingleActionVariant : ActionVariant {
        data object SingleAction : SingleActionVariant
        data object Default : SingleActionVariant
    }

    sealed interface TwoActionsVariant : ActionVariant {
        data object TwoActions : TwoActionsVariant
        data object SingleAction : TwoActionsVariant
        data object Default : TwoActionsVariant
    }

    data object Success : ActionVariant
}
