/*
 * Bundles the bill repository, the bill item repository held as mapper, and the person lookup into
 * one value for the detail code.
 */
package app.parked.detail

import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import codelists.users.PersonLookup

class ParkedDetailDependencies(
    val detailApi: BillRepositoryImpl,
    val mapper: BillItemRepositoryImpl,
    val fetcher: PersonLookup,
)
