/*
 * Stand-in for the Meta Audience Network ads SDK, which no registry here serves (see README).
 * No ad can be served here: adding a test device changes nothing.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceId) {
    }
}
