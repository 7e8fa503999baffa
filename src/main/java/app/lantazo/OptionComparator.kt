/*
 * Gives each print option a fixed rank and compares the ranks, so the list keeps the same order
 * whatever the enum's declaration order.
 */
package app.lantazo

import config.Setting.CustomerPrint.CustomerPrintOption

// Orders print options as complete, limited, then disabled.
class OptionComparator : Comparator<CustomerPrintOption> {
    override fun compare(o1: CustomerPrintOption, o2: CustomerPrintOption): Int {
        val rank1 = when (o1) {
            CustomerPrintOption.COMPLETE_INFORMATION -> 0
            CustomerPrintOption.LIMITED_INFORMATION -> 1
            CustomerPrintOption.DISABLED -> 2
        }
        val rank2 = when (o2) {
            CustomerPrintOption.COMPLETE_INFORMATION -> 0
            CustomerPrintOption.LIMITED_INFORMATION -> 1
            CustomerPrintOption.DISABLED -> 2
        }
        // COMPLETE_INFORMATION against DISABLED gives 0.compareTo(2), which is negative, so
        // complete sorts first.
        return rank1.compareTo(rank2)
    }
}
