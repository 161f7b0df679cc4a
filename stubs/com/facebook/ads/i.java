// A stand-in for the Audience Network SDK's AdListener (obfuscated name com.facebook.ads.i):
// a(Ad) loaded, a(Ad, AdError) error, b(Ad) clicked, c(Ad) impression logged.
package com.facebook.ads;

public interface i {
    void a(a ad);

    void a(a ad, h error);

    void b(a ad);

    void c(a ad);
}
