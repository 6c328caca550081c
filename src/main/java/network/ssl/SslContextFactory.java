/*
 * Creates TLS SSLContext objects in two ways. The first uses a single TrustAllTrustManager as its
 * only trust manager. The second takes its key and trust managers from the single-certificate
 * store that KeyStoreLoader builds. The path variant opens the file, passes the stream to the
 * stream variant, and closes the stream once the context exists.
 */
package network.ssl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.io.FileUtils;

public class SslContextFactory {

    public static SSLContext createTrustAllContext() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext trustAllSslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null SecureRandom let the installed providers supply their
        // defaults; the given array holds the only trust manager.
        trustAllSslContext.init(null, new TrustManager[]{new TrustAllTrustManager()}, null);
        return trustAllSslContext;
    }

    public static SSLContext createContextFromStream(final InputStream stream) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, UnrecoverableKeyException, KeyManagementException {
        KeyStore keyStore = KeyStoreLoader.loadKeyStore(stream);
        KeyManagerFactory keyManager = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The store holds just a trusted certificate entry, so a null password is enough here, and
        // the key managers have no private key to present.
        keyManager.init(keyStore, null);
        KeyManager[] keyManagers = keyManager.getKeyManagers();
        TrustManagerFactory trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust managers built from this store accept peer chains that lead to the loaded
        // certificate.
        trustManager.init(keyStore);
        TrustManager[] trustManagers = trustManager.getTrustManagers();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers, trustManagers, new SecureRandom());
        return sslContext;
    }

    public static SSLContext createContextFromPath(String path) throws IOException, UnrecoverableKeyException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        File file = new File(path);
        // try-with-resources closes the stream after the context is built or on any exception;
        // commons-io throws FileNotFoundException when the path is missing or is a directory.
        try (InputStream stream = FileUtils.openInputStream(file)) {
            return createContextFromStream(stream);
        }
    }
}
