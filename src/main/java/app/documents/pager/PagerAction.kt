/*
 * Closed set of three singleton actions, so a when over PagerAction needs no else branch.
 */
package app.documents.pager

sealed interface PagerAction {

    object Previous : PagerAction
    object Next : PagerAction
    object Refresh : PagerAction
}
