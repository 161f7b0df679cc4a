// A stand-in for the Audience Network SDK's NativeAd.Image (obfuscated name com.facebook.ads.ac).
package com.facebook.ads;

public class ac {
    ac() {
    }
}
