/*
 * Supplies TLS sockets for Apache HttpClient from its own TLS context, whose trust manager checks
 * server chains against the platform's default trust store. Both constructors pass the trust store
 * to the parent and then initialise sslContext with that trust manager; the second constructor
 * also passes the given key managers. Both createSocket overrides draw their sockets from
 * sslContext's factory rather than from the parent.
 */
package com.alsania.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory  extends SSLSocketFactory {

    /**
     * Initialised after the super call and before the rest of each constructor body; it becomes
     * usable only after the init call, which both constructors make.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        final X509TrustManager systemTrust = defaultTrustManager();
        TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // A missing or empty chain or auth type is rejected with an
                // IllegalArgumentException before any validation takes place.
                if (chain == null || chain.length == 0)
                    throw new IllegalArgumentException("parameter is not used");
                if (authType == null || authType.length() == 0)
                    throw new IllegalArgumentException("parameter is not used");

                try {
                    // Any failure from the platform check, including a runtime exception, is
                    // turned into a CertificateException, so callers see one exception type but
                    // lose the original cause.
                    systemTrust.checkServerTrusted(chain, authType);
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // Null key managers and a null SecureRandom make the context fall back to the provider's
        // defaults for those; only the trust manager is set here.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    public MySSLSocketFactory(KeyManager[] cs, KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        super(truststore);

        final X509TrustManager systemTrust = defaultTrustManager();
        TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                if (chain == null || chain.length == 0)
                    throw new IllegalArgumentException("parameter is not used");
                if (authType == null || authType.length() == 0)
                    throw new IllegalArgumentException("parameter is not used");
                try {
                    systemTrust.checkServerTrusted(chain, authType);
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // Here cs supplies the key managers, which lets the connection present client credentials
        // when the server asks for them.
        sslContext.init(cs, new TrustManager[] { tm }, null);
    }

    // Platform trust manager that validates the server chain against the system CAs
    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore makes the factory use the platform's default CA store;
        // the first X509TrustManager it returns is the one used.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        // Wraps an already connected socket, such as a tunnel through a proxy, in TLS for the
        // given host and port; when autoClose is set, closing the TLS socket also closes the
        // underlying one.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    public Socket createSocket() throws IOException {
        // Returns an unconnected TLS socket from the same context, which the caller then connects.
        return sslContext.getSocketFactory().createSocket();
    }

}
