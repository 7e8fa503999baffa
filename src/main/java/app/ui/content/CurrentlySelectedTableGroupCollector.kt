/*
 * Chooses the table group whose id matches the stored selection, or the first group when no id is
 * set or none matches.
 */
package app.ui.content

import tables2.TableGroup

class CurrentlySelectedTableGroupCollector(
    private val groups: List<TableGroup>,
    private val selectedId: Long?
) {

    fun collect(): TableGroup {
        return groups.find { selectedId != null && it.id.value == selectedId } ?: groups.first()
    }
}
