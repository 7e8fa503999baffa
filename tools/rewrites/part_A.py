# Call-site fixes of the start, login, home, settings and app management.
RULES = [
    # colorPrimary is a member of the object ReasonColors.
    (r"^app/menu/MainMenuItems\.kt$", r"^import reason\.ui\.colorPrimary$", "import reason.ui.ReasonColors.colorPrimary"),
    # The relay of other kinds maps article rows (app.articles.data.MappingCollector, FlowCollector<Any?>).
    (r"^app/appmanagement/data/OperationsMapFlow\.kt$", r"^import app\.documents\.external\.MappingCollector$",
     "import app.articles.data.MappingCollector"),
    # The banknote parsers' byte helpers stand in app.banknote (app.util holds no BanknoteUtil).
    (r"^app/(support|cashier)/\w+\.java$", r"^import app\.util\.BanknoteUtil;$", "import app.banknote.BanknoteUtil;"),
    # The desugaring library's j$.util.Objects is java.util.Objects.
    (r"^app/support/MachineReqParser\.java$", r"^import j\$\.util\.Objects;$", "import java.util.Objects;"),
]
