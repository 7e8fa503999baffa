/*
 * Closed hierarchy of action variants grouped by kind: progress, single action, two actions, and a
 * standalone success case, so a when over it can be exhaustive. Each leaf is a singleton data
 * object.
 */
package ui.common

sealed interface ActionVariant {

    sealed interface ProgressVariant : ActionVariant {
        data object SingleActionWithProgressVariant : ProgressVariant
        data object DefaultProgressVariant : ProgressVariant
    }

    sealed interface SingleActionVariant : ActionVariant {
        data object SingleActionOnlyVariant : SingleActionVariant
        data object DefaultSingleActionVariant : SingleActionVariant
    }

    sealed interface TwoActionsVariant : ActionVariant {
        data object TwoActionsOnlyVariant : TwoActionsVariant
        data object SingleActionTwoActionsVariant : TwoActionsVariant
        data object DefaultTwoActionsVariant : TwoActionsVariant
    }

    data object SuccessVariant : ActionVariant
}
