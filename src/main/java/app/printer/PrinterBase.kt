/*
 * Abstract layer over Printer that adds no members of its own.
 */
package app.printer

abstract class PrinterBase() : Printer() {
}
