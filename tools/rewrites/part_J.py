"""Call-site fixes of the shared UI: AppTheme, the theme locals under the other names that
callers give them, and the dialog header that callers name showDialog."""
import re

ANY = r"."
THEME_PACKAGES = (r"(?:app\.kiosk\.theme(?:\.local)?|app\.kiosk\.ui|theme|dimens|layout|app\.paragon\.theme|app\.theme"
                  r"|app\.ui\.theme|app\.typography|app\.app\.dimens|dimensions|app\.dimens)")
# The theme locals of app.dimens (ThemeKt.kt), under the names that callers import them by.
LOCAL_ALIASES = {
    "LocalExtendedColors": ["LocalAppColors", "LocalColors", "LocalKioskColors"],
    "LocalExtendedTypography": ["LocalAppTypography", "LocalKioskTypography", "LocalTypography"],
    "LocalSpacing": ["LocalAppSpacing", "LocalKioskSpacing"],
    "LocalBorders": ["LocalKioskBorders", "LocalBorderWidths", "LocalStrokes"],
    "LocalShapes": ["LocalKioskShapes", "LocalAppShapes"],
    "LocalDimensions": ["LocalAppDimensions", "LocalAppDimens", "LocalDimens", "LocalAppSizes", "LocalIconSizes",
                        "LocalImageSizes", "LocalComponentSizes"],
}

RULES = [
    # AppTheme (app.ui.theme) is one object, whatever package callers import it from.
    (r"^app/download/ui/DownloadScreenKt\.kt$", r"^import app\.ui\.theme\.AppTheme$", "import app.dimens.Theme as AppTheme"),
    (ANY, r"^import (?:theme|app\.theme|app\.kiosk\.theme)\.AppTheme$", "import app.ui.theme.AppTheme"),
    (ANY, r"\bAppTheme(\s*)\.(colors|typography|shapes|spacing|dimens)\(\)", r"AppTheme\1.\2"),
    (ANY, r"\bAppTheme\.colors\.scheme\.", "AppTheme.colors.material."),
    # LocalAppTheme.current is Material's theme.
    (ANY, r"^import app\.ui\.theme\.LocalAppTheme$", "import androidx.compose.material.MaterialTheme"),
    (ANY, r"\bLocalAppTheme\.current\.", "MaterialTheme."),
    (ANY, r"^import dimensions\.DimensionTokens$", "import app.dimens.DimensionTokens"),
    (ANY, r"^import %s\.LocalDimensions$" % THEME_PACKAGES, "import app.dimens.LocalDimensions"),
] + [
    (ANY, r"^import %s\.%s$" % (THEME_PACKAGES, alias), "import app.dimens.%s as %s" % (local, alias))
    for local, aliases in LOCAL_ALIASES.items() for alias in aliases
] + [
    # The dialog header (app.ui.dialog.showDialog with a title): its title slot under other names.
    (r"^overview/ui/OverviewComponents\.kt$", r"^(\s*)sheetBody = \{", r"\1title = {"),
]

RULES += [
    # Modifier.streamPadding is Compose's padding (the same start/top/all arguments).
    (ANY, r"^import app\.common\.presentation\.streamPadding$", "import androidx.compose.foundation.layout.padding"),
    (ANY, r"\.streamPadding\(", ".padding("),
    # ThemeLocals.LocalColors is the extended colours (ui.py then imports it).
    (ANY, r"\bThemeLocals\.LocalColors\b", "ThemeLocals.LocalExtendedColors"),
    # StatusRow keeps Material's typography in a local; h is its subtitle2, as for the theme's callers.
    (r"^app/invoices/reference/StatusRow\.kt$", r"\btypography\.h\b", "typography.subtitle2"),
]

# Helpers that callers import from app.flow at top level stand as members of its objects (or in
# app.compose); an object's members are imported by name.
FLOW_MEMBERS = {"TimeUtils": ["formatDate", "fromMillis", "parseCompact", "formatFullDateTime", "formatInstantDateTime",
                              "formatTime", "formatLocalDate", "padTwo", "elapsedSince"],
                "NumberUtils": ["writeFully", "isZero", "approxGreaterOrEqual"],
                "CoreUtils": ["randomUuid"]}
RULES += [(ANY, r"^import app\.(?:flow|coroutines)\.stateInWhileSubscribed$", "import app.compose.stateInWhileSubscribed")] + [
    (ANY, r"^import app\.(?:flow|datetime)\.%s$" % name, "import app.flow.%s.%s" % (holder, name))
    for holder, names in FLOW_MEMBERS.items() for name in names
]

