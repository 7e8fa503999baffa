/*
 * Binds AddTelneBexViewModel to TelneBexDialog: the note flow is collected only while the
 * lifecycle is at least started, and each dialog action calls a view model method.
 */
package telnebex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun TelneBexScreen(viewModel: AddTelneBexViewModel = hiltViewModel()) {
    val telneBex by viewModel.telneBexStateFlow.collectAsStateWithLifecycle()
    TelneBexDialog(
        telneBex = telneBex,
        saveNoteAction = viewModel::saveNote,
        updateTelneBexAction = viewModel::updateTelneBex,
        navigateBackAction = viewModel::navigateBack,
    )
}
