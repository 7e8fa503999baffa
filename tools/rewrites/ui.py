"""Call-site fixes for the shared UI types: StringResource(s), the text-field UiState and field
composables, the dialog composables of app.datepicker, ErrorUiMapper, optionalPadding and the theme
locals, which app.dimens declares."""
import re

ANY = r"."
# Arguments with up to three levels of nested parentheses.
ARGS = r"((?:[^()]|\((?:[^()]|\((?:[^()]|\([^()]*\))*\))*\))*)"


def imports_of(package, holder, names, renamed=None):
    """Replaces `import <package>.<holder>` with imports of the names that the file calls as
    `<holder>.<name>` (the file's functions are top-level, not members of an object)."""
    renamed = renamed or {}

    def repl(m):
        used = [n for n in names if re.search(r"\b%s\.%s\b" % (holder, n), m.string)]
        used = sorted({renamed.get(n, n) for n in used})
        return "\n".join("import %s.%s" % (package, n) for n in used) or "import %s.*" % package

    return repl


def qualified(holder, renamed=None):
    """`<holder>.<name>` becomes the top-level `<name>`, renamed where the declaration differs."""
    renamed = renamed or {}
    return (r"\b%s\.(\w+)\b" % holder, lambda m: renamed.get(m.group(1), m.group(1)))


THEME_LOCALS = r"(LocalSpacing|LocalExtendedColors|LocalExtendedTypography|LocalBorders|LocalShapes)"
THEME_PACKAGES = (r"(?:app\.kiosk\.theme(?:\.local)?|theme|dimens|layout|app\.paragon\.theme|app\.theme"
                  r"|app\.common\.presentation|app\.ui\.theme|app\.typography|app\.app\.dimens)")

FIELD_FUNCTIONS = ["valueTextField", "stringTextField", "plainText", "maskedText"]
DIALOG_FUNCTIONS = ["MessagePanel", "ConfirmDialogContent", "BodyText", "ContentPanel", "ActionButton",
                    "CaptionText", "LabeledText", "DefaultConfirmDialog",
                    "bodyText", "DialogTitle", "TitleRow", "ContentDialog"]
# One thing under two names: the callers' names on the left, the declarations' on the right.
DIALOG_RENAMED = {"bodyText": "BodyText", "DialogTitle": "CaptionText", "TitleRow": "LabeledText",
                  "ContentDialog": "ContentPanel"}

