/*
 * Maps company and person customer view rows into the CompanyCustomer and PersonCustomer models,
 * either one row at a time or a whole list at once. Each column is copied by name into its model
 * field, with no checks or defaults added.
 */
package app.order

import app.billing2.CompanyCustomerViewEntity
import app.billing2.PersonCustomerViewEntity
import customer.CompanyCustomer
import customer.PersonCustomer

/**
 * Address-book rows as the customer screens and bills see them; the view's row id becomes the
 * customer's id.
 */
fun toDto(entity: CompanyCustomerViewEntity): CompanyCustomer = CompanyCustomer(
    id = entity.view_row_id,
    addressId = entity.address_id,
    branchNumber = entity.branch_number,
    name = entity.name,
    phoneNumber = entity.phone_number,
    email = entity.email,
    discountPercentage = entity.discount_percentage,
    street = entity.street,
    city = entity.city,
    zip = entity.zip,
    region = entity.region,
    companyId = entity.company_id,
    vat = entity.vat,
    vatNumber = entity.vat_number,
    countryCode = entity.country_code,
)

/**
 * Keeps the rows' order and count, so an empty list maps to an empty list.
 */
fun List<CompanyCustomerViewEntity>.toDtoList(): List<CompanyCustomer> = map(::toDto)

/**
 * The id takes the view row id. customer_id and customer_number are carried separately, each in
 * its own field.
 */
fun PersonCustomerViewEntity.toOrderDto(): PersonCustomer = PersonCustomer(
    id = view_row_id,
    customerId = customer_id,
    customerNumber = customer_number,
    firstName = first_name,
    lastName = last_name,
    phoneNumber = phone_number,
    email = email,
    discountPercentage = discount_percentage,
    externalId = external_id,
    addressId = address_id,
    cardNumber = card_number,
    street = street,
    city = city,
    zip = zip,
    region = region,
)

/**
 * The person counterpart of toDtoList: it calls toOrderDto on each row, in order.
 */
fun List<PersonCustomerViewEntity>.toOrderDtoList(): List<PersonCustomer> = map { it.toOrderDto() }
