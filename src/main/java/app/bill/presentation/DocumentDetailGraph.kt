/*
 * Builds the bill detail's view model by hand from the application component. The factory takes a
 * bill id and wires in the repositories and use cases the view model needs. It builds the item
 * cancellation chain on the spot and takes the bill cancellation and copy print use cases
 * ready-made from the graph.
 */
package app.bill.presentation

import app.billprint.FdCopyQuery
import app.bills.usecase.AddBillItemCancelledQuantityUseCase
import app.bills.usecase.CancelBillItemUseCase
import app.bills.usecase.CreateBillItemCancellationUseCase
import app.bills.usecase.GetBillItemMaxCancellableQuantityUseCase
import app.bills.usecase.IsBillItemCancellationAllowedUseCase
import app.di.AppComponent
import app.melnonia.check.GetVatIndexForCancelledBillItemUseCase
import distribution2.DesignationSyncChecker

/**
 * The document detail's view model (BillDetail) from the object graph, for the bill that the
 * detail shows: its cancellations at the fiscal module and its copy prints.
 */
internal object DocumentDetailGraph {

    /**
     * Each create call builds fresh instances of every use case constructed inside it.
     */
    fun factory(graph: AppComponent): DocumentDetailViewModel.Factory = object : DocumentDetailViewModel.Factory {
        override fun create(billId: String): DocumentDetailViewModel = with(graph) {
            // One instance serves both the cancellation it creates and the check whether
            // cancelling is allowed, so both rely on the same maximum cancellable quantity logic.
            val maxCancellable = GetBillItemMaxCancellableQuantityUseCase(billItemRepository)
            DocumentDetailViewModel(
                billId, billRepositoryImpl, billItemRepository, billPaymentRepository, cancelBillUseCase,
                CancelBillItemUseCase(
                    billRepositoryImpl,
                    CreateBillItemCancellationUseCase(
                        billRepositoryImpl, billItemRepository, billPaymentRepository, paymentTypesRepository, authRepository,
                        GetVatIndexForCancelledBillItemUseCase(melnoNiaRepository), rounder, currentUserProvider, maxCancellable,
                        DesignationSyncChecker(deviceService, countryRepository),
                    ),
                    AddBillItemCancelledQuantityUseCase(billItemRepository, billRepositoryImpl, rounder),
                    checkoutUseCase,
                ),
                IsBillItemCancellationAllowedUseCase(billRepositoryImpl, maxCancellable),
                printCopyOfBillUseCase,
                FdCopyQuery(nativeProtocolClient),
            )
        }
    }
}
