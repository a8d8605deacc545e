/*
 * Stand-in for the Meta Audience Network ads SDK, which no registry here serves (see README).
 * No ad can be served here: this is what a banner's load reports to its listener.
 */
package com.facebook.ads;

public class AdError {
}
