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

# Obfuscated members of Material's Typography and Colors, as the theme's callers read them. Typography's
# fields keep their declaration order (k is the button style StyledTextButton takes, l the caption);
# Colors' getters go by their sorted names (h is the primary fill, b the error red of the remove button,
# e the text on primary).
TYPOGRAPHY_FIELDS = dict(zip("abcdefghijklm", ["h1", "h2", "h3", "h4", "h5", "h6", "subtitle1", "subtitle2",
                                               "body1", "body2", "button", "caption", "overline"]))
COLORS_GETTERS = dict(zip("abcdefghijkl", ["background", "error", "onBackground", "onError", "onPrimary",
                                           "onSecondary", "onSurface", "primary", "primaryVariant", "secondary",
                                           "secondaryVariant", "surface"]))
TYPOGRAPHY_RECEIVER = r"((?:Local\w*Typography\.current|\w*[Tt]ypography(?:\(\))?)\.material)"
COLORS_RECEIVER = r"((?:Local\w*Colors\.current|\w*[Cc]olors?(?:\(\))?)\.material|MaterialTheme\.colors)"


def call_args_renamed(callee, renamed):
    """Renames the named arguments of every call of `callee` (those at the call's own level, not in
    nested calls or lambdas) from the callers' names to the declaration's. The pattern matches the
    whole file once."""
    name_re = re.compile(r"(?<![\w.])(%s)(\s*=)(?!=)" % "|".join(map(re.escape, renamed)))
    call_re = re.compile(r"(?<![\w.])%s\(" % re.escape(callee))

    def repl(m):
        text, out, pos = m.group(0), [], 0
        for call in call_re.finditer(text):
            if call.start() < pos:
                continue
            i, depth, start = call.end(), 1, call.end()
            segments, seg_start = [], start
            while i < len(text) and depth:
                ch = text[i]
                if ch in "([{":
                    if depth == 1:
                        segments.append((seg_start, i, True))
                    depth += 1
                elif ch in ")]}":
                    depth -= 1
                    if depth == 1:
                        seg_start = i + 1
                i += 1
            if depth == 1 or depth == 0:
                segments.append((seg_start, i - 1, True))
            out.append(text[pos:start])
            cur = start
            for a, b, top in segments:
                if a < cur:
                    continue
                out.append(text[cur:a])
                out.append(name_re.sub(lambda n: renamed[n.group(1)] + n.group(2), text[a:b]))
                cur = b
            out.append(text[cur:i])
            pos = i
        out.append(text[pos:])
        return "".join(out)

    return r"\A[\s\S]*\Z", repl


