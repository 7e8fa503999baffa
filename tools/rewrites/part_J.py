"""Call-site fixes of part J (the shared UI): AppTheme, the theme locals under the other names that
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
    "app.ui.spacing.VerticalSpacer": ["app.ui.spacers.VerticalSpacer", "app.ui.layout.ContentSpacer"],
    # A plain horizontal rule between sections.
    "androidx.compose.material.Divider": ["app.ui.dividers.Divider", "app.ui.common.SectionDivider",
                                          "app.ui.common.HorizontalSectionDivider", "app.ui.components.SectionDivider",
                                          "app.ui.components.ContentDivider", "app.ui.components.PanelDivider"],
}
RULES += [
    (ANY, r"^import %s$" % re.escape(alias), "import %s as %s" % (real, alias.rsplit(".", 1)[1]))
    for real, aliases in SAME_AS.items() for alias in aliases
]
