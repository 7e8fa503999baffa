/*
 * Lists three display modes for quantity controls; no behaviour is attached to them here.
 */
package app.ui.quantitycontrols

enum class QuantityControlsMode {
    SHOW_ALL,
    COLLAPSED,
    EXPANDED;
}
