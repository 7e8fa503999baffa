package app.address

import androidx.compose.runtime.Composable
import app.textfield.maskedText
import D.A0_2
import D.w0_2
import S.p5_2

/**
 * Each object holds a single composable lambda, so every caller shares one instance. The text
 * comes from w0_2.d with a fixed id.
 */
internal object TitleTextContent { val instance: @Composable () -> Unit = { maskedText(w0_2.d(2131756481)) } }

internal object SubtitleTextContent { val instance: @Composable () -> Unit = { maskedText(w0_2.d(2131756482)) } }

internal object HintTextContent { val instance: @Composable () -> Unit = { maskedText(w0_2.d(2131756483)) } }

internal object LabelTextContent { val instance: @Composable () -> Unit = { maskedText(w0_2.d(2131756480)) } }

internal object ErrorTextContent { val instance: @Composable () -> Unit = { maskedText(w0_2.d(2131756477)) } }

internal object ButtonTextContent { val instance: @Composable () -> Unit = { maskedText(w0_2.d(2131756486)) } }

internal object ConfirmButtonContent { val instance: @Composable () -> Unit = { p5_2.b(w0_2.d(2131756484)) } }

/**
 * The body is empty, so this content renders nothing.
 */
private object CustomerFormContent { val instance: @Composable A0_2.() -> Unit = {} }
