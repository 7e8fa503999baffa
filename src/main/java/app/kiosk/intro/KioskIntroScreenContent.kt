/*
 * Draws the kiosk intro and wires its input to the view model. KioskIntroScreenContent builds one
 * remembered KioskIntroActions object, which launches salesClicked in the view model's scope and
 * passes language changes straight through. It takes the shown language from the configuration's
 * first locale and adds an error dialog and a progress indicator from the UI state.
 * KioskIntroSurfaceContent lays out the logo, one button per language and the start button, and it
 * calls back through the same actions object.
 */
package app.kiosk.intro

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.R
import common.model.Language
import kotlinx.coroutines.launch

/** What the kiosk intro's surface can ask for. */
interface KioskIntroActions {
    fun onSalesClicked()
    fun onChangeLanguage(language: Language?)
}

/**
 * Joins the intro content to its view model: the start button runs the fiscal-module checks of
 * [salesClicked], the hidden corner button opens the device info behind the PIN, and an error from
 * the checks shows in a dialog until it is dismissed.
 */
@Composable
fun KioskIntroScreenContent(viewModel: KioskIntroViewModel, uiState: KioskIntroUiState) {
    // Keyed on the view model, so the same actions object survives recomposition and is rebuilt
    // only when the view model changes.
    val actions = remember(viewModel) {
        object : KioskIntroActions {
            override fun onSalesClicked() {
                // salesClicked suspends, so it runs in a coroutine of the view model's scope; the
                // click returns at once and the job can outlive this composable.
                viewModel.viewModelScope.launch { viewModel.salesClicked() }
            }

            override fun onChangeLanguage(language: Language?) = viewModel.onChangeLanguage(language)
        }
    }
    // Only the first configured locale counts; its language code is compared with each Language's
    // languageTag, and no match gives a null language.
    val tag = LocalConfiguration.current.locales[0].language
    // The listener and the pin handler both call onDeviceInfoClicked.
    KioskIntroContent(
        uri = uiState.logo,
        language = Language.entries.firstOrNull { it.languageTag == tag },
        actions = actions,
        listener = { viewModel.onDeviceInfoClicked() },
        pinHandler = { viewModel.onDeviceInfoClicked() },
    )
    // Shown while errorType is non-null; dismissing the dialog and pressing OK both call
    // onCancelErrorDialog.
    uiState.errorType?.let { error ->
        AlertDialog(
            onDismissRequest = viewModel::onCancelErrorDialog,
            text = {
                Text(
                    stringResource(
                        when (error) {
                            // The when covers every ErrorType with no else branch, so adding an
                            // entry without a message here fails to compile.
                            ErrorType.GENERAL_ERROR -> R.string.general_error_message
                            ErrorType.NATIVE_PROTOCOL_COMMUNICATION_ERROR -> R.string.payment_error_communication_message
                            ErrorType.OUT_OF_PAPER -> R.string.payment_error_out_of_paper_message
                        }
                    )
                )
            },
            confirmButton = { TextButton(onClick = viewModel::onCancelErrorDialog) { Text(stringResource(R.string.ok)) } },
        )
    }
    // Independent of the error, so the indicator can show together with the dialog.
    if (uiState.isLoading) {
        CircularProgressIndicator()
    }
}

/** The logo, the language choice and the start button. */
@Composable
fun KioskIntroSurfaceContent(uri: Uri?, actions: KioskIntroActions, language: Language?, pinHandler: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        IntroLogo(uri)
        Row {
            Language.entries.forEach { item ->
                TextButton(onClick = { actions.onChangeLanguage(item) }, enabled = item != language) {
                    Text(
                        stringResource(
                            when (item) {
                                Language.English -> R.string.language_selection_item_en
                                Language.Czech -> R.string.language_selection_item_cs
                                Language.Slovak -> R.string.language_selection_item_sk
                            }
                        )
                    )
                }
            }
        }
        // Goes through the same actions object, so the start button launches salesClicked as
        // described above.
        Button(onClick = actions::onSalesClicked) { Text(stringResource(R.string.intro_start)) }
    }
}
