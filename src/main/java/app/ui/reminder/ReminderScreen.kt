/*
 * Shows a data-entry form whose values all come from the passed state and whose edits all go out
 * as actions through onAction, so a typed character or a picked item appears only once the caller
 * supplies an updated state. The only state kept locally is whether the reason menu is open.
 * ReminderScreen owns the date-time picker state: the form's date and time fields open it, and a
 * chosen value goes back up as SelectDateTime. It also passes the info-message result back through
 * onAction. Confirm is sent either by the bottom button or by Done on the last field. SectionTitle
 * chooses a large or compact top bar by screen size.
 */
package app.ui.reminder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.common.modifier.clearFocusOnTap
import app.common.presentation.bringIntoViewOnFocus
import app.common.presentation.isTablet as isExpandedScreen
import app.datepicker.DateTimePicker.DateTimePickerContent
import app.datepicker.DateTimePicker.rememberDateTimePickerState
import app.dimens.LocalExtendedColors
import app.textfield.valueTextField as LabelValueTextField
import app.ui.theme.AppTheme
import ui.datetime.DateText as DateText
import ui.datetime.TimeText as TimeText
import app.ui.components2.ClickableTextField
import app.ui.components2.outlinedTextButton as OutlinedButton
import app.ui.result.showResultDialog
import app.ui.spacing.HorizontalSpacer
import app.ui.spacing.VerticalSpacer
import app.ui.topbar.CompactTopBar
import app.ui.topbar.LargeTopBar

