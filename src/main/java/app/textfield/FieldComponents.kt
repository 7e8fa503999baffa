/*
 * Builds single-line Compose text fields whose trailing icon and error text follow a UiState, plus
 * small text and icon helpers and no-op default callbacks. valueTextField edits a TextFieldValue
 * (text plus selection) and stringTextField edits a plain String; both wrap a full-width TextField
 * in a Column and put ErrorMessageText under it when the state is ErrorState. In both, the default
 * KeyboardActions send every IME action (done, go, next, previous, search, send) to onAction. Both
 * attach the given FocusRequester to the field and pass onPreviewKey to its key handling.
 * searchIcon and loadingIndicator fill the trailing slot.
 */
package app.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.imageloader.ImageSource
import app.keyboard.KeyboardAction
import app.keyboard.onPreviewKey
import ui.error.ErrorMessage

/**
 * Size in dp for both trailing icons, converted with .dp where used.
 */
const val FieldPadding = 24f

/**
 * The trailing slot depends on uiState: LoadingState keeps the caller's trailingIcon, EmptyState
 * shows loadingIndicator and ErrorState shows searchIcon. The field's error styling comes only
 * from uiState; the isError parameter affects only the message below the field.
 */
@Composable
fun valueTextField(
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    onAction: () -> Unit = NoOpCallbackB,
    onValueChange: (TextFieldValue) -> Unit = NoOpValueCallback,
    enabled: Boolean = true,
    uiState: UiState = UiState.LoadingState,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(onDone = { onAction() }, onGo = { onAction() }, onNext = { onAction() }, onPrevious = { onAction() }, onSearch = { onAction() }, onSend = { onAction() }),
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    isError: Boolean = false,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onPreviewKey: ((KeyboardAction?) -> Boolean)? = null,
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth()
                .onPreviewKey(onKeyEvent = onPreviewKey),
        enabled = enabled,
        singleLine = true,
        colors = colors,
        leadingIcon = leadingIcon,
        trailingIcon = when (uiState) {
            is UiState.LoadingState -> trailingIcon
            is UiState.EmptyState -> { { loadingIndicator() } }
            is UiState.ErrorState -> { { searchIcon() } }
        },
        isError = uiState is UiState.ErrorState,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        label = label,
    )

    // An ErrorState message comes first; isError adds an empty message only when the state is not
    // an error, so at most one ErrorMessageText is shown.
    if (uiState is UiState.ErrorState) {
        ErrorMessageText(uiState.errorMessage)
    } else if (isError) {
        ErrorMessageText(ErrorMessage.EMPTY)
    }
}

/**
 * Same layout as valueTextField for String values, but the trailing mapping differs: LoadingState
 * gives no trailing icon.
 */
@Composable
fun stringTextField(
    value: String,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    onAction: () -> Unit = NoOpCallbackA,
    onValueChange: (String) -> Unit = NoOpStringCallback,
    uiState: UiState = UiState.LoadingState,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(onDone = { onAction() }, onGo = { onAction() }, onNext = { onAction() }, onPrevious = { onAction() }, onSearch = { onAction() }, onSend = { onAction() }),
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    focusRequester: FocusRequester = remember { FocusRequester() },
    onPreviewKey: ((KeyboardAction?) -> Boolean)? = null,
) {
    // Worked out once so that the field's error styling and the message below always agree.
    val isError = uiState is UiState.ErrorState

    // Called during composition, so the icon follows the uiState of the current recomposition.
    fun buildTrailingIcon(): (@Composable () -> Unit)? = when (uiState) {
        is UiState.ErrorState -> { { searchIcon() } }
        is UiState.EmptyState -> { { loadingIndicator() } }
        is UiState.LoadingState -> null
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextField(
            modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth()
                    .onPreviewKey(onKeyEvent = onPreviewKey),
            value = value,
            onValueChange = onValueChange,
            leadingIcon = leadingIcon,
            trailingIcon = buildTrailingIcon(),
            singleLine = true,
            keyboardOptions = keyboardOptions,
            isError = isError,
            keyboardActions = keyboardActions,
            label = label,
            colors = colors,
            enabled = enabled
        )

        // There is no separate isError flag here, so a message appears only in ErrorState.
        if (uiState is UiState.ErrorState) {
            ErrorMessageText(uiState.errorMessage)
        }
    }
}

/**
 * Keeps to one line without wrapping; longer text is cut off with an ellipsis.
 */
@Composable
fun plainText(text: String) =
    Text(
        text = text,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        softWrap = false,
    )

/**
 * Shows the text followed by a single asterisk in the theme's onSurface colour; for example,
 * "Name" is shown as "Name*" and only the star has the extra style.
 */
@Composable
fun maskedText(text: String) =
    buildAnnotatedString {
        append(text)
        withStyle(style = SpanStyle(color = LocalExtendedColors.current.material.onSurface)) {
            append("*")
        }
    }.let {
        Text(
            text = it,
        )
    }

/**
 * Drawn at FieldPadding, that is 24 dp, the same size as loadingIndicator, so the trailing slot
 * keeps its size when the state changes.
 */
@Composable
fun searchIcon() =
    Image(
        modifier = Modifier.size(FieldPadding.dp),
        contentDescription = stringResource(2131755745),
        painter = ImageSource.Factory.fromResId(2131165412).rememberPainter(),
    )

/**
 * Uses the theme's primary colour with a 2 dp stroke at the same 24 dp size as searchIcon.
 */
@Composable
fun loadingIndicator() =
    CircularProgressIndicator(
        modifier = Modifier.size(FieldPadding.dp),
        color = LocalExtendedColors.current.material.primary,
        strokeWidth = 2.dp,
    )

/**
 * A single shared instance that does nothing; it is the default onAction of stringTextField, so
 * callers need not pass a handler.
 */
object NoOpCallbackA : () -> Unit {
    override operator fun invoke() = Unit
}

/**
 * Default onValueChange of stringTextField; it ignores the new text.
 */
object NoOpStringCallback : (String) -> Unit {
    override operator fun invoke(p1: String) = Unit
}

/**
 * Default onAction of valueTextField; it does nothing.
 */
object NoOpCallbackB : () -> Unit {
    override operator fun invoke() = Unit
}

/**
 * Default onValueChange of valueTextField; it ignores the new value.
 */
object NoOpValueCallback : (TextFieldValue) -> Unit {
    override operator fun invoke(p1: TextFieldValue) = Unit
}
