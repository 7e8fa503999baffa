package app.bills.usecase

import logging.LogEventHandler

// Creates the logger used by AllRequiredPaymentAddedUseCase
internal val AllRequiredPaymentAddedUseCaseName: () -> LogEventHandler =
  { LogEventHandler("AllRequiredPaymentAddedUseCase") }
