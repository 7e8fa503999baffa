/*
 * Dialog button events; as AuthAction subtypes, they reach the same onAction handler.
 */
package sk.aldatra.kit.feature.auth.presentation

interface AuthDialogAction : AuthAction {
    data object Cancel : AuthDialogAction
    data object Confirm : AuthDialogAction
}
