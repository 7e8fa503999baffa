package app.bills.discount

import logging.LogEvent

class ItemDiscountAndPriceChangeInvoker(
    private val useCase: IsItemDiscountEnabledUseCase
) {
     suspend fun invoke(
        isChangeDiscountEnabled: Boolean,
        isPercentDiscountEnabled: Boolean,
        isValueDiscountEnabled: Boolean
    ): Boolean {
        // True as soon as any of the three flags is off; the log shows the negated flags.
        val result: Boolean = !isChangeDiscountEnabled || !isPercentDiscountEnabled || !isValueDiscountEnabled
        // Logs on every call, whatever the result; the message lambda runs only if the handler
        // invokes it.
        useCase.tag.value.invoke {
            LogEvent.MessageEvent.WarningMessageEvent("isChangeDiscountEnabled=${!isChangeDiscountEnabled}, isPercentDiscountEnabled=${!isPercentDiscountEnabled}, isValueDiscountEnabled=${!isValueDiscountEnabled}]")
        }
        return result
    }
}
