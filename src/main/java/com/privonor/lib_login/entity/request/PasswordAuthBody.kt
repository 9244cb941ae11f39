/*
 * Holds a username and password pair that kotlinx.serialization can encode and decode.
 */
package com.privonor.lib_login.entity.request

import kotlinx.serialization.Serializable

@Serializable
data class PasswordAuthBody(
    val username: String,
    val password: String
)
