/*
 * Stand-in for the Meta Audience Network ads SDK, which no registry here serves (see README).
 * No ad can be served here: nothing is ever loaded.
 */
package com.facebook.ads;

public interface Ad {
}
