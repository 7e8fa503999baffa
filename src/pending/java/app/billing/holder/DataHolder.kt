package app.billing.holder

import ha.t0_2

class DataHolder {
    /**
     * Null until assigned. Anyone holding this holder can replace it.
     */
    var value: t0_2<Any?>? = null
}
