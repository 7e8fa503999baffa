/*
 * Immutable state holding a search keyword, empty by default, and an optional info message.
 */
package documentlist2

import ui.infomessage.InfoMessageUiState

data class DocumentListWithSearchBarUiState(
    val searchKeyword: String = "",
    val infoMessageUiState: InfoMessageUiState? = null,

    )
