/*
 * Going back sends the parked bill's id under a cancel key through the event sink.
 */
package app.velritra.ui

internal class NavigateBackAction(private val viewModel: BillsTableJoinViewModel) {
    suspend operator fun invoke() {
        viewModel.navigationManager.emitValue("bills_table_join_canceled_key", viewModel.tableId)
    }
}
