/*
 * The platform manager is resolved once, during class initialisation, and shared by every
 * instance. Each method passes its arguments to that manager and returns, or throws, whatever it
 * does.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Each check defers to the platform's default trust manager, as AllowAllHostnameVerifier defers to the
 * default host name verifier.
 */
class TrustAllManager implements X509TrustManager {
    private static final X509TrustManager DEFAULT_MANAGER = defaultManager();

    /**
     * A null KeyStore selects the platform's default trusted certificates, and only the first
     * returned manager is used. A GeneralSecurityException becomes IllegalStateException, which
     * during static initialisation surfaces as ExceptionInInitializerError on first use of the
     * class.
     */
    private static X509TrustManager defaultManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException
    {
        DEFAULT_MANAGER.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException
    {
        DEFAULT_MANAGER.checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return DEFAULT_MANAGER.getAcceptedIssuers();
    }
}