RULES = [
    (ANY, TYPOGRAPHY_RECEIVER + r"\.([a-m])\b(?![\w(])", lambda m: "%s.%s" % (m.group(1), TYPOGRAPHY_FIELDS[m.group(2)])),
    (ANY, COLORS_RECEIVER + r"\.([a-l])(?:\(\)|\b(?![\w(]))", lambda m: "%s.%s" % (m.group(1), COLORS_GETTERS[m.group(2)])),
    # Borders has no thin width: the hairline is small (0.5 dp). ExtendedColors holds the palette's
    # neutrals itself.
    (ANY, r"\b(Local\w*Borders\.current)\.thin\b", r"\1.small"),
    (ANY, r"\b(LocalExtendedColors\.current)\.palette\.(neutral\d+)\b", r"\1.\2"),
    # ImageSource is made through its Factory (the decompiled constructor call passes the default mask 7)
    # and draws through rememberPainter().
    (ANY, r"\bImageSource\(null, ([\w.]+), 7\)(\.painter\(\))?",
     lambda m: "ImageSource.Factory.fromResId(%s)%s" % (m.group(1), ".rememberPainter()" if m.group(2) else "")),
    (ANY, r"\bImageSource\((R\.drawable\.\w+)\)", r"ImageSource.Factory.fromResId(\1)"),
    # Obfuscated fields of Material's Shapes, in their declaration order.
    (ANY, r"\b((?:Local\w*Shapes\.current|\w*[Ss]hapes(?:\(\))?))\.([abc])\b(?![\w(])",
     lambda m: "%s.%s" % (m.group(1), {"a": "small", "b": "medium", "c": "large"}[m.group(2)])),
    # Color.g is the transparent fill of outlined buttons and chips wherever it is used.
    (ANY, r"\bColor\.g\b", "Color.Transparent"),
    # The theme locals under the other names that callers give them.
    (ANY, r"^import app\.dimens\.(LocalAppTypography|LocalTypography)$", r"import app.dimens.LocalExtendedTypography as \1"),
    (ANY, r"^import app\.dimens\.(LocalAppColors|LocalColors)$", r"import app.dimens.LocalExtendedColors as \1"),
    (ANY, r"^import app\.dimens\.LocalAppShapes$", "import app.dimens.LocalShapes as LocalAppShapes"),
    (ANY, r"^import (?:app\.dimens|theme)\.ThemeLocals$",
     imports_of("app.dimens", "ThemeLocals", ["LocalExtendedColors", "LocalExtendedTypography", "LocalBorders", "LocalSpacing",
                                              "LocalShapes", "LocalDimensions", "LocalTypography"],
                {"LocalTypography": "LocalExtendedTypography"})),
    (ANY,) + qualified("ThemeLocals", {"LocalTypography": "LocalExtendedTypography"}),
    # The shared buttons and cards of app.ui.components2 are declared with lower-case names.
    (ANY, r"^import app\.ui\.components2\.(OutlinedTextButton|Card|LabeledCard|IconButton|ActionPanel)$",
     lambda m: "import app.ui.components2.%s%s as %s" % (m.group(1)[0].lower(), m.group(1)[1:], m.group(1))),
    # layout.stringResource is Compose's.
    (ANY, r"^import layout\.stringResource$", "import androidx.compose.ui.res.stringResource"),
    (ANY, r"^import app\.theme\.disabledAlpha$", "import app.ui.theme.disabledAlpha"),
    # The dialog frame without a dismiss callback is dialog.DialogContainer.
    (ANY, r"^import app\.dialog\.DialogContainer$", "import dialog.DialogContainer"),
    # ChoiceGroup's callers name its arguments each in their own words.
    (ANY,) + call_args_renamed("ChoiceGroup", {
        "values": "items", "options": "items", "entries": "items", "choices": "items", "labelOf": "getItemLabel",
        "onSelected": "onSelect", "selectedItem": "selected", "selectedValue": "selected",
        "selectedOption": "selected", "label": "getItemLabel", "textBuilder": "getItemLabel",
        "labelFormatter": "getItemLabel", "itemContent": "getItemLabel", "textByOptionRetriever": "getItemLabel",
        "onSelectedChange": "onSelect", "onItemClick": "onSelect", "onSelectionChanged": "onSelect"}),
    # The dialog composables are app.datepicker's (ComposeComponents.kt), whatever package callers name.
    (ANY, r"^import (?:dialog|app\.ui\.dialog|app\.ui\.components|app\.ui\.popup)\.(MessagePanel|DefaultConfirmDialog|CaptionText|ConfirmDialogContent)$",
     r"import app.datepicker.\1"),
    # Theme locals: app.dimens (ThemeKt.kt) declares them; callers import them from many packages.
    (ANY, r"^import %s\.%s$" % (THEME_PACKAGES, THEME_LOCALS), r"import app.dimens.\1"),
    # ThemeKt.kt declares them at top level.
    (ANY, r"^import app\.dimens\.ThemeKt$",
     imports_of("app.dimens", "ThemeKt", ["LocalExtendedColors", "LocalExtendedTypography", "LocalBorders",
                                          "LocalSpacing", "LocalShapes", "LocalDimensions", "Theme"])),
    (ANY,) + qualified("ThemeKt"),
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
    # Themes.kt (app.kiosk.theme), only what ThemeKt needs.
    # Obfuscated FontWeight constants, from their uses: g on body and caption styles and i on h6,
    # subtitle2 and button (Material's Normal and Medium for them), x for a selected segment over i.
    (r"^app/kiosk/theme/Themes\.kt$", r"\bFontWeight\.g\b", "FontWeight.Normal"),
    (r"^app/kiosk/theme/Themes\.kt$", r"\bFontWeight\.i\b", "FontWeight.Medium"),
    (r"^app/kiosk/theme/Themes\.kt$", r"\bFontWeight\.x\b", "FontWeight.Bold"),
    (r"^app/kiosk/theme/Themes\.kt$", r"\bFontWeight\.f\b", "FontWeight.SemiBold"),
    (r"^app/kiosk/theme/Themes\.kt$", r"\bFontWeight\.y\b", "FontWeight.Bold"),
    # Its spacing value in the form of the Spacing class (Dp, mediumSmall/mediumLarge between their
    # neighbours, the keyboard gaps in CustomSpacing.kioskKeyboardSpacing).
    (r"^app/kiosk/theme/Themes\.kt$",
     r"^val spacing: Spacing = Spacing\(\n(?:.*\n)*?\)$",
     "val spacing: Spacing = Spacing(\n    extraSmall = 4.dp,\n    small = 8.dp,\n    mediumSmall = 10.dp,\n"
     "    medium = 12.dp,\n    mediumLarge = 14.dp,\n    large = 16.dp,\n    custom = CustomSpacing(\n"
     "        kioskKeyboardSpacing = KioskKeyboardSpacing(\n            inputHorizontalSpacing = 0.dp,\n"
     "            keyboardHorizontalSpacing = 0.dp,\n            keyboardButtonIconSpacing = 0.dp\n        )\n    )\n)"),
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

    # The dialog composables of ComposeComponents.kt, under the argument names their callers give them
    # (after the qualified names above have become plain calls).
    (ANY,) + call_args_renamed("MessagePanel", {
        "message": "text", "body": "text", "redMessage": "text", "messageBody": "text", "headerTitle": "title",
        "content": "supportingContent", "dialogButton": "supportingContent", "popupContent": "supportingContent",
        "rightAction": "supportingContent", "actionButton": "supportingContent", "confirmOption": "supportingContent",
        "footer": "supportingContent", "trailing": "supportingContent", "headerDetailsTitle": "supportingContent"}),
    (ANY,) + call_args_renamed("ConfirmDialogContent", {
        "confirmAction": "onConfirm", "onOkClicked": "onConfirm", "onConfirmClicked": "onConfirm",
        "confirmClick": "onConfirm", "cancelAction": "onCancel", "onCancelClicked": "onCancel",
        "onDismissClicked": "onCancel", "dismissClick": "onCancel", "confirmButtonText": "confirmText",
        "okButtonText": "confirmText", "cancelButtonText": "cancelText", "dismissButtonText": "cancelText",
        "closeButtonText": "cancelText", "confirmButtonColor": "confirmColor"}),
    # app.datetime.picker.ActionButton takes its label as title.
    (r"^app/closures/overview/OverviewContent\.kt$", r"\bActionButton\(\n(\s*)text = ", r"ActionButton(\n\1title = "),
    # The closure print dialog: its report kind is app.print.PrintType.
    (ANY, r"^import app\.printing\.PrintMode$", "import app.print.PrintType as PrintMode"),
    (r"^closures/interval/IntervalClosureScreen\.kt$",
     r"\bPrintDialog\(\n(\s*)mode = (.*)\n\s*textCommands = (.*)\n\s*doPrint = (.*)\n\s*closeDialog = (.*)\n\s*errorMessage = null,\n",
     r"PrintDialog(\n\1type = \2\n\1textCommands = \3\n\1onPrint = \4\n\1onCancel = \5\n"),
    # K0.a(false) { } hosts buttons without the minimum touch target: ContentHost.
    (r"^app/articles/pager/(ConfirmDialog|PickerDialogs)\.kt$", r"\bK0\.a\(false\) \{", "ContentHost(false) {"),
    (r"^app/articles/pager/(ConfirmDialog|PickerDialogs)\.kt$", r"^(package [\w.]+)$", r"\1\n\nimport app.ui.node.ContentHost"),
    (r"^app/velritra/ui/BillsTableJoinScreen\.kt$",) + call_args_renamed(
        "showNotice", {"notice": "text", "dismiss": "onClose", "okText": "buttonText"}),
    # ToolbarHost.kt declares Toolbar at top level; callers name the file or call it through it.
    (ANY, r"^import app\.ui\.components3\.ToolbarHost$", "import app.ui.components3.Toolbar"),
    (ANY, r"\bToolbarHost\.Toolbar\(", "Toolbar("),
    (ANY, r"(?<![\w.])ToolbarHost\(", "Toolbar("),
    # iconButton(onClick, null, 0) is the decompiled form of a call that keeps the other defaults.
    (ANY, r"\b(iconButton|IconButton)\((.+), null, 0\)$", r"\1(\2)"),
    # ThemedRows.kt declares its rows at top level.
    (ANY, r"^import ui\.components\.ThemedRows$",
     imports_of("ui.components", "ThemedRows", ["styledLabelValue", "themedLabelValue", "secondaryLabelValue"])),
    (ANY,) + qualified("ThemedRows"),
]
