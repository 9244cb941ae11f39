/*
 * Holds the code, operation ID and email for completing email auth; the ID serializes as
 * operation_id.
 */
package com.privonor.lib_login.entity.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompleteAuthByEmailBody(
    val code: String,
    @SerialName("operation_id") val operationId: String,
    val email: String
)
