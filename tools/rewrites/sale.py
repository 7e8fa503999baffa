"""Call-site fixes for the sale part (bill building).

- app.billing5.NotAdded is the same "nothing was inserted" add result that the adder and the
  catalog call Failed (app/billing5/BillItemAdder.kt).
"""

RULES = [
    (r"^priceinput/PriceInputViewModel\.kt$", r"^import app\.billing5\.NotAdded$", "import app.billing5.Failed"),
    (r"^priceinput/PriceInputViewModel\.kt$", r"\bis NotAdded\b", "is Failed"),
]
