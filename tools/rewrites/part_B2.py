"""Call-site fixes of the item-action files: the price cards (app/pricing2) and the bill item's
predefined notes (app/vallalio)."""

ANY = r"."
PRICING2 = r"^app/pricing2/"
TYPOGRAPHY_FIELDS = dict(zip("abcdefghijklm", ["h1", "h2", "h3", "h4", "h5", "h6", "subtitle1", "subtitle2",
                                               "body1", "body2", "button", "caption", "overline"]))
COLORS_GETTERS = dict(zip("abcdefghijkl", ["background", "error", "onBackground", "onError", "onPrimary",
                                           "onSecondary", "onSurface", "primary", "primaryVariant", "secondary",
                                           "secondaryVariant", "surface"]))

RULES = [
    # The bill item's notes list: a query's one row (or none) each time it changes is database.observeOneOrNull.
    (r"^app/vallalio/usecase/BillItemNotesFlow\.kt$", r"^import app\.text\.TextBlock$",
     "import app.text.TextBlock\nimport database.observeOneOrNull"),
    (r"^app/vallalio/usecase/BillItemNotesFlow\.kt$", r"\.asQueryFlow\(\)\s*\.mapToOneOrNull\(", ".observeOneOrNull("),
    # The price cards write the theme's chains one member a line: the obfuscated Material members are
    # named as ui.py's rules name them on one line.
    (PRICING2, r"\b(Local\w*Typography\s*\.current\s*\.material\s*)\.([a-m])\b(?![\w(])",
     lambda m: m.group(1) + "." + TYPOGRAPHY_FIELDS[m.group(2)]),
    (PRICING2, r"\b(Local\w*Colors\s*\.current\s*\.material\s*)\.([a-l])(?:\(\)|\b(?![\w(]))",
     lambda m: m.group(1) + "." + COLORS_GETTERS[m.group(2)]),
    # Their LocalBorders.b is the rounded shape (border and clip) of a row, and LocalStrokes.width its line.
    (PRICING2, r"^import layout\.LocalBorders$", "import layout.LocalBorders\nimport app.dimens.LocalShapes"),
    (PRICING2, r"\bLocalBorders(\s*\.current\s*)\.b\b", r"LocalShapes\1.medium"),
    (PRICING2, r"\b(LocalStrokes\s*\.current\s*)\.width\b", r"\1.small"),
    (PRICING2, r"\bFontWeight\.r\b", "FontWeight.Medium"),
    # TextLayoutResult.d() is whether the text overflowed its lines.
    (PRICING2, r"\bit\.d\(\)", "it.hasVisualOverflow"),
]

RULES += [
    # The expandable price card: its colour (v0.ItemEntity) is the surface colour that SurfaceWithContent
    # takes, the quantity controls' states are QuantityControlsHidden/Visible, and the spacer that pushes
    # the price to the row's end is the row's spacer.
    (r"^app/pricing2/PriceCards\.kt$", r"^import v0\.ItemEntity$", "import androidx.compose.ui.graphics.Color as ItemEntity"),
    (r"^app/pricing2/PriceCards\.kt$", r"\bSurfaceContainer\(", "SurfaceWithContent("),
    (r"^app/pricing2/PriceCards\.kt$", r"\bQuantityControlsState\.Hidden\b", "QuantityControlsState.QuantityControlsHidden"),
    (r"^app/pricing2/PriceCards\.kt$", r"\bQuantityControlsState\.Quantity\b", "QuantityControlsState.QuantityControlsVisible"),
    (r"^app/pricing2/PriceCards\.kt$", r"^import app\.ui\.components\.PreviewColumnSpacer$",
     "import app.ui.components.PreviewRowSpacer as PreviewColumnSpacer"),
]

RULES += [
    # SelectionToggle's container is off (dimmed, its taps absorbed) while the toggle is hidden: the
    # lockable container of app.ui.selectable.
    (r"^app/pricing2/PriceCards\.kt$", r"^import app\.ui\.selectable\.SelectableContainer$", "import app.ui.selectable.SelectableButton"),
    (r"^app/pricing2/PriceCards\.kt$", r"\bSelectableContainer\(!isVisible\) \{", "SelectableButton(enabled = isVisible, onDisabledClick = {}) {"),
]
