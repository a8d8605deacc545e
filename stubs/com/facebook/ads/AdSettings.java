/*
 * Stand-in for the Meta Audience Network ads SDK, which no registry here serves (see README).
 * No ad can be served here: test devices are remembered and change nothing.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
