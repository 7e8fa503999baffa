"""Route base types: every name below is app.routes.Route under another name (their routes are assigned to
Route values, NavOptionsBuilder.popUpToRoute and NavigationCommand.Destination), so their callers point at it.
routes.Route stays declared: it extends app.routes.Route and holds the start-up routes AppNavGraph registers."""

# (import, simple name, files that import it)
_ALIASES = [
    ("app.routes.AppRoute", "AppRoute", [
        "feature/country/CompanyCountry.kt",
        "feature/country/BusinessCountry.kt",
        "app/payment/error/TryAgainLater.kt",
        "app/payment/error/CallForAssistance.kt",
        "app/sync/settings2/SynchronizationRoute.kt",
        "distribution4/DistributionRoute.kt",
    ]),
    ("app.routes.NavigationRoute", "NavigationRoute", ["app/events/EventSink.kt", "app/events/EventSinkImpl.kt"]),
    ("app.routes.Destination", "Destination", ["sale/overview/usecase/NavigateToCheckoutUseCase.kt"]),
    ("app.routes.RouteCommand", "RouteCommand", ["sale/presentation/OnActionClickCoroutine.kt"]),
    ("routes.AppRoute", "AppRoute", ["sk/aldatra/kit/feature/sale/common/presentation/SaleRoute.kt"]),
    ("routes.NavRoute", "NavRoute", ["sk/aldatra/kit/feature/evvovio/common/presentation/EvvoVioRoute.kt"]),
    ("navigation.Route", "Route", ["sk/aldatra/kit/feature/auth/presentation/AuthRoute.kt"]),
]


def _files(paths):
    return "^(?:%s)$" % "|".join(p.replace(".", r"\.") for p in paths)


RULES = []
for _name, _simple, _paths in _ALIASES:
    RULES.append((_files(_paths), r"^import %s$" % _name.replace(".", r"\."), "import app.routes.Route"))
    if _simple != "Route":
        RULES.append((_files(_paths), r"\b%s\b" % _simple, "Route"))

RULES += [
    # Uses Route without importing it.
    (r"^app/home/HomeScreenViewModel\.kt$", r"^import app\.menu\.MainMenuItems$", "import app.menu.MainMenuItems\nimport app.routes.Route"),
    # ActivationsRoute.Mode under a flattened name.
    (r"^businesscountry/SelectBusinessCountryAction\.kt$", r"^import navigationroutes\.NavigationRoute$",
     "import activations.route.ActivationsRoute"),
    (r"^businesscountry/SelectBusinessCountryAction\.kt$", r"\bNavigationRoute\.ActivationsRouteMode\b", "ActivationsRoute.Mode"),
]
