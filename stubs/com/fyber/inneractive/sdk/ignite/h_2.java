/*
 * Stand-in for a handler type of the Fyber (Inneractive) SDK, which no registry serves. The code
 * only passes it on, so it has no members.
 */
package com.fyber.inneractive.sdk.ignite;

public class h_2 {
}