# The download dialog's header confirms (retries the download): app.ui.dialog.ConfirmHeader.
RULES += [
    (r"^app/documents/ui2/DownloadDialogKt\.kt$", r"^import app\.ui\.dialog\.showDialog$", "import app.ui.dialog.ConfirmHeader"),
    (r"^app/documents/ui2/DownloadDialogKt\.kt$", r"\bshowDialog\(\n(\s*)positiveButtonClick =", r"ConfirmHeader(\n\1positiveButtonClick ="),
]

# VerticalCardList is app.ui.components.ResponsiveGrid: its cell size is columns, its fixed column count
# columnCount, and filling the row is autoColumns.
RULES += [
    (ANY, r"^import app\.ui\.components\.VerticalCardList$", "import app.ui.components.ResponsiveGrid"),
    (r"^app/articles3/ArticleList\.kt$",
     r"\bVerticalCardList\(\n(\s*)cellSize = (.*)\n\s*columns = (.*)\n\s*fillRows = ",
     r"ResponsiveGrid(\n\1columns = \2\n\1columnCount = \3\n\1autoColumns = "),
    (r"^app/billing/ui/BillItemsScreen\.kt$", r"\bVerticalCardList\(", "ResponsiveGrid("),
    (r"^app/billing/ui/BillItemsScreen\.kt$", r"\bautofillMaxChildSize = ", "autoColumns = "),
    (ANY, r"^import app\.util\.randomUuid$", "import app.flow.CoreUtils.randomUuid"),
]

# The preview spacers stand in app.ui.components.
RULES += [(ANY, r"^import components\.(Preview\w+)$", r"import app.ui.components.\1")]

# StateScreen calls the date and time picker of app.datetime.picker without importing it.
RULES += [(r"^app/closures/overview/StateScreen\.kt$", r"^(package [\w.]+)$", r"\1\n\nimport app.datetime.picker.showDateTimePicker")]

# The number input's spacing is the theme's kioskKeyboardSpacing (the same two members, already Dp).
RULES += [(r"^app/ui/numberinput/NumberInput\.kt$", r"\bcustom\.numberInput\.(\w+)\.dp\b", r"custom.kioskKeyboardSpacing.\1")]

# The customer form's text fields scroll into view when focused: DetectDragOrCancelKt.filterIbanField(modifier,
# composer) is app.common.presentation's Modifier.bringIntoViewOnFocus(), on the full-width modifier.
ADDRESS_FIELDS = r"^app/address/\w+FieldItem\.kt$"
RULES += [
    (ADDRESS_FIELDS, r"^import app\.ui\.compose\.DetectDragOrCancelKt$",
     "import app.common.presentation.bringIntoViewOnFocus\nimport androidx.compose.foundation.layout.fillMaxWidth"),
    (ADDRESS_FIELDS, r"\bDetectDragOrCancelKt\.filterIbanField\(\s*androidx\.compose\.foundation\.layout\.i_2\.e\(Modifier, 1\.0f\),\s*p2,\s*\)",
     "Modifier.fillMaxWidth(1.0f).bringIntoViewOnFocus()"),
]

# TinySpacing is the small vertical spacer of app.ui.components (PreviewTinySpacing).
RULES += [(ANY, r"^import app\.ui\.components\.TinySpacing$", "import app.ui.components.PreviewTinySpacing as TinySpacing")]

# dataOrNull is app.flow's LoadState.getOrNull (the Success's data, else null).
RULES += [(ANY, r"^import app\.flow\.dataOrNull$", "import app.flow.getOrNull as dataOrNull")]

# One component under the other names that callers import it by.
SAME_AS = {
    "app.ui.components3.LoadingIndicator": ["ui.loading.LoadingIndicator", "app.ui.components3.LoadingOverlay",
                                            "app.ui.components3.ToolbarProgress"],
    "app.ui.buttons.CloseButton": ["app.ui.navigation.CloseButton"],
    "app.ui.navigation.BackButton": ["app.ui.navigation.BackIconButton"],
    "app.ui.components.PlaceholderText": ["app.ui.components.ComponentText"],
    "app.ui.dialog.DialogButtons": ["app.ui.result.DialogButtons"],
    "androidx.compose.material.TopAppBar": ["app.ui.components.ContentTopAppBar"],
    "app.ui.topbar.TopAppBar": ["app.ui.components.TitleTopAppBar"],
    "app.ui.spacing.HorizontalSpacer": ["ui.spacers.HorizontalSpacer"],
    "app.ui.dialog.DialogButton": ["app.ui.buttons.DialogButton"],
    # A row of a label (string resource) and its value at the end.
    "app.ui.components.LabeledValueRow": ["app.ui.components.LabeledValue"],
    "app.ui.components2.outlinedTextButton": ["app.ui.buttons.outlinedTextButton"],
    "androidx.compose.material.Card": ["app.ui.components.Card"],
    # A dialog window around content that brings its own buttons.
    "app.ui.components.ContentBox": ["app.ui.dialog.DialogBox"],
    "app.ui.selectable.SelectableSurface": ["app.ui.selectable.SelectableItem"],
    # Button colours of one fixed pair per enabled state.
    "app.ui.components2.FixedButtonColors": ["app.ui.components2.KeyButtonColors"],
    # A date (or time) shown as text that opens its picker on a tap.
    "ui.datetime.DateText": ["app.ui.components.DateText"],
    "ui.datetime.TimeText": ["app.ui.components.TimeText"],
    "app.ui.spacing.VerticalSpacer": ["app.ui.spacers.VerticalSpacer", "app.ui.layout.ContentSpacer"],
    # A plain horizontal rule between sections.
    "androidx.compose.material.Divider": ["app.ui.dividers.Divider", "app.ui.common.SectionDivider",
                                          "app.ui.common.HorizontalSectionDivider", "app.ui.components.SectionDivider",
                                          "ui.dividers.AppDivider", "app.components.AppDivider", "app.ui.dividers.LineDivider",
                                          "app.ui.components.ContentDivider", "app.ui.components.PanelDivider"],
}
RULES += [
    (ANY, r"^import %s$" % re.escape(alias), "import %s as %s" % (real, alias.rsplit(".", 1)[1]))
    for real, aliases in SAME_AS.items() for alias in aliases
]

