// Stand-in for the vendor certificate component: checks X.509 certificate files with java.security.
package cmpt.sdk;

import cmpt.object.DateTime;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class TupCmptManager {
    private static final int CERT_OK = 0;
    private static final int CERT_UNREADABLE = 1;
    private static final int CERT_EXPIRED = 6;
    private static final int CERT_NOT_YET_VALID = 7;

    public void loadLib() {
    }

    public void tupCmptLogStart(int level, int maxSizeKb, int fileCount, String path) {
    }

    /** The certificate in a PEM or DER file, or null when the file holds none. */
    private static X509Certificate read(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException | GeneralSecurityException | ClassCastException e) {
            return null;
        }
    }

    /**
     * @param password password of an encrypted file (certificate files here are not encrypted)
     * @return 0 valid now, 6 expired, 7 not yet valid, 1 no readable certificate
     */
    public int tupCmptVerifyCert(String path, String password) {
        X509Certificate cert = read(path);
        if (cert == null) {
            return CERT_UNREADABLE;
        }
        try {
            cert.checkValidity();
            return CERT_OK;
        } catch (CertificateExpiredException e) {
            return CERT_EXPIRED;
        } catch (GeneralSecurityException e) {
            return CERT_NOT_YET_VALID;
        }
    }

    /** @return the certificate's expiry, or null when the file holds no readable certificate */
    public DateTime tupCmptCheckCertOverdue(String path) {
        X509Certificate cert = read(path);
        return cert == null ? null : new DateTime(cert.getNotAfter().getTime() / 1000L);
    }
}
