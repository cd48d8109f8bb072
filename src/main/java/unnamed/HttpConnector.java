package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens an HttpURLConnection for a URL string and picks plain or TLS handling from the scheme
 * prefix, with 30-second connect and read timeouts on both. For https, a host that contains a
 * fixed substring gets a PinnedSocketFactory, whose trust manager also checks issuer names. Any
 * other host gets a factory from a fresh TLS context. Both paths store the connection in a static
 * field and return it, which is why openConnection2 is synchronized. On failure the error is
 * logged and null is returned.
 */
public class HttpConnector {
    /**
     * Shared by every call and reset to null at the start of each plain open, so it only ever
     * holds the latest connection.
     */
    private static HttpURLConnection httpConnection;
    private static HttpsURLConnection httpsConnection;

    /**
     * 获取一个远程Http连接
     *
     * @param urlStr 远程Http连接的URL
     * @return 获取到的Http连接
     */
    public synchronized static HttpURLConnection openConnection2(String urlStr) {
        if (urlStr.startsWith("https")) {
            return openHttps(urlStr);
        }
        return openHttp(urlStr);
    }

    private static HttpURLConnection openHttp(String urlStr) {

        httpConnection = null;
        try {
            URL url = new URL(urlStr);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(30000);
            httpConnection.setReadTimeout(30000);

        } catch (MalformedURLException e) {
            LogUtil.logError("HttpRequest", e.getMessage());
        } catch (IOException e) {
            LogUtil.logError("HttpRequest", e.getMessage());
        }
        return httpConnection;
    }

    private static HttpsURLConnection openHttps(String url) {

        httpsConnection = null;
        try {
            SSLSocketFactory factory;

            // extractHost returns the input unchanged when parsing fails, so the substring test
            // then runs over the whole URL text.
            if (extractHost(url).contains("lianlianpay")) {
                factory = new PinnedSocketFactory();
            } else {
                SSLContext sslContext = SSLContext.getInstance("TLS");

                // Null key and trust managers make the context use the platform defaults for both.
                sslContext.init(null, null, new SecureRandom());

                factory = sslContext.getSocketFactory();
            }

            URL uri = new URL(url);

            httpsConnection = (HttpsURLConnection) uri.openConnection();
            httpsConnection.setSSLSocketFactory(factory);
            httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            httpsConnection.setConnectTimeout(30000);
            httpsConnection.setReadTimeout(30000);
        } catch (Exception e) {
            LogUtil.logError("HttpRequest", e.getMessage());
        }

        return httpsConnection;
    }

    private static String extractHost(String urlString) {
        try {
            URL url = new URL(urlString);

            urlString = url.getHost();
        } catch (MalformedURLException e) {
            LogUtil.logError("HttpRequest", e.getMessage());
        }
        return urlString;
    }
}
