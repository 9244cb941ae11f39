/*
 * Serializable body carrying a single phone number, serialized under the name "phone_number".
 */
package com.privonor.lib_login.entity.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserPhoneBody(
    @SerialName("phone_number")
    val phoneNumber: String
)