# SubmitOnEnterModifier is app.compose's submitOnEnter (typed characters handed on at Enter), which
# callers apply as a composed factory or chain with then().
RULES += [
    (ANY, r"^import app\.compose\.SubmitOnEnterModifier$", "import app.compose.submitOnEnter"),
    (ANY, r"\.composed\(factory = SubmitOnEnterModifier\(onSubmit = (\w+)\)\)", r".submitOnEnter(onSubmit = \1)"),
    (ANY, r"\.then\(SubmitOnEnterModifier\(([\w:]+)\)\)", r".submitOnEnter(\1)"),
]

# showToast is a member of app.ui.toast.ToastMessenger, called on the messenger.
RULES += [
    (r"^sale/marking/overview/AddArticleToBillContinuation\.kt$", r"^import app\.ui\.toast\.showToast\n", ""),
    (r"^sale/marking/overview/AddArticleToBillContinuation\.kt$", r"\bshowToast\(delegate\.validator, ", "delegate.validator.showToast("),
]

# SelectableItemList is app.ui.components2.ChoiceGroup (a radio list with the selected item and a label
# per item), whose parameters are named selected and getItemLabel.
_REASON_FIELD = r"^app/reason/ui/StatefulTextFieldKt\.kt$"
RULES += [
    (_REASON_FIELD, r"^import app\.ui\.components2\.SelectableItemList$", "import app.ui.components2.ChoiceGroup as SelectableItemList"),
    (_REASON_FIELD, r"^(\s*)selectedItem = state\.selectedReason,", r"\1selected = state.selectedReason,"),
    (_REASON_FIELD, r"^(\s*)inputTypeLabelProvider = InputTypeLabelProvider\(state\),", r"\1getItemLabel = InputTypeLabelProvider(state),"),
]

# The kiosk checkout's screen is app.payment.inactivity.Screen: back, and the user's touches (which
# restart the inactivity timer).
_KIOSK_CHECKOUT = r"^checkout3/CheckoutScreenKt\.kt$"
RULES += [
    (_KIOSK_CHECKOUT, r"^import layout\.Screen$", "import app.payment.inactivity.Screen"),
    (_KIOSK_CHECKOUT, r"^(\s*)onBack = \{ onAction\(CheckoutAction\.NavigateBack\) \},\n(\s*)onUserInteraction = ",
     r"\1onBackButtonClick = { onAction(CheckoutAction.NavigateBack) },\n\2onInactivity = "),
    # The view model observes the screen's lifecycle (app.compose's ObserveLifecycle).
    (ANY, r"^import app\.compose\.LifecycleObserverEffect$", "import app.compose.ObserveLifecycle as LifecycleObserverEffect"),
    # Padding of any sides, each optional (app.common.presentation's optionalPadding).
    (ANY, r"^import app\.ui\.modifier\.flexiblePadding$", "import app.common.presentation.optionalPadding as flexiblePadding"),
]

# An image from a drawable resource is app.imageloader.ImageSource's Factory.fromResId (its constructor
# is private), drawn through rememberPainter.
RULES += [
    (ANY, r"\bImageSource\((?:resId|drawableRes|drawable) = ([\w.]+)\)", r"ImageSource.Factory.fromResId(\1)"),
    (ANY, r"\bImageSource\((R\.drawable\.\w+)\)", r"ImageSource.Factory.fromResId(\1)"),
    (ANY, r"(ImageSource\.Factory\.fromResId\([\w.]+\))\.painter(?:\(\))?", r"\1.rememberPainter()"),
]

