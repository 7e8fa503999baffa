package app.bills.usecase

import logging.LogEventHandler

// Creates the logger used by GetBillItemSecondaryActionsUseCase
internal val GetBillItemSecondaryActionsName: () -> LogEventHandler =
        { LogEventHandler("GetBillItemSecondaryActionsUseCase") }
