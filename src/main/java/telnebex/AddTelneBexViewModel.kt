/*
 * Loads one bill's note into an editable text state, limits edits to 200 characters and saves the
 * text back to the repository. The bill id is read from the navigation route when the view model
 * is built. The init block fills the state once, and saveNote writes the current text and then
 * ends navigation.
 */
package telnebex

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.events.EventSink
import logging.LogEvent
import logging.LogEventHandler
import bills.data.repository.BillRepositoryImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

@HiltViewModel
class AddTelneBexViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val navigationManager: EventSink,
    private val telneBexRepository: BillRepositoryImpl,
) : ViewModel() {

    private val logTag by lazy { LogEventHandler("AddTelneBexViewModel") }

    /**
     * Decoded from the saved navigation arguments with the route's typeMap, so the id stays fixed
     * for this view model's lifetime.
     */
    private val billId = savedStateHandle.toRoute<SaleRoute.AddTelneBex>(SaleRoute.AddTelneBex.typeMap).billId

    private val _telneBexState = MutableStateFlow("")
    val telneBexStateFlow = _telneBexState.asStateFlow()

    init {
        viewModelScope.launch {
            // first() takes only the current emission, so later changes to the bill never reach
            // the state; a bill with a null note leaves the text empty.
            val bill = telneBexRepository.observeBill(billId.value).first()
            if (bill != null) {
                _telneBexState.value = bill.note ?: ""
            } else {
                logTag { LogEvent.MessageEvent.ErrorMessageEvent("No bill was found for id: $billId") }
            }
        }
    }

    fun saveNote() {
        logTag { LogEvent.MessageEvent.WarningMessageEvent("Saving bill note: ${_telneBexState.value}") }
        viewModelScope.launch {
            // emitEnd waits until saveTelneBex returns, so the screen closes only after the save
            // call completes.
            telneBexRepository.saveTelneBex(_telneBexState.value, billId.value)
            navigationManager.emitEnd()
        }
    }

    fun updateTelneBex(telneBex: String) {
        // An edit past the limit is dropped whole, not cut: pasting 30 characters into 180 keeps
        // the old 180.
        if (telneBex.length <= 200){
            _telneBexState.value = telneBex
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            navigationManager.emitEnd()
        }
    }
}
