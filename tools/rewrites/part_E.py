# Call-site fixes for part E (order mode, payment kiosk, kiosk cash, coins and banknotes).
RULES = [
    # The intro pushes each route with no options: an empty builder, where EventSink.emitBlock takes no null.
    (r"^app/navigation2/IntroNavigatorForwarder\.kt$", r", null\)$", ") {}"),
    (r"^app/navigation2/IntroNavigatorForwarder\.kt$", r"with null options,", "with empty options,"),
]
# The price input's keyboard spacing is the theme's kioskKeyboardSpacing (already Dp).
RULES += [(r"^priceinput/PriceInputKt\.kt$", r"\bcustom\.keyboardHorizontalSpacing\b", "custom.kioskKeyboardSpacing.keyboardHorizontalSpacing")]
# The variable-symbol input is padded by the theme's input spacing (CustomSpacing holds no Dp itself).
RULES += [(r"^norvoto/NorvoToScreen\.kt$", r"\bLocalSpacing\.current\.custom\)", "LocalSpacing.current.custom.kioskKeyboardSpacing.inputHorizontalSpacing)")]
# The kiosk nav bar's buttons: the back action is the app's back arrow; the close action is the
# labelled text button of app.bills.ui3 (named textButton there).
NAVBAR = r"^app/payment/inactivity/NavBarKt\.kt$"
RULES += [
    (NAVBAR, r"^import app\.bills\.ui3\.IconOutlinedButton$", "import app.ui.navigation.BackButton"),
    (NAVBAR, r"^import app\.bills\.ui3\.TextButton$", "import app.bills.ui3.textButton"),
    (NAVBAR, r"\bIconOutlinedButton\(onClick, modifier, false, null\)", "Box(modifier) { BackButton(onClick) }"),
    (NAVBAR, r"\bTextButton\((stringResource\(\d+\)), onClick, modifier\)", r"textButton(\1, onClick, modifier)"),
]
