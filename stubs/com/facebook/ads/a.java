// A stand-in for the Audience Network SDK's Ad interface (obfuscated name com.facebook.ads.a).
package com.facebook.ads;

public interface a {
}
