/*
 * Shows the failure screen for one PaymentError. FailureScreen gets a FailureViewModel for that
 * error, follows its lifecycle and progress flag, and passes the error and the ViewModel's
 * callbacks to FailureContent. FailureContent draws a tinted error image, adding a badge for
 * document errors. Below it come the title and message from ErrorHeader, a main button that runs
 * executeFailureRetry and, for a few errors, a second button back to the intro. All text and
 * images are resource ids chosen per error type, so a new PaymentError case needs an entry in each
 * exhaustive when.
 */
package payment.failure

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.bills.ui3.textButton
import app.bills.ui3.TextButtonWithIcon
import app.compose.ObserveLifecycle
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.error.PaymentError
import app.error.ServerError
import app.error.UnknownError
import app.payment.inactivity.Screen
import app.payment.inactivity.focusableWithEnterKey
import app.ui.components3.LoadingIndicator as ToolbarProgress
import kotlinx.coroutines.launch

@Composable
fun FailureScreen(type: PaymentError = PaymentError.PaymentFailed) {
    // Keying by type.toString() gives each error type its own ViewModel instance. The creation
    // callback passes the type through the assisted Factory, so the ViewModel's per-error settings
    // are computed for that error.
    val viewModel = hiltViewModel<FailureViewModel, FailureViewModel.Factory>(
        key = type.toString(),
        creationCallback = { factory ->
            factory.create(type)
        }
    )
    ObserveLifecycle(viewModel, LocalLifecycleOwner.current)
    // The progress flag is read from canGoBackState. collectAsStateWithLifecycle collects it only
    // while the lifecycle is at least STARTED.
    val showProgress by viewModel.canGoBackState.collectAsStateWithLifecycle()
    FailureContent(
        type,
        onInit = {
            viewModel.viewModelScope.launch {
                executeFailureRetry(type, viewModel)
            }
        },
        viewModel::navigateToIntro,
        viewModel::startInactivityTimer,
        showProgress,
    )
}

@Composable
fun FailureContent(
    type: PaymentError,
    onInit: () -> Unit,
    onNavigateIntro: () -> Unit,
    onInactivity: () -> Unit,
    showProgress: Boolean,
) {
    Screen(
        onInactivity = onInactivity,
    ) {
        // Modifier.align comes from the scope that Screen gives its content lambda, which centres
        // the whole column.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Minimum intrinsic width and height shrink the box to its content. The full-size
            // error image and the bottom-start badge then share the same bounds.
            Box(
                modifier = Modifier
                    .width(IntrinsicSize.Min)
                    .height(IntrinsicSize.Min),
            ) {
                // One error colour tints the main image and fills the badge background, so the two
                // always match.
                val icon = LocalExtendedColors.current.material.error
                Image(
                    painter = painterResource(2131165404),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(1f),
                    colorFilter = ColorFilter.tint(icon)
                )
                // Only DocumentError cases (Failed, Invalid, IbanValidationFailed,
                // GetDocumentFailed) get the 120 dp badge. It is drawn after the main image, so it
                // sits on top at the bottom-start corner.
                if (type is PaymentError.DocumentError) {
                    Image(
                        painter = painterResource(2131165459),
                        contentDescription = null,
                        modifier = Modifier.width(120.dp)
                            .background(icon, LocalShapes.current.large)
                            .padding(20.dp).align(Alignment.BottomStart)
                    )
                }
            }
            ErrorHeader(type)
            // This when covers every PaymentError case with no else branch. Adding a case
            // therefore fails to compile until it gets a label here, and likewise in both tables
            // in ErrorHeader.
            val buttonTitle = when (type) {
                PaymentError.PaymentFailed -> 2131756092
                PaymentError.DocumentError.Failed -> 2131756086
                PaymentError.DocumentError.Invalid -> 2131756083
                PaymentError.DocumentError.IbanValidationFailed -> 2131756078
                PaymentError.DocumentError.GetDocumentFailed -> 2131756099
                PaymentError.VariableSymbolInvalid -> 2131756090
                PaymentError.PrintDocumentCopyFailed -> 2131756120
                PaymentError.NativeProtocolCommunicationFailed -> 2131756110
                PaymentError.OutOfPaperError -> 2131756113
                PaymentError.BillAlreadyPaid -> 2131756054
                ServerError -> 2131756093
                UnknownError -> 2131756097
            }
            // The main button is shown for every error and calls onInit, which FailureScreen wires
            // to executeFailureRetry for this error.
            TextButtonWithIcon(
                text = stringResource(buttonTitle),
                onClick = onInit,
            )
            // Only PaymentFailed, DocumentError.Invalid and PrintDocumentCopyFailed map to a
            // label. Every other type falls to null and gets no second button.
            val title = when (type) {
                PaymentError.PaymentFailed -> {
                    2131756064
                }
                PaymentError.DocumentError.Invalid -> {
                    2131756081
                }
                PaymentError.PrintDocumentCopyFailed -> {
                    2131756118
                }
                else -> null
            }
            if (title != null) {
                textButton(stringResource(title), onNavigateIntro)
            }
        }
    }
    // The indicator is composed after Screen rather than inside its content, so when the flag is
    // true it is placed over the screen.
    if (showProgress) {
        ToolbarProgress(
            modifier = Modifier
                .focusableWithEnterKey()
        )
    }
}

/**
 * Stacks a centred title, in the error colour and h1 style, above a centred body text. Each text's
 * id is looked up per error type in its own table.
 */
@Composable
fun ErrorHeader(
    type: PaymentError
) =
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val messageTitle = when (type) {
            PaymentError.PaymentFailed -> 2131756067
            PaymentError.DocumentError.Failed -> 2131756087
            PaymentError.DocumentError.Invalid -> 2131756084
            PaymentError.DocumentError.IbanValidationFailed -> 2131756080
            PaymentError.DocumentError.GetDocumentFailed -> 2131756101
            PaymentError.VariableSymbolInvalid -> 2131756091
            PaymentError.PrintDocumentCopyFailed -> 2131756121
            PaymentError.NativeProtocolCommunicationFailed -> 2131756112
            PaymentError.OutOfPaperError -> 2131756115
            PaymentError.BillAlreadyPaid -> 2131756056
            ServerError -> 2131756095
            UnknownError -> 2131756098
        }
        Text(
            stringResource(messageTitle),
            color = LocalExtendedColors.current.material.error,
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.h1
        )
        // The body ids form a separate table from the titles, so a new error type needs an entry
        // in both tables.
        val messageBody = when (type) {
            PaymentError.PaymentFailed -> 2131756065
            PaymentError.DocumentError.Failed -> 2131756085
            PaymentError.DocumentError.Invalid -> 2131756082
            PaymentError.DocumentError.IbanValidationFailed -> 2131756079
            PaymentError.DocumentError.GetDocumentFailed -> 2131756100
            PaymentError.VariableSymbolInvalid -> 2131756089
            PaymentError.PrintDocumentCopyFailed -> 2131756119
            PaymentError.NativeProtocolCommunicationFailed -> 2131756111
            PaymentError.OutOfPaperError -> 2131756114
            PaymentError.BillAlreadyPaid -> 2131756055
            ServerError -> 2131756094
            UnknownError -> 2131756096
        }
        Text(
            stringResource(messageBody),
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.body1
        )
    }