/**
 * Represents a composable form UI used for capturing bill cancellation
 * input values from the user.
 *
 * @param state Current UI state of the form.
 * @param onAction Callback invoked when a user triggers an action.
 * @param onDateSelectorClick Launches the date picker.
 * @param onTimeSelectorClick Launches the time picker.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ReminderForm(
	state: BillCancellationDataScreenUiState,
	onAction: (BillCancellationDataScreenAction) -> Unit,
	onDateSelectorClick: () -> Unit,
	onTimeSelectorClick: () -> Unit
) {
	// Read once here so that every text field's keyboard action can move focus to the next field
	// or clear it.
	val focusManager = LocalFocusManager.current
	val scrollState = rememberScrollState()
	// Padding comes before verticalScroll in the chain, so the outer padding stays fixed while
	// only the content inside it scrolls.
	Column(
		modifier = Modifier
			.fillMaxSize()
			.padding(
				horizontal = AppTheme.dimens.paddingSmall,
				vertical = AppTheme.dimens.paddingMedium
			)
			.clearFocusOnTap()
			.verticalScroll(scrollState),
		verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium)
	) {
		// Held with remember inside the Column, so it survives recomposition but resets to closed
		// if the form leaves composition; the chosen reason itself is not kept here.
		var dropdownOpen by remember {
			mutableStateOf(false)
		}

		// onExpandedChange stores whatever the box requests, so tapping the anchor field flips the
		// menu between open and closed.
		ExposedDropdownMenuBox(
			expanded = dropdownOpen,
			onExpandedChange = { dropdownOpen = it }
		) {
			// Shows the chosen reason's text, or an empty field while selectedReason is null;
			// since it is read-only, its value changes only through a menu pick.
			ClickableTextField(
				onClick = {},
				value = state.selectedReason?.text ?: "",
				label = stringResource(2131755141),
				readOnly = true
			)
			// heightIn caps the menu at 400 dp, so a long reason list cannot make the menu taller
			// than that.
			ExposedDropdownMenu(
				expanded = dropdownOpen,
				onDismissRequest = { dropdownOpen = false },
				modifier = Modifier
					.heightIn(max = 400.dp)
					.fillMaxWidth()
			) {
				// Builds one item per entry of state.reasons, in list order; an empty list gives
				// an empty menu. A click sends SelectReason and closes the menu in the same
				// handler.
				state.reasons.forEach { documentType ->
					DropdownMenuItem(
						onClick = {
							onAction(BillCancellationDataScreenAction.SelectReason(documentType))
							dropdownOpen = false
						}
					) {
						Text(text = documentType.text)
					}
				}
			}
		}

		// The customer is picked on another screen; the field only opens it.
		ClickableTextField(
			onClick = {
				onAction(BillCancellationDataScreenAction.SelectCustomer)
			},
			value = state.selectedCustomer ?: "",
			modifier = Modifier
				.fillMaxWidth(),
			trailingIcon = {
				Icon(
					imageVector = Icons.Filled.ArrowDropDown,
					contentDescription = null
				)
			},
			label = stringResource(2131755145),
			readOnly = true
		)

		// Both pickers get weight 1f, so each takes half of the row width left after the
		// paddingSmall gap.
		Row(
			modifier = Modifier
				.fillMaxWidth(),
			horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingSmall)
		) {
			// Read once so the date and time fields see the same value; while nothing is chosen,
			// the date, hour and minute are all passed as null.
			val dateTime = state.selectedDateTime
			DateText(
				dateTime?.date,
				onDateSelectorClick,
				modifier = Modifier
					.weight(1f)
			)
			TimeText(
				dateTime?.hour,
				dateTime?.minute,
				onTimeSelectorClick,
				modifier = Modifier
					.weight(1f)
			)
		}
		Row {
			// Controlled field: the value comes from state and each edit is sent as an action.
			// Characters capitalization plus ImeAction.Next moves focus on to the closure number.
			LabelValueTextField(
				value = state.cashRegisterNumber,
				modifier = Modifier
					.weight(1f)
					.bringIntoViewOnFocus(),
				label = { Text(text = "Numéro de la caisse enregistreuse") },
				onValueChange = { cashRegisterNumber ->
					onAction(BillCancellationDataScreenAction.UpdateCashRegisterNumber(cashRegisterNumber))
				},
				keyboardOptions = KeyboardOptions(
					capitalization = KeyboardCapitalization.Characters,
					imeAction = ImeAction.Next
				),
				keyboardActions = KeyboardActions(
					onNext = { focusManager.moveFocus(FocusDirection.Next) }
				),
				colors = TextFieldDefaults.textFieldColors(
					unfocusedIndicatorColor = AppTheme.colors.unfocusedIndicator
				)
			)
			HorizontalSpacer()
			// Follows the same pattern as the register field; Next moves focus into the next row,
			// to the document number.
			LabelValueTextField(
				value = state.closureNumber,
				modifier = Modifier
					.weight(1f)
					.bringIntoViewOnFocus(),
				label = { Text(text = "Numéro de clôture") },
				onValueChange = { closureNumber ->
					onAction(BillCancellationDataScreenAction.UpdateClosureNumber(closureNumber))
				},
				keyboardOptions = KeyboardOptions(
					capitalization = KeyboardCapitalization.Characters,
					imeAction = ImeAction.Next
				),
				keyboardActions = KeyboardActions(
					onNext = { focusManager.moveFocus(FocusDirection.Next) }
				),
				colors = TextFieldDefaults.textFieldColors(
					unfocusedIndicatorColor = AppTheme.colors.unfocusedIndicator
				)
			)
		}
		Row {
			// KeyboardType.Number only chooses the keyboard layout; this field does not filter the
			// text it sends in UpdateDocumentNumber.
			LabelValueTextField(
				value = state.documentNumber,
				modifier = Modifier
					.weight(1f)
					.bringIntoViewOnFocus(),
				label = { Text(text = "Numéro du document") },
				onValueChange = { documentNumber ->
					onAction(BillCancellationDataScreenAction.UpdateDocumentNumber(documentNumber))
				},
				keyboardOptions = KeyboardOptions(
					keyboardType = KeyboardType.Number,
					imeAction = ImeAction.Next
				),
				keyboardActions = KeyboardActions(
					onNext = { focusManager.moveFocus(FocusDirection.Next) }
				),
				colors = TextFieldDefaults.textFieldColors(
					unfocusedIndicatorColor = AppTheme.colors.unfocusedIndicator
				)
			)
			HorizontalSpacer()
			// Last field: "Done" on the keyboard submits the form.
			LabelValueTextField(
				value = state.documentType,
				modifier = Modifier
					.weight(1f)
					.bringIntoViewOnFocus(),
				label = { Text(text = "Numéro de référence") },
				onValueChange = { referenceNumber ->
					onAction(BillCancellationDataScreenAction.UpdateDocumentType(referenceNumber))
				},
				keyboardOptions = KeyboardOptions(
					keyboardType = KeyboardType.Number,
					imeAction = ImeAction.Done
				),
				keyboardActions = KeyboardActions(
					onDone = {
						focusManager.clearFocus()
						onAction(BillCancellationDataScreenAction.Confirm)
					}
				),
				colors = TextFieldDefaults.textFieldColors(
					unfocusedIndicatorColor = AppTheme.colors.unfocusedIndicator
				)
			)
		}
		VerticalSpacer()

		// Sends the same Confirm action as the Done key on the last field, but without clearing
		// focus first.
		OutlinedButton(
			text = stringResource(2131755144),
			onClick = {
				onAction(BillCancellationDataScreenAction.Confirm)
			},
			modifier = Modifier
				.padding(horizontal = AppTheme.dimens.paddingMedium)
				.fillMaxWidth(),
			style = AppTheme.typography.material.button
		)
	}
}


/**
 * Represents a composable entry point for the bill cancellation data
 * screen.
 *
 * Displays the form UI and handles dialog visibility.
 *
 * @param state Current UI state.
 * @param onAction Callback invoked when a user triggers an action.
 * @param onBack Navigates back to the previous screen.
 */
