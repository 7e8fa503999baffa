/*
 * Table update action carrying the map shape to switch the table to.
 */
package table.action

import tables.model.MapShape

internal data class ChangeTableType(val tableType: MapShape) : TableAction.TableUpdateAction
