/*
 * Renders one party as a clickable rounded card. First the company or person variant is mapped
 * into four shared pieces: title, subtitle, address and a list of detail lines. The layout then
 * shows the title and subtitle in a header row, a divider, and an address column beside a column
 * of detail lines. Clicking the card invokes the handler passed in.
 */
package app.customer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.R
import app.format.FormatDoubleUseCase
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import customer.model.CustomerAddress
import customer.model.Party
import customer.model.Party.PartyCompany
import customer.model.Party.PartyPerson

@Composable
internal fun CustomerDetails(
	customerData: Party,
	onClick: CustomerActionHandler,
	modifier: Modifier
) {
	// A person's title joins the non-null first and last names with a space, so "Ann" with a null
	// last name gives "Ann". If both names are null the result is an empty string rather than
	// null.
	val title: String? = when (customerData) {
		is PartyCompany -> customerData.data.name

		is PartyPerson -> {
			customerData.data.run {
				listOfNotNull(firstName, lastName).joinToString(" ")
			}
		}
	}

	val subtitle: String? = when (customerData) {
		is PartyCompany -> {
			// A company gets a subtitle only when its companyId is present, and the id is wrapped
			// in a resource string. A person's card number is used as it is.
			customerData.data.companyId?.let { stringResource(R.string.customer_company_id, it) }
		}

		is PartyPerson -> customerData.data.cardNumber
	}

	// Both variants are copied into one CustomerAddress, so the layout below treats companies and
	// persons alike.
	val address = when (customerData) {
		is PartyCompany -> {
			customerData.data.run {
				CustomerAddress(
					street = street,
					city = city,
					zip = zip,
					region = region,
				)
			}
		}

		is PartyPerson -> {
			customerData.data.run {
				CustomerAddress(
					street = street,
					city = city,
					zip = zip,
					region = region,
				)
			}
		}
	}

	// For a company, every null field is dropped, so a company with only an email shows a single
	// line. The discount is formatted and given a "%" suffix before it is placed in its resource
	// string.
	val lines: List<String> = when (customerData) {
		is PartyCompany -> {
			customerData.data.run {
				listOfNotNull(
					discountPercentage?.run {
						FormatDoubleUseCase.formatDouble(this, true)
							.plus("%")
					}?.let { stringResource(R.string.customer_company_discount_percentage, it) },
					phoneNumber,
					email,
					vat?.let { stringResource(R.string.customer_company_vat, it) },
					vatNumber?.let { stringResource(R.string.customer_company_vat_number, it) },
				)
			}
		}

		is PartyPerson -> {
			customerData.data.run {
				// A person's discount line is always present; a missing discount shows as 0.
				// It reuses the company resource string.
				listOfNotNull(
					FormatDoubleUseCase.formatDouble(discountPercentage ?: 0.0, true)
						.plus("%")
						.let { stringResource(R.string.customer_company_discount_percentage, it) },
					phoneNumber,
					email,
				)
			}
		}
	}


	// The corner size of 20 is a percentage of the card's size.
	Card(
		modifier = modifier.clickable(
			onClick = { onClick() }
		),
		shape = RoundedCornerShape(20),
	) {

		Column(
			modifier = Modifier.fillMaxWidth()
		) {

			Row(
				modifier = Modifier.padding(LocalSpacing.current.medium)
			) {
				// The title takes all width the subtitle leaves and is cut to one line with an
				// ellipsis. The subtitle keeps its natural width.
				Text(
					text = title ?: "",
					style = LocalExtendedTypography.current.material.h6,
					modifier = Modifier.weight(1f),
					overflow = TextOverflow.Ellipsis,
					maxLines = 1,
				)

				Text(
					text = subtitle ?: "",
					style = LocalExtendedTypography.current.subtitle,
					modifier = Modifier,
					maxLines = 1,
				)
			}

			Divider()

			Row(
				modifier = Modifier.padding(LocalSpacing.current.medium)
			) {
				Column(
					modifier = Modifier.weight(1f)
				) {
					// The address is destructured in the order street, city, zip, region.
					val (street, city, zip, region) = address
					// The address counts as present when any one of the four parts is non-empty.
					// Otherwise a single dash stands in for the whole block.
					val hasAddress = !street.isNullOrEmpty() ||
							!city.isNullOrEmpty() ||
							!zip.isNullOrEmpty() ||
							!region.isNullOrEmpty()

					if (hasAddress) {
						Text(
							text = street ?: "",
							style = LocalExtendedTypography.current.body4
						)

						// Zip and city are joined with a space, and only nulls are dropped. For
						// example, zip "1234" with a null city gives "1234", and the line is
						// skipped only when both are null.
						val zipAndCity = listOfNotNull(zip, city)
						if (zipAndCity.isNotEmpty()) {
							Text(
								text = zipAndCity.joinToString(" "),
								style = LocalExtendedTypography.current.body4
							)
						}

						// Street and region are always drawn once an address is present, as empty
						// text when null.
						Text(
							text = region ?: "",
							style = LocalExtendedTypography.current.body4,
						)
					} else {
						Text(
							text = "–",
							style = LocalExtendedTypography.current.body4
						)
					}
				}

				Column(
					modifier = Modifier.weight(1f)
				) {
					// One text per detail line, in the order the lines were built above.
					lines.forEach {
						Text(
							text = it,
							style = LocalExtendedTypography.current.body4
						)
					}
				}
			}
		}
	}
}
