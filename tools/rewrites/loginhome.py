# Call-site fixes for the login-home part (wave 5).
RULES = [
    # The menu tints are Compose colours; graphics.ColorFactory.color(argb) is Color(argb).
    (r"^app/paragon/theme/ParagonColors\.kt$", r"^import graphics\.ColorFactory$",
     "import androidx.compose.ui.graphics.Color"),
    (r"^app/paragon/theme/ParagonColors\.kt$", r"\bColorFactory\.color\(", "Color("),
    # The top bars' status indicator is the network status icon (connectivity.viewmodel).
    (r"^(app/auth/flow/LoginScreenSingletons|app/cashier2/AppBarSlotsKt|app/settings/compose/TopBarKt)\.kt$",
     r"^import (app\.cashier2|app\.ui\.status)\.StatusIndicator$",
     "import connectivity.viewmodel.NetworkStatusIconFromViewModel as StatusIndicator"),
    # The login screen's view model is app.auth.flow.LoginScreenViewModel (the fuller copy of the first
    # commit's AuthViewModel, which its coroutines extend); the screen's callbacks go to it.
    (r"^sk/aldatra/kit/feature/auth/presentation/(Back|Cancel|Confirm|Result)Lambda\.kt$",
     r"^(package [\w.]+\n)", r"\1\nimport app.auth.flow.LoginScreenViewModel\n"),
    (r"^sk/aldatra/kit/feature/auth/presentation/(Back|Cancel|Confirm|Result)Lambda\.kt$",
     r"\bviewModel: AuthViewModel\b", "viewModel: LoginScreenViewModel"),
]
