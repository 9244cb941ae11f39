/*
 * Holds the code, operation ID and phone number for completing phone auth; these serialize as
 * code, operation_id and phone_number.
 */
package com.privonor.lib_login.entity.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompleteAuthByPhoneBody(
    val code: String,
    @SerialName("operation_id") val operationId: String,
    @SerialName("phone_number") val phoneNumber: String
)
