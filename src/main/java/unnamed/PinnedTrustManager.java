/*
 * Trusts a server chain only when two checks pass: the platform's default trust manager accepts
 * it, and the first "CN=" component of the leaf certificate's issuer name hashes to one of a fixed
 * list of values. Client checks and the accepted-issuer list go straight to the platform manager.
 * That manager is looked up once, in the constructor, and kept for the object's lifetime.
 */
package unnamed;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PinnedTrustManager implements X509TrustManager {

	// hashCode() values of the accepted issuer "CN=..." components
	private static final int[] pinnedHashes = { 306265084, 943410953, -370598622, 1842888066, 379081966 };

	private X509TrustManager systemTrustManager = null;

	public PinnedTrustManager() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		TrustManagerFactory localTrustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the platform's default trusted certificates.
		localTrustManagerFactory.init((KeyStore) null);
		TrustManager[] tm = localTrustManagerFactory.getTrustManagers();

		if (tm.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}

		// Only the first manager is kept; the cast throws ClassCastException if it is not an
		// X509TrustManager.
		systemTrustManager = (X509TrustManager) tm[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		boolean verfiyResult = false;
		if (chain == null || chain.length <= 0) {
			throw new CertificateException();
		}
		// Runs before the name check, so a chain that fails normal validation throws here and its
		// issuer is never hashed.
		systemTrustManager.checkServerTrusted(chain, authType);
		// getName gives RFC 2253 form. For example, "CN=Some CA,O=Org,C=US" splits into three
		// components, and the first one that contains "CN=" is hashed.
		String issuerDN = chain[0].getIssuerX500Principal().getName();
		String[] array = issuerDN.split(",");
		// If no component contains "CN=", ret stays 0, which matches none of the listed values, so
		// the chain is rejected.
		int ret = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i].contains("CN=")) {
				ret = array[i].hashCode();
				break;
			}
		}

		for (int hash : pinnedHashes) {
			if (hash == ret) {
				verfiyResult = true;
				break;
			}
		}
		if (!verfiyResult) {
			throw new CertificateException();
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}

}
