/*
 * Stand-in for Google Mobile Ads, which no registry here serves (see README): nothing is loaded.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
