package app.address

import androidx.compose.runtime.Composable
import app.textfield.maskedText
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource

/**
 * Each object holds a single composable lambda, so every caller shares one instance: the labels
 * of the form's fields (name, street, street type, house number, city, zip, tax number), each
 * text from a fixed string id; the required ones are marked.
 */
internal object TitleTextContent { val instance: @Composable () -> Unit = { maskedText(stringResource(2131756481)) } }

internal object SubtitleTextContent { val instance: @Composable () -> Unit = { maskedText(stringResource(2131756482)) } }

internal object HintTextContent { val instance: @Composable () -> Unit = { maskedText(stringResource(2131756483)) } }

internal object LabelTextContent { val instance: @Composable () -> Unit = { maskedText(stringResource(2131756480)) } }

internal object ErrorTextContent { val instance: @Composable () -> Unit = { maskedText(stringResource(2131756477)) } }

internal object ButtonTextContent { val instance: @Composable () -> Unit = { maskedText(stringResource(2131756486)) } }

internal object ConfirmButtonContent { val instance: @Composable () -> Unit = { Text(stringResource(2131756484)) } }

/**
 * The body is empty, so this content renders nothing.
 */
private object CustomerFormContent { val instance: @Composable RowScope.() -> Unit = {} }
