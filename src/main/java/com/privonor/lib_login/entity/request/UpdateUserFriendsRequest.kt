/*
 * Serializable request pairing an action string with a user ID; the ID is serialized under the
 * name "user".
 */
package com.privonor.lib_login.entity.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserFriendsRequest(
    @SerialName("action")
    val action: String,
    @SerialName("user")
    val userId: String
)