RULES = [
    # Theme locals: app.dimens (ThemeKt.kt) declares them; callers import them from many packages.
    (ANY, r"^import %s\.%s$" % (THEME_PACKAGES, THEME_LOCALS), r"import app.dimens.\1"),
    (ANY, r"^import app\.kiosk\.theme\.LocalExtendedShapes$", "import app.dimens.LocalShapes as LocalExtendedShapes"),
    (ANY, r"^import app\.kiosk\.theme\.LocalSpacingValues$", "import app.dimens.LocalSpacing as LocalSpacingValues"),
    (r"^app/settings/compose/SettingsPanel\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport app.dimens.LocalSpacing\nimport app.common.presentation.optionalPadding"),
    (r"^pairdevice/SelectDeviceTypeContent\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport app.dimens.LocalExtendedColors\nimport app.dimens.LocalExtendedTypography\nimport app.dimens.LocalSpacing"),
    (r"^pairdevice/SelectDeviceTypeComposables\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport app.dimens.LocalExtendedTypography"),
    # ThemeKt.kt: Themes.kt declares the branding as the top-level branding().
    (r"^app/dimens/ThemeKt\.kt$", r"^import app\.kiosk\.theme\.Themes$", "import app.kiosk.theme.branding"),
    (r"^app/dimens/ThemeKt\.kt$", r"\bThemes\.selectBranding\(", "branding("),
    # ThemeKt.kt's euro fallback country, in the value types of Country and Currency.
    (r"^app/dimens/ThemeKt\.kt$", r"\bCountry\(\n(\s*)0L,", r"Country(\n\1Country.Id(0L),"),
    (r"^app/dimens/ThemeKt\.kt$", r"\bCountry\.Code\.DEFAULT\b", "Country.CountryCode(Country.CountryCode.DEFAULT_CODE)"),
    (r"^app/dimens/ThemeKt\.kt$", r"\bCurrency\(2, 0L, ", "Currency(2, Currency.CurrencyId(0L), "),

    # Modifier.optionalPadding, declared in app.common.presentation.
    (ANY, r"^import (?:app\.ui\.modifiers?|modifiers|app\.modifiers?|checkout\.summary)\.optionalPadding$",
     "import app.common.presentation.optionalPadding"),

    # StringResource and the StringResources that resolve it outside the UI.
    (ANY, r"^import (?:app\.resources|resources|strings|Pm)\.StringResources$", "import ui.resources.StringResources"),
    (r"^app/home/HomeScreenViewModel\.kt$", r"^(package [\w.]+)$", r"\1\n\nimport ui.resources.StringResource"),
    (r"^app/closure/printing/ClosureSessionTextCommandsBuilder\.kt$", r"\bformatArgs = arrayOf\(", "args = arrayOf("),
    (r"^(app/settings/items/SettingsItems|app/home2/NumberValidationAction|app/paragon/ParagonScreenViewModel"
     r"|app/documents/CreateInvoiceUseCase|payment/checkout/CheckoutBillItemsFlatMapContinuation)\.kt$",
     r"\bformatArgs = ", "args = "),
    (r"^payment/checkout/CheckoutBillItemsFlow\.kt$", r"\bStringResource\(\s*literal = ", "StringResource(text = "),
    # StringResource.asString() is declared beside StringResource.
    (ANY, r"^import (?:app\.transactions\.ui|ui\.strings|textui)\.asString$", "import ui.resources.asString"),
    (r"^withdraw/presentation/(AmountInputField|WithdrawScreen2)\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport ui.resources.asString"),
    # layout.StringResource names string resources, as R.string does.
    (ANY, r"^import layout\.StringResource$", "import layout.R.string as StringResource"),

    # The text field's UiState: LoadingState is the state with no error.
    (ANY, r"^import app\.textfield\.LoadingState$", "import app.textfield.UiState.LoadingState"),
    (r"^app/reason/ui/ReferenceNumberInput\.kt$", r"\bLoadingState\.instance\b", "LoadingState"),
    (r"^location/sender/ui/\w+\.kt$", r"\bUiState\.Default\b", "UiState.LoadingState"),
    (r"^app/ui/content/ParkBillToTableActionRef\.kt$", r"\bUiState\.EmptyInput\b", "UiState.LoadingState"),
    (r"^garverex/delegate/ReasonsVmDelegateImpl\.kt$", r"\bUiState\.Loading\b", "UiState.LoadingState"),
    (r"^garverex/delegate/ReasonsVmDelegateImpl\.kt$", r"\bUiState\.Error\(", "UiState.ErrorState("),
    (r"^deposit/presentation/DepositScreenVmDelegateImpl\.kt$", r"\bUiState\.ErrorState\(icon = ",
     "UiState.ErrorState(errorMessage = "),

    # app.validation.FieldState is the same text-field state.
    (ANY, r"^import app\.validation\.FieldState$", "import app.textfield.UiState as FieldState"),
    (ANY, r"^import app\.validation\.FieldState\.(\w+)$", r"import app.textfield.UiState.\1"),

    # FieldComponents.kt declares its composables at top level.
    (ANY, r"^import app\.textfield\.FieldComponents$", imports_of("app.textfield", "FieldComponents", FIELD_FUNCTIONS)),
    (ANY,) + qualified("FieldComponents"),
    (ANY, r"^import app\.textfield\.LabelValueTextField$", "import app.textfield.stringTextField"),
    (r"^app/ui/reminder/ReminderScreen\.kt$", r"\bLabelValueTextField\(", "stringTextField("),
    (r"^app/auth/credential/CredentialLoginContent\.kt$", r"\bErrorMessageText\(error, null\)", "ErrorMessageText(error)"),

    # FieldComponents.kt itself: the key modifier takes onKeyEvent, called with null for keys that map
    # to no action; the search icon is a drawable resource.
    (r"^app/textfield/FieldComponents\.kt$", r"onPreviewKey: \(\(KeyboardAction\) -> Boolean\)\?",
     "onPreviewKey: ((KeyboardAction?) -> Boolean)?"),
    (r"^app/textfield/FieldComponents\.kt$", r"\.onPreviewKey\(onPreviewKey = ", ".onPreviewKey(onKeyEvent = "),
    (r"^app/textfield/FieldComponents\.kt$", r"\bImageSource\(null, (\w+), 7\)\.painter\(\)",
     r"ImageSource.Factory.fromResId(\1).rememberPainter()"),

    # ComposeComponents.kt declares its composables at top level.
    (ANY, r"^import app\.datepicker\.ComposeComponents$",
     imports_of("app.datepicker", "ComposeComponents", DIALOG_FUNCTIONS, DIALOG_RENAMED)),
    (ANY, r"^import app\.datepicker\.ComposeComponents\.(\w+)$", r"import app.datepicker.\1"),
    (ANY,) + qualified("ComposeComponents", DIALOG_RENAMED),
    # Files that call them unqualified, without an import.
    (r"^(app/checkout/TitledMessageContent|app/settings/dialog/DialogContent|checkout/presentation/SwitchingComposable"
     r"|distribution/document/DocumentActionsContent)\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport app.datepicker.ConfirmDialogContent"),
    (r"^(app/gallery/ui/ItemCardImage|checkout/presentation/AmountLabelComposable)\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport app.datepicker.CaptionText"),
    (r"^app/bills/ui/SwitchableContentLambda\.kt$", r"^(package [\w.]+)$", r"\1\n\nimport app.datepicker.LabeledText"),

    # Other app.datepicker names: top-level functions of DurationUtils.kt and NoticeDialog.kt, members
    # of the DateTimePicker and DatePickerDialogHost objects, showMessageDialog of app.nortador.
    (ANY, r"^import app\.datepicker\.DurationUtils$",
     imports_of("app.datepicker", "DurationUtils", ["decimalSeparator", "roundDouble"])),
    (ANY, r"\bDurationUtils\.decimalSeparator\(\)", "decimalSeparator"),
    (ANY,) + qualified("DurationUtils"),
    (ANY, r"^import (?:app\.util|app\.math)\.roundDouble$", "import app.datepicker.roundDouble"),
    (ANY, r"^import formatting\.decimalSeparator$", "import app.datepicker.decimalSeparator"),
    (r"^keypad2/KeypadInputState\.kt$", r"^(package [\w.]+)$", r"\1\n\nimport app.datepicker.decimalSeparator"),
    (r"^(app/keyboard/KeyboardKey|keypad2/KeypadInputState)\.kt$", r"\bdecimalSeparator\(\)", "decimalSeparator"),
    (ANY, r"^import app\.datepicker\.NoticeDialog$", "import app.datepicker.showNotice"),
    (ANY, r"\bNoticeDialog\.showNotice\(", "showNotice("),
    (r"^(app/sale/action/ScaffoldContentKt|withdraw/presentation/WithdrawScreen2)\.kt$", r"\bNoticeDialog\(", "showNotice("),
    (ANY, r"^import app\.datepicker\.showMessageDialog$", "import app.datepicker.MessageDialog.showMessageDialog"),
    (r"^app/closures/overview/StateScreen\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport app.datepicker.MessageDialog.showMessageDialog"),
    (r"^app/(ui/cancel/Screens|location3/LocationSenderContent|closures/overview/StateScreen"
     r"|documents/ui2/ExternalDocumentsScreen)\.kt$",
     r"\bshowMessageDialog\(\n(\s*)message = (.*)\n\s*(?:onDismissRequest|onActionResult|onConfirm|onDismiss) = ",
     r"showMessageDialog(\n\1text = \2\n\1onClose = "),
    (r"^app/datepicker/MessageDialog\.kt$", r"\bmessage = text,", "text = text,"),
    (r"^app/datepicker/MessageDialog\.kt$", r"\btitle = stringResource\(", "label = stringResource("),
    (ANY, r"^import app\.datepicker\.(rememberDateTimePickerState|DateTimePickerContent)$",
     r"import app.datepicker.DateTimePicker.\1"),
    (ANY, r"^import app\.datepicker\.showDatePickerDialog$", "import app.datepicker.DatePickerDialogHost.showDatePickerDialog"),
    # A row of two buttons: ConfirmDialogContent.
    (r"^app/management/runtime/PostponeDialog\.kt$", r"^import app\.datepicker\.DialogButtons$",
     "import app.datepicker.ConfirmDialogContent"),
    (r"^app/management/runtime/PostponeDialog\.kt$",
     r"\bDialogButtons\(\n(\s*)onDismissClick = (.*)\n\s*onConfirmClick = (.*)\n\s*isDismissEnabled = (.*)\n\s*dismissText = ",
     r"ConfirmDialogContent(\n\1onCancel = \2\n\1onConfirm = \3\n\1cancelEnabled = \4\n\1cancelText = "),
    (r"^app/sale/action/TransactionTypeButtons\.kt$", r"^import app\.datepicker\.DefaultConfirmDialogContent$",
     "import app.datepicker.ConfirmDialogContent"),
    (r"^app/sale/action/TransactionTypeButtons\.kt$",
     r"\bDefaultConfirmDialogContent\(\n(\s*)onDeposit = (.*)\n\s*onWithdraw = (.*)\n\s*depositText = (.*)\n\s*withdrawText = ",
     r"ConfirmDialogContent(\n\1onCancel = \2\n\1onConfirm = \3\n\1cancelText = \4\n\1confirmText = "),

    # ErrorUiMapper.kt declares toUiError() and orDefault() as top-level extensions.
    (r"^devicedata/DeviceDataLambda\.kt$",
     r"\bErrorUiMapper\.toUiError\(error\?\.let \{ ErrorUiMapper\.toMessage\(it\) \}\)",
     "error?.toUiError().orDefault()"),
    (r"^app/bill/presentation/ErrorMessage\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport app.common.presentation.toUiError"),
    (ANY, r"^import app\.common\.presentation\.ErrorUiMapper$",
     "import app.common.presentation.orDefault\nimport app.common.presentation.toUiError"),
    (ANY, r"\bErrorUiMapper\.orDefault\(%s\)" % ARGS, r"(\1).orDefault()"),
    (ANY, r"\bErrorUiMapper\.(?:toUiError|toErrorMessage)\(%s\)" % ARGS, r"(\1).toUiError()"),
]
