/*
 * Declares a stateless singleton object with no members at all.
 */
package app.sync.settings

object EmptyCallback
