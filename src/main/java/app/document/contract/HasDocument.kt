/*
 * Types implementing this return a NotificationFactory, imported here under the alias Document.
 */
package app.document.contract

import app.notification.NotificationFactory as Document

interface HasDocument {

    fun getDocument(): Document
}
