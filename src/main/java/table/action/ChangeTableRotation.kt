/*
 * Table update action carrying a new rotation value for the table.
 */
package table.action

internal data class ChangeTableRotation(val rotation: Float) : TableAction.TableUpdateAction
