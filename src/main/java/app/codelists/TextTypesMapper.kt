/*
 * Turns flat text type rows into text blocks. Rows that share an id form one block. The block's
 * kind and name come from the group's last row, and an unmatched kind becomes UNKNOWN.
 */
package app.codelists

import app.billing2.TextTypeViewEntity
import app.text.TextBlock

fun List<TextTypeViewEntity>.mapToTextTypes(): ArrayList<TextBlock> {
    // Insertion-ordered map, so blocks follow first appearance: ids 5, 3, 5 give block 5 with two
    // rows, then block 3.
    val groups = mutableMapOf<Long?, ArrayList<TextTypeViewEntity>>()
    forEach { entity ->
        groups.getOrPut(entity.id, { ArrayList() }).add(entity)
    }
    return groups.map { (id, group) ->
        TextBlock(
            id = TextBlock.TextBlockId(id!!),
            type = TextBlock.TextKind.entries.firstOrNull { item ->
                item.getId() == group.last().type
            } ?: TextBlock.TextKind.UNKNOWN,
            name = group.last().name ?: "",
            items = ArrayList<TextBlock.TextItem>().apply {
                group.forEach {
                    // Rows lacking an item id or text still count toward the block's kind and name
                    // but add no item.
                    if (it.itemId != null && it.itemText != null) {
                        add(TextBlock.TextItem(
                            it.itemText!!,
                            it.itemCode ?: "",
                            TextBlock.TextItem.TextItemId(it.itemId!!)
                        ))
                    }
                }
            }
        )
    }.toCollection(ArrayList())
}
