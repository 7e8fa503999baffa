"""Sale entry (add an article, PLU keypad, search, quantity, weighing).

The keyboard's actions and keys stand in app.keyboard under one set of names (KeyActions.kt,
KeyboardAction.NumberAction, KeyboardKey.CharacterKey / FunctionKey); files of several parts import
them under other names. Each import is pointed at the real name under the caller's alias, so the
bodies stay as they are. DisableSoftKeyboard { } is ui.text.ContentWrapper, which keeps the platform
soft keyboard closed around the on-screen keypad.
"""

_ALIASES = {
    "Clear": "app.keyboard.ClearAction",
    "ClearKey": "app.keyboard.ClearAction",
    "Backspace": "app.keyboard.DeleteAction",
    "BackspaceAction": "app.keyboard.DeleteAction",
    "Submit": "app.keyboard.EnterAction",
    "Confirm": "app.keyboard.EnterAction",
    "ConfirmKey": "app.keyboard.EnterAction",
    "Done": "app.keyboard.EnterAction",
    "Minus": "app.keyboard.HyphenAction",
    "MinusAction": "app.keyboard.HyphenAction",
    "Decimal": "app.keyboard.DecimalSeparatorAction",
    "DecimalAction": "app.keyboard.DecimalSeparatorAction",
    "DecimalPoint": "app.keyboard.DecimalSeparatorAction",
    "NumberAction": "app.keyboard.KeyboardAction.NumberAction",
    "CharacterKey": "app.keyboard.KeyboardKey.CharacterKey",
    "FunctionKey": "app.keyboard.KeyboardKey.FunctionKey",
    "DisableSoftKeyboard": "ui.text.ContentWrapper",
}

RULES = [
    (r".", r"^import app\.keyboard\.%s$" % name, "import %s as %s" % (target, name))
    for name, target in _ALIASES.items()
]

# The quantity inputs (sale/pluquantity, app/marking/quantity) stand on these two files:
# SectionDivider passes its line width under PaddedBox's name borderWidth, and bringIntoViewOnFocus
# uses the foundation's experimental bring-into-view requester.
RULES += [
    (r"^app/indicator/SectionDivider\.kt$", r"^(\s*)width = 0\.2F$", r"\1borderWidth = 0.2F"),
    (r"^app/common/presentation/FocusRequester\.kt$", r"^@Suppress\(\"UNCHECKED_CAST\"\)\n@Composable\nfun Modifier\.bringIntoViewOnFocus",
     "@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)\n@Suppress(\"UNCHECKED_CAST\")\n@Composable\nfun Modifier.bringIntoViewOnFocus"),
]

# The search's result (sale/search, sale/overview, app/articles/events): the chosen article's id is
# Article.ArticleId, and the public ArticleEvent.SearchArticleResult carries the result, so the result
# type is public.
RULES += [
    (r"^ordersale/result/ArticleSelectResult\.kt$", r"^import app\.article\.ArticleItem$",
     "import app.provider.articles.Article"),
    (r"^ordersale/result/ArticleSelectResult\.kt$", r"\bArticleItem\.Id\b", "Article.ArticleId"),
    (r"^ordersale/result/ArticleSelectResult\.kt$", r"^internal sealed interface ArticleSelectResult",
     "sealed interface ArticleSelectResult"),
]

# discount/DiscountKt.kt (the price lookups that BillItemAdder uses): the number and money formats
# stand in app.format.FormatDoubleUseCase.formatDouble and MonetaryFormatter.getMonetaryValueWithSymbol.
RULES += [
    (r"^discount/DiscountKt\.kt$", r"\bFormatDoubleUseCase\(", "FormatDoubleUseCase.formatDouble("),
    (r"^discount/DiscountKt\.kt$", r"\bMonetaryFormatter(\s*)\.formatWithSymbol\(",
     r"MonetaryFormatter\1.getMonetaryValueWithSymbol("),
]