@Composable
fun ReminderScreen(
	state: BillCancellationDataScreenUiState,
	onAction: (BillCancellationDataScreenAction) -> Unit,
	onBack: () -> Unit
) {
	// Remembered at screen level so it outlives form recompositions; the form only gets lambdas
	// that open its date or time dialog.
	val dateState = rememberDateTimePickerState()
	// Placed outside the Scaffold and fed from state.selectedDateTime; each change is forwarded as
	// SelectDateTime, so the picker and the form's date and time row read the same field.
	DateTimePickerContent(
		value = state.selectedDateTime,
		onValueChange = {
			onAction(BillCancellationDataScreenAction.SelectDateTime(it))
		},
		controller = dateState
	)
	Box(
		modifier = Modifier.fillMaxSize()
	) {
		// The top bar's back action calls onBack, and the background color comes from
		// LocalExtendedColors rather than the theme default.
		Scaffold(
			topBar = {
				SectionTitle(
					title = stringResource(2131755150),
					onClick = onBack
				)
			},
			backgroundColor = LocalExtendedColors.current.material.background
		) { innerPadding ->
			Box(
				modifier = Modifier
					.fillMaxSize()
					.padding(innerPadding)
			) {
				// Padding with innerPadding keeps the form out of the area the Scaffold reserves
				// for the top bar.
				ReminderForm(
					state = state,
					onAction = onAction,
					onDateSelectorClick = {
						dateState.showDateDialog()
					},
					onTimeSelectorClick = {
						dateState.showTimeDialog()
					}
				)
			}

			// Composed after the form inside the Scaffold content, so anything it draws sits above
			// the form; what it shows depends on state.infoMessageUiState, and the outcome returns
			// as OnInfoMessageResult.
			showResultDialog(state.infoMessageUiState) { result ->
				onAction(BillCancellationDataScreenAction.OnInfoMessageResult(result))
			}
		}
	}
}

/**
 * A top bar that displays a section title with a back action.
 *
 * @param title The section heading text.
 * @param onClick Invoked when the back action is pressed.
 * @param content Actions shown at the end of the bar.
 */
@Composable
fun SectionTitle(
	title: String,
	onClick: () -> Unit,
	content: @Composable RowScope.() -> Unit = {}
) {
	// Wide screens get the large bar with its own back handling.
	if (isExpandedScreen()) {
		// The large bar gets onClick directly as onBackClick, so this branch builds no back icon
		// of its own.
		LargeTopBar(
			title = title,
			onBackClick = onClick,
			actions = content
		)
	} else {
		// In the compact branch the back button is built here as the navigation icon; both
		// branches pass content through as the bar's actions.
		CompactTopBar(
			title = title,
			actions = content,
			navigationIcon = {
				IconButton(onClick = onClick) {
					Icon(
						imageVector = Icons.Filled.ArrowBack,
						contentDescription = null
					)
				}
			}
		)
	}
}
