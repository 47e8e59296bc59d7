/*
 * Gson model of a found account, mapping snake_case JSON keys onto properties.
 */
package com.garmelix.fresh.domain.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class FoundAccount(
      @SerializedName(value = "account_number") val accountNumber: String,
      @SerializedName(value = "emails")         val emails: List<String>,
      @SerializedName(value = "first_name")     val firstName: String,
      @SerializedName(value = "is_kate")        val isKate: Boolean,
      @SerializedName(value = "last_name")      val lastName: String,
      @SerializedName(value = "link_account_type") val linkAccountType: Int
)
