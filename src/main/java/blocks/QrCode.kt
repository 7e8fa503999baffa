package blocks

/**
 * A QR code element of a receipt; printing.ReceiptPrinter doesn't print it and logs a failure.
 */
class QrCode
