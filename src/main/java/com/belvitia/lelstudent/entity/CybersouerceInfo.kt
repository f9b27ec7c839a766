/*
 * Holds billing and transaction values as plain strings, each defaulting to empty. An instance can
 * therefore be built with no arguments and then filled one field at a time.
 */
package com.belvitia.lelstudent.entity

/**
 * As a data class, equality, hashing and copy cover all eighteen fields.
 */
data class CybersouerceInfo(
        var unsigned_field_names: String = "",
        var amount: String = "",
        var bill_to_address_postal_code: String = "",
        var signature: String = "",
        var bill_to_address_state: String = "",
        var transaction_uuid: String = "",
        var locale: String = "",
        var transaction_type: String = "",
        var bill_to_email: String = "",
        var signed_field_names: String = "",
        var reference_number: String = "",
        var bill_to_address_country: String = "",
        var bill_to_address_line1: String = "",
        var profile_id: String = "",
        var access_key: String = "",
        var bill_to_address_city: String = "",
        var currency: String = "",
        var signed_date_time: String = ""
)