# Material's Colors has no outline: the theme's outline colour is the extended colours' own.
RULES += [(ANY, r"\bLocalExtendedColors\.current\.material\.outline\b", "LocalExtendedColors.current.outline")]

# An ActionVariant's members are imported through its group; a resource text is ui.resources.StringResource.
RULES += [
    (ANY, r"^import ui\.common\.(Default|SingleActionOnly)(SingleActionVariant)$", r"import ui.common.ActionVariant.SingleActionVariant.\1\2"),
    (ANY, r"^import ui\.resources\.LabelText$", "import ui.resources.StringResource as LabelText"),
]

# A bill item's dialog header is layout's BillItem.toBillItemHeader.
RULES += [
    (ANY, r"^import layout\.SaleItemHeaderFactory$", "import layout.toBillItemHeader"),
    (ANY, r"\bSaleItemHeaderFactory\.create\((\w+)\)", r"\1.toBillItemHeader()"),
]

# The home screen's bill lists its items with app.ui.products' ProductRow (the file ProductCard.kt), whose
# name and struck-through (cancelled) flag it passes as title and showStruckThrough.
_HOME_ITEMS = r"^app/home2/ListItemContent\.kt$"
RULES += [
    (_HOME_ITEMS, r"^import app\.ui\.products\.ProductCard$", "import app.ui.products.ProductRow"),
    (_HOME_ITEMS, r"\bProductCard\.ProductRow\(", "ProductRow("),
    (_HOME_ITEMS, r"^(\s*)title = ", r"\1name = "),
    (_HOME_ITEMS, r"^(\s*)showStruckThrough = ", r"\1isCancelled = "),
]

# StyledTextButton's fill is its backgroundColor and its text style its style; some callers name them
# color and textStyle.
def _nested(depth):
    inner = r"[^()]*"
    for _ in range(depth):
        inner = r"(?:[^()]|\(%s\))*" % inner
    return inner


def _button_args(renames):
    return lambda m: _rename_args(m.group(0), renames)


def _rename_args(text, renames):
    out, depth, start = [], 0, True
    i = 0
    while i < len(text):
        c = text[i]
        if depth == 1 and start:
            arg = re.match(r"(\s*)(\w+)(\s*=(?!=))", text[i:])
            if arg and arg.group(2) in renames:
                out.append(arg.group(1) + renames[arg.group(2)] + arg.group(3))
                i += arg.end()
                start = False
                continue
        if c in "([{":
            depth += 1
        elif c in ")]}":
            depth -= 1
        start = depth == 1 and c in "(,"
        out.append(c)
        i += 1
    return "".join(out)


RULES += [
    (ANY, r"\bStyledTextButton\(%s\)" % _nested(4), _button_args({"color": "backgroundColor", "textStyle": "style"})),
    (ANY, r"\b[oO]utlinedTextButton\(%s\)" % _nested(4), _button_args({"textStyle": "style"})),
]

# Dialogs that name ContentBox without an import use app.ui.components' ContentBox.
RULES += [
    (r"^(app/coin/ui/ConfirmationDialogKt|app/articles/pager/ErrorDialog)\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport app.ui.components.ContentBox"),
]

# An info message's dialog is app.ui.result's showResultDialog (the message, and the result's handler).
_QUANTITY_DIALOGS = r"^app/sale/selectquantity/SelectQuantityDialogs\.kt$"
RULES += [
    (_QUANTITY_DIALOGS, r"^import ui\.dialog\.InfoMessageDialog$", "import app.ui.result.showResultDialog"),
    (_QUANTITY_DIALOGS, r"\bInfoMessageDialog\(\n(\s*)state = ", r"showResultDialog(\n\1infoMessage = "),
    (_QUANTITY_DIALOGS, r"^(\s*)onAction = \{ result ->\n(\s*)viewModel\.onAction\(\n(\s*)SelectBillItemQuantityToMoveDialogActions\.InfoMessageResult",
     r"\1onResult = { result ->\n\2viewModel.onAction(\n\3SelectBillItemQuantityToMoveDialogActions.InfoMessageResult"),
]

# A number with two decimals, trailing zeros dropped on request: app.format's FormatDoubleUseCase.
RULES += [
    (ANY, r"^import app\.flow\.FormatDoubleUseCase$", "import app.format.FormatDoubleUseCase"),
    (ANY, r"\bFormatDoubleUseCase\.format\(([\w.]+), trimZeros = (\w+)\)", r"FormatDoubleUseCase.formatDouble(\1, \2)"),
]

# ui.datetime's DateText and TimeText take their click as onClick.
RULES += [
    (ANY, r"\bDateText\(%s\)" % _nested(4), _button_args({"onDateSelectorClick": "onClick"})),
    (ANY, r"\bTimeText\(%s\)" % _nested(4), _button_args({"onTimeSelectorClick": "onClick"})),
]
