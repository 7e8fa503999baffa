/*
 * Wraps an untyped upstream flow and maps each emitted list into domain bill items through the
 * repository's converter. Collecting this flow collects the upstream with a mapping collector,
 * which converts each value and forwards it to the downstream collector.
 */
package bills.data.repository

import app.bill.BillItem
import app.billing2.BillItemViewEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each emitted room-list-result to the domain format
 * using the repository's converter
 */
 class BillItemsFlow(
     private val upstream: Flow<Any?>,
     private val repository: BillOrderRepository
 ) : Flow<List<BillItem>> {
     override suspend fun collect(
         collector: FlowCollector<List<BillItem>>
     ) {
         upstream.collect(
             BillItemsMappingCollector(
                 downstream = collector,
                 repository = repository
             )
         )
     }

     class BillItemsMappingCollector(
         private val downstream: FlowCollector<List<BillItem>>,
         private val repository: BillOrderRepository
     ) : FlowCollector<Any?> {
         override suspend fun emit(value: Any?) {
             // A null or non-list value makes the cast throw; elements that are not
             // BillItemViewEntity are dropped before conversion.
             downstream.emit(repository.converter.mapBillItems((value as List<*>).filterIsInstance<BillItemViewEntity>()))
         }
     }
 }
