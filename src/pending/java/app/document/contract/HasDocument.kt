package app.document.contract

/**
 * Implemented by types that can hand out their Document.
 */
interface HasDocument {

    fun getDocument(): Document
}
