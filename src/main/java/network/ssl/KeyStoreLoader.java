/*
 * Builds an in-memory PKCS12 trust store from one X.509 certificate read off a stream, which
 * SslContextFactory turns into key and trust managers.
 */
package network.ssl;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class KeyStoreLoader {
    public static KeyStore loadKeyStore(InputStream stream) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // generateCertificate reads one certificate; anything after the first in the stream is
        // left unread, and malformed input throws CertificateException.
        Certificate certificate = factory.generateCertificate(stream);
        Log.i("aaaaaaaaaaaaa",certificate.toString());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with a null stream initialises an empty store; calling setCertificateEntry on an
        // unloaded KeyStore throws KeyStoreException.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("trust", certificate);
        return keyStore;
    }
}
