"""Closure-domain call sites outside the closure part's own folders.

- closures/data builds ClosureEntity under the generated snake_case column names
  (closed_at_utc, sent_to_portal_at_utc, protocol_pairing_number).
- kotlinx.datetime.Instant's constructor is internal; a java.time.Instant becomes one through
  toKotlinInstant().
"""

RULES = [
    (r"^closures/data/InsertOpenClosure\.kt$", r"\bclosedAtUtc = null,", "closed_at_utc = null,"),
    (r"^closures/data/InsertOpenClosure\.kt$", r"\bsentToPortalAtUtc = null,", "sent_to_portal_at_utc = null,"),
    (r"^closures/data/InsertOpenClosure\.kt$", r"\bprotocolPairingNumber = null,", "protocol_pairing_number = null,"),
    (r"^closures/data/SetAsSent\.kt$", r"^import kotlinx\.datetime\.Instant$", "import kotlinx.datetime.toKotlinInstant"),
    (r"^closures/data/SetAsSent\.kt$", r"Instant\(Clock\.systemUTC\(\)\.instant\(\)\)", "Clock.systemUTC().instant().toKotlinInstant()"),
]
