/*
 * Checks the device for installed payment components. isUnionPayAvailable tries to load two native
 * libraries and two classes. isSamsungPayReady reads the first signing certificate of three
 * packages through getSignatureHash, which returns a Base64 SHA-256 digest or null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PayEnvChecker {
    // Base64 SHA-256 of the package's first signing certificate, or null when it cannot be read
    private static String getSignatureHash(String pacNmae, Context context) {
        try {
            // Only the first entry of signatures is read; any further signers are ignored.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pacNmae, PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            return Base64.encodeToString(MessageDigest.getInstance("SHA256").digest(c.getEncoded()), Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (CertificateException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * A missing library raises UnsatisfiedLinkError and a missing class raises
     * ClassNotFoundException, and both map to false. The result is true only when all four load,
     * and loading runs their static initialisers.
     */
    public static boolean isUnionPayAvailable() {
        try {
            System.loadLibrary("entryexpro");
            System.loadLibrary("uptsmaddon");
            Class.forName("btq");
            Class.forName("com.unionpay.uppay.PayActivity");
        } catch (ClassNotFoundException e) {
            return false;
        }catch (UnsatisfiedLinkError e1){
            return false;
        }
        return true;
    }

    /**
     * The hashes are not compared with any expected value. The result is true exactly when all
     * three packages are installed and each first certificate can be read and hashed.
     */
    public static boolean isSamsungPayReady(Context context) {
        String sami_1 = getSignatureHash("com.samsung.android.spay", context);
        String sami_2 = getSignatureHash("com.samsung.android.spayfw", context);
        String sami_3 = getSignatureHash("com.unionpay.tsmservice", context);
        return sami_1 == null || sami_2 == null || sami_3 == null ? false : true;
    }
}
