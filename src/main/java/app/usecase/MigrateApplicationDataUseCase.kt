/*
 * Moves counters from a Bundle of earlier application data into current storage. A positive next
 * daily closure number opens a closure with that number. The financial operation document number
 * and every per-payment-type number found by key prefix are reduced to their maximum, which is
 * saved as the bill document number when positive. Start and end are logged, and the values found
 * are logged in between.
 */
package app.usecase

import android.os.Bundle
import closure.data.repository.ClosureRepositoryImpl
import logging.LogEvent
import preferences.PreferenceStorage

class MigrateApplicationDataUseCase(
    private val applicationDataStore: ClosureRepositoryImpl,
    private val preferences: PreferenceStorage,
) {
    private val logger by lazy(MigrateApplicationDataLoggerProvider)

    companion object {
        // The text after this prefix is the payment type id and must parse as an Int.
        const val KEY_NON_FISCAL_NUMBER_PAYMENT_TYPE_ID_ =
            "KEY_NON_FISCAL_NUMBER_PAYMENT_TYPE_ID_"
        const val KEY_NEXT_DAILY_CLOSURE_NUMBER =
            "KEY_NEXT_DAILY_CLOSURE_NUMBER"
        const val KEY_FINANCIAL_OPERATION_DOCUMENT_NUMBER =
            "KEY_FINANCIAL_OPERATION_DOCUMENT_NUMBER"
    }

    suspend operator fun invoke(
        applicationData: Bundle,
    ) {
        logger(MigrationStartedLog)

        // Bundle returns 0 for a missing key, so an absent value acts like zero and opens no
        // closure.
        val nextNorroRelNumber = applicationData.getLong(KEY_NEXT_DAILY_CLOSURE_NUMBER)

        if (nextNorroRelNumber > 0) {
            logger {
                LogEvent.MessageEvent.WarningMessageEvent(
                    message = "Next daily closure number: $nextNorroRelNumber",
                )
            }
            applicationDataStore.openClosure(nextNorroRelNumber)
        }

        val lastNonFiscalFinancialOperationNumber =
            applicationData.getInt(KEY_FINANCIAL_OPERATION_DOCUMENT_NUMBER)
        if (lastNonFiscalFinancialOperationNumber > 0) {
            logger {
                LogEvent.MessageEvent.WarningMessageEvent(
                    message = "Last non-fiscal financial operation document number: $lastNonFiscalFinancialOperationNumber.",
                )
            }
        }

        // Pairs of payment type id and its last non-fiscal document number
        val paymentTypeNonFiscalNumbers = applicationData.keySet()
            ?.mapNotNull { item ->
                if (!item.startsWith(KEY_NON_FISCAL_NUMBER_PAYMENT_TYPE_ID_)) return@mapNotNull null
                // A suffix that is not a whole number makes toInt throw, which ends the migration
                // before the document number is saved.
                val id = item.removePrefix(KEY_NON_FISCAL_NUMBER_PAYMENT_TYPE_ID_).toInt()
                val number = applicationData.getInt(item)
                id to number
            }
            .orEmpty()

        if (paymentTypeNonFiscalNumbers.isNotEmpty()) {
            logger {
                LogEvent.MessageEvent.WarningMessageEvent(
                    message = "Payment type - non fiscal numbering: $paymentTypeNonFiscalNumbers.",
                )
            }
        }

        // Example: an operation number of 12 and payment type pairs 3 to 40 and 5 to 7 give 40.
        // With no values at all the result is 0 and nothing is stored.
        val maxPaymentTypeNonFiscalNumber = paymentTypeNonFiscalNumbers.maxOfOrNull { it.second } ?: 0
        val lastDocumentNumber = maxOf(
            lastNonFiscalFinancialOperationNumber,
            maxPaymentTypeNonFiscalNumber,
        )

        if (lastDocumentNumber > 0) {
            logger {
                LogEvent.MessageEvent.WarningMessageEvent(
                    message = "Last document number: $lastDocumentNumber.",
                )
            }

            preferences.putOrRemoveInt("bill_document_number", lastDocumentNumber)
        }

        logger(MigrationDoneLog)
    }
}
