/*
 * Wraps an SSLContext initialised with a PinnedTrustManager and forwards every socket-creating
 * call to that context's socket factory, so each TLS handshake made through it is judged by the
 * pinned trust manager. HttpConnector installs it on connections to selected hosts. The two cipher
 * suite queries are answered here with null and are not delegated.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class PinnedSocketFactory extends SSLSocketFactory {

	/**
	 * Built during field initialisation, before the constructor body runs, so init there finds an
	 * existing context. getInstance may throw NoSuchAlgorithmException, which the constructor's
	 * throws clause must and does cover.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public PinnedSocketFactory() throws IOException, KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		PinnedTrustManager tm = new PinnedTrustManager();
		// No key managers are given, so no client certificate is offered. The null random source
		// lets the platform pick one.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket that the caller connects later.
		return (SSLSocket) sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {

		return sslContext.getSocketFactory().createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {

		return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {

		return sslContext.getSocketFactory().createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {

		return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {

		// Layers TLS over an already connected socket; autoClose decides whether closing the TLS
		// socket also closes s.
		return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return null;
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return null;
	}

}
