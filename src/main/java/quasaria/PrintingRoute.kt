/*
 * A route type with one object destination, the IxviVex list.
 */
package quasaria

interface PrintingRoute{
    data object OpenIxviVexList : PrintingRoute
}
