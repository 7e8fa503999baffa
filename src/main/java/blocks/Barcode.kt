package blocks

/**
 * A barcode element of a receipt; printing.ReceiptPrinter doesn't print it and logs a failure.
 */
class Barcode
