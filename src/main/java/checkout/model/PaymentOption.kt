/*
 * Models the entries of a payment picker: one option per PaymentType, plus a fixed entry for other
 * payment options. Both kinds expose the same id, label, icon and enabled flag, so a list can
 * render them alike.
 */
package checkout.model

import app.imageloader.ImageSource
import app.payment2.toIcon
import payment2.PaymentType
import ui.resources.StringResource

sealed interface PaymentOption {
    val id: String
    val name: StringResource
    val icon: ImageSource?
    val isEnabled: Boolean

    data class PaymentTypeOption(
        val paymentType: PaymentType
    ) : PaymentOption {
        /**
         * A null type name becomes an empty id and label, so all such types share the same id.
         */
        override val id get() = paymentType.name.orEmpty()
        override val name get() = StringResource(paymentType.name.orEmpty())
        override val icon get() = paymentType.toIcon()
        /**
         * These getters read paymentType on each access, and the enabled flag follows
         * isEnabledOnManagerDevice.
         */
        override val isEnabled get() = paymentType.isEnabledOnManagerDevice

        override fun toString() = "PaymentOption(paymentType=$paymentType)"
    }

    /**
     * Singleton with the fixed id "other". It is always enabled and uses a resource label and
     * icon.
     */
    data object OtherPaymentOption : PaymentOption {
        private const val OTHER_ID = "other"

        private val NAME = StringResource(null, R.string.other_payment_options)

        private val ICON = ImageSource.Factory.fromResId(R.drawable.dots_three_vertical_bold)

        private val ENABLED = true

        override val id = OTHER_ID

        override val name = NAME

        override val icon = ICON

        override val isEnabled = ENABLED

        override fun toString() = "Other"
    }
}
