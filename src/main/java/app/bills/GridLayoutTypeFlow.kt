/*
 * Turns a flow of stored integer codes into ItemType values. collect wraps the given collector in
 * GridLayoutTypeCollector and collects the upstream through it. Each upstream Int? therefore
 * becomes exactly one ItemType, with nothing buffered, filtered or shared between collections.
 */
package app.bills

import app.model2.ItemType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GridLayoutTypeFlow(
    private val upstream: Flow<Int?>
) : Flow<ItemType> {

    /**
     * Each call collects the upstream again, through its own new wrapper.
     */
    override suspend fun collect(collector: FlowCollector<ItemType>) {
        upstream.collect(
            GridLayoutTypeCollector(collector)
        )
    }

    class GridLayoutTypeCollector(
        private val downstream: FlowCollector<ItemType>
    ) : FlowCollector<Int?> {
        /**
         * For example, 2 emits TYPE_2, while null or 7 emits TYPE_1.
         */
        override suspend fun emit(value: Int?) {
            // Missing or unknown stored values fall back to TYPE_1
            val type = when (value) {
                1 -> ItemType.TYPE_1
                2 -> ItemType.TYPE_2
                3 -> ItemType.TYPE_3
                else -> ItemType.TYPE_1
            }
            downstream.emit(type)
        }
    }
}
