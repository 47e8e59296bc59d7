package com.garmelix.fresh.data.api.entities

/**
 * DTO for a contact from the Fresh API.
 */
data class ApiContact(
    val id: String,
    val first_name: String,
    val last_name: String,
    val kate_number: String,
    val link_account_type: Int,
    val email: String,
    val email2: String,
    val home_fax: String,
    val work_fax: String,
    val home_phone: String,
    val mobile_phone: String,
    val work_phone: String,
    val work_mobile_phone: String,
    val home_street_address: String,
    val home_city: String,
    val home_state: String,
    val home_zip: String,
    val home_country: String,
    val company: String,
    val job_title: String,
    val department: String,
    val office: String,
    val work_street_address: String,
    val work_city: String,
    val work_state: String,
    val work_zip: String,
    val work_country: String,
    val title: String,
    val gender: String,
    val date_of_birth: String,
    val url: String,
    val extra_info: String,
    val groups: List<String>
)
