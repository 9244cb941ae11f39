/*
 * Checks that two login request bodies encode with kotlinx.serialization's default Json as objects
 * holding just their two declared JSON names, in declaration order.
 */
package com.privonor.lib_login.entity.request;

import static org.junit.Assert.assertEquals;

import kotlinx.serialization.json.Json;
import org.junit.Test;

public class LoginBodyTest {

    @Test
    public void bodiesSerialiseUnderTheirDeclaredJsonNames() {
        Json json = Json.Default;
        assertEquals("{\"action\":\"add\",\"user\":\"u1\"}",
                json.encodeToString(UpdateUserFriendsRequest.Companion.serializer(), new UpdateUserFriendsRequest("add", "u1")));
        assertEquals("{\"username\":\"a\",\"password\":\"b\"}",
                json.encodeToString(PasswordAuthBody.Companion.serializer(), new PasswordAuthBody("a", "b")));
    }
}
