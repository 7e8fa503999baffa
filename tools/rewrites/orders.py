"""Orders, mobile waiter, printers and payment (wave 4 part "orders").

- db.ShopScopedOrderNumberEntity is the declared app.billing2.ShopScopedOrderNumberEntity.
- MonetaryFormatter.formatMonetary(MonetaryFormatter.instance|DEFAULT, x) is the decompiler's static form
  of the object's MonetaryFormatter.formatMonetary(x), and so is MonetaryFormatter.instance.formatMonetary(x);
  its parameter is value (most callers), also named monetaryAmount.
"""

RULES = [
    (r"^bills/data/GetLastShopScopedOrderNumber\.kt$", r"^import db\.ShopScopedOrderNumberEntity$",
     "import app.billing2.ShopScopedOrderNumberEntity"),
    (r".*\.kt$", r"\bMonetaryFormatter\.formatMonetary\(\s*MonetaryFormatter\.(?:instance|DEFAULT),\s*",
     "MonetaryFormatter.formatMonetary("),
    (r".*\.kt$", r"\bMonetaryFormatter\.instance(?:!!)?\.formatMonetary\(", "MonetaryFormatter.formatMonetary("),
    (r".*\.kt$", r"\bMonetaryFormatter\.formatMonetary\(\s*monetaryAmount\s*=", "MonetaryFormatter.formatMonetary(value ="),
]
