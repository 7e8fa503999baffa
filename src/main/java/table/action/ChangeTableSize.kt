/*
 * Table update action carrying a new size value for the table.
 */
package table.action

internal data class ChangeTableSize(val size: Float) : TableAction.TableUpdateAction
