/*
 * Bundles the bill item repository and the text types sync context; BillItemNotesFlow uses that
 * context's database and dispatcher to query predefined notes.
 */
package app.vallalio.usecase

import app.codelists.TextTypesSyncContext
import bills.data.repository.BillItemRepositoryImpl

internal class BillItemNotesDependencies(
    val notesRepository: BillItemRepositoryImpl,
    val dataSource: TextTypesSyncContext,
)
