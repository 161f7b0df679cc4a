// A stand-in for the Audience Network SDK's AdError (obfuscated name com.facebook.ads.h); b() is
// the error message.
package com.facebook.ads;

public class h {
    private final String message;

    h(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
