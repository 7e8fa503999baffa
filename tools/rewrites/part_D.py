"""Call sites of the table shape picker.

- The shape picker's click handlers take the internal table.action.TableAction, as PickTypeAction does: they are
  internal like it (public, they would expose an internal type).
"""

RULES = [
    (r"^app/actionbar/Pick(Circle|Square)Action\.kt$", r"^class Pick", "internal class Pick"),
]
