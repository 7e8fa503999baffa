/*
 * Wraps onRemove in a named function type, so invoking it calls onRemove.
 */
package app.settings.dialog

class OnRemoveAction(val onRemove: () -> Unit) : () -> Unit by onRemove {
}
