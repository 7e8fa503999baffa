package app.lazylayout

import androidx.compose.ui.layout.PinnableContainer

/** The items of a lazy list that are pinned now (kept composed while out of view). */
class PinnedItemList {
    val items = mutableListOf<PinnableListItem>()
}

/**
 * An item of a lazy list that its content can pin: the first pin adds it to [pinnedItemList] and pins
 * its parent container, the last release undoes both (app.bills.ui.ProvidePinnableItem keeps the parent).
 */
class PinnableListItem(val key: Any?, private val pinnedItemList: PinnedItemList) :
    PinnableContainer, PinnableContainer.PinnedHandle {
    var index = -1
    var pinsCount = 0
        private set
    var parentPinnableContainer: PinnableContainer? = null
    var parentHandle: PinnableContainer.PinnedHandle? = null

    override fun pin(): PinnableContainer.PinnedHandle {
        if (pinsCount == 0) {
            pinnedItemList.items.add(this)
            parentHandle = parentPinnableContainer?.pin()
        }
        pinsCount++
        return this
    }

    override fun release() {
        if (pinsCount == 0) return
        pinsCount--
        if (pinsCount == 0) {
            pinnedItemList.items.remove(this)
            parentHandle?.release()
            parentHandle = null
        }
    }

    /** The item left the composition: every pin that it still holds is released. */
    fun onDisposed() = repeat(pinsCount) { release() }
}
