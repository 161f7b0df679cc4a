// A stand-in for the key library: it holds no key, so RsaDecryptor.decryptString cannot decrypt
// (an empty key fails with InvalidKeySpecException).
package com.nordetix.lckey;

public class KeyProvider {
    public String getPrivateKey() {
        return "";
    }
}
