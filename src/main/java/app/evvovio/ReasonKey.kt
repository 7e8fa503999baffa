/*
 * Defines the reason choices: one per predefined text item, plus a custom entry whose id defaults
 * to -1.
 */
package app.evvovio

import app.text.TextBlock

sealed interface ReasonKey {

    data class CustomReasonKey(val id: TextBlock.TextItem.TextItemId = TextBlock.TextItem.TextItemId(-1)) : ReasonKey
    data class DefaultReasonKey(val item: TextBlock.TextItem) : ReasonKey

}
