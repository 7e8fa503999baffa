/*
 * Builds a document reference string from the shop number, the POS number and a running counter. A
 * mutex makes concurrent callers take turns. convert checks both numbers first, then calls
 * nextReferenceNumber. That method reads the last locally stored counter, falls back to the remote
 * last withdrawal document reference, adds one, wraps back to 1 past five digits, and stores the
 * result. The three parts are passed through ReferencePartFormatter with 3, 2 and 5, and each step
 * is logged through a lazily created handler.
 */
package app.payment

import app.instantapp.ReferencePartFormatter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import logging.LogEventHandler
import qrpayment.ValueConverter

class ReferenceCodeProviderImpl(
    nextProvider: ReferenceCodeDataSource,
    nextApi: ReferenceCodeConfigProvider
) : ValueConverter {

    val getConfig: ReferenceCodeDataSource = nextProvider
    val configProvider: ReferenceCodeConfigProvider = nextApi
    /**
     * The handler is built from LoggerTagProvider on first access and then reused by this
     * instance.
     */
    val stateHolder: Lazy<LogEventHandler> = lazy(LoggerTagProvider)
    val sl: Mutex = Mutex()

    override suspend fun convert(): String {
        // only one reference string is generated at a time, other callers suspend until the lock is released
        sl.lock(null)

        try {
            val shopNumber = configProvider.getShopNumber()
            val posNumber = configProvider.getPosNumber()

            // The shop number is checked before the POS number, so when both are missing the
            // shop-number exception is the one thrown.
            if (shopNumber != null) {
                if (shopNumber.length != 0) {

                    val shopNumberTrimmed = shopNumber

                    if (posNumber != null) {
                        if (posNumber.length != 0) {

                            val posNumberTrimmed = posNumber

                            val referenceString: String

                            // The counter advances only after both numbers pass their checks, so a
                            // failed check leaves the stored counter unchanged.
                            val nextReferenceNumber = nextReferenceNumber()

                            stateHolder.value.invoke(NextReferenceLog(nextReferenceNumber))

                            referenceString = ReferencePartFormatter.format(3, shopNumberTrimmed) +
                                    ReferencePartFormatter.format(2, posNumberTrimmed) +
                                    ReferencePartFormatter.format(5, nextReferenceNumber)

                            stateHolder.value.invoke(GeneratedReferenceLog(referenceString))

                            return referenceString
                        }
                    }

                    throw IllegalStateException("PosNumber is null or empty.")
                }
            }

            throw IllegalStateException("ShopNumber is null or empty.")

        } finally {
            // release the lock
            sl.unlock(null)
        }
    }

    suspend fun nextReferenceNumber(): String {

        val referenceInt: Int
        val lastReferenceLocal = Ref.ObjectRef<Int?>()
        // first() takes the next value the data source's flow emits. A null here triggers the
        // remote fallback below.
        lastReferenceLocal.element = getConfig.lastReferenceNumber.first()

        stateHolder.value.invoke(LastLocalReferenceNumberLog(lastReferenceLocal))

        if (lastReferenceLocal.element == null) {

            val lastRemoteReference = configProvider.getLastWithdrawalDocumentReference()

            stateHolder.value.invoke(LastRemoteReferenceLog(lastRemoteReference))

            var lastReferenceInt: Int? = null

            if (lastRemoteReference != null) {
                // keep at most the last five characters of the remote reference
                val min5LastDigitsOfLongReference = lastRemoteReference.substring(
                        lastRemoteReference.length - minOf(5, lastRemoteReference.length))

                val withOutMin5Digits = min5LastDigitsOfLongReference.trimStart('0')

                lastReferenceInt = withOutMin5Digits.toIntOrNull()
            }

            lastReferenceLocal.element = lastReferenceInt

            stateHolder.value.invoke(LastRemoteReferenceLog2(lastReferenceLocal))
        }

        // When neither source yields a number, counting starts from 0, so the first reference is
        // 1.
        if (lastReferenceLocal.element == null) {
            lastReferenceLocal.element = 0
        }

        val nextReference = lastReferenceLocal.element!! + 1

        // start again at 1 once the number no longer fits into five digits
        if (nextReference.toString().length > 5) {
            referenceInt = 1
        } else {
            referenceInt = nextReference
        }

        // Storing the new value means later calls continue from it locally and skip the remote
        // lookup.
        getConfig.setLastDocumentReferenceNumber(referenceInt)

        return referenceInt.toString()
    }
}
