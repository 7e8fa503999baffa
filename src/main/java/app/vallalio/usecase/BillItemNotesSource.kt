/*
 * Wraps only the bill item repository, a narrower holder than BillItemNotesDependencies.
 */
package app.vallalio.usecase

import bills.data.repository.BillItemRepositoryImpl

class BillItemNotesSource(
    val notesRepository: BillItemRepositoryImpl,
)
