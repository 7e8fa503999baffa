package app.billing2

import kotlin.jvm.internal.Lambda

// Emits the barcode or the text type table key, chosen by kind
class BarcodeTextTypeQuery(arity: Int, val kind: Int) : Lambda<Unit>(arity), Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        // Any kind other than 0 emits the text type key, so only 0 selects barcodes.
        when (kind) {
            0 -> emit("barcodeEntity")
            else -> emit("textTypeEntity")
        }
    }

    /**
     * Shared instances, one per table key.
     */
    companion object {
        @JvmField
        val BARCODE_ENTITY = BarcodeTextTypeQuery(1, 0)

        @JvmField
        val TEXT_TYPE_ENTITY = BarcodeTextTypeQuery(1, 1)
    }
}
