/*
 * Returns the table group's name as the text to show.
 */
package app.billing.ui3

import androidx.compose.runtime.Composable
import tables2.TableGroup

@Composable
internal fun BillItemAmount(tableGroup: TableGroup) = tableGroup.name
