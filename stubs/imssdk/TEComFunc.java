// Stand-in for the vendor SDK's native helper: AES decryption of the device-certificate key password and the file browser's directory listing.
package imssdk;

import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TEComFunc {
    private static final TEComFunc INS = new TEComFunc();

    public static TEComFunc getIns() {
        return INS;
    }

    /**
     * Decrypts the stored device key "cipherText-secret": cipherText is the Base64 of
     * AES-128/CBC/PKCS5Padding output, whose key and IV are the first and last 16 bytes of the
     * SHA-256 digest of secret (UTF-8). Returns the plain text, or "" when it does not decrypt.
     */
    public String aesDecrypt(String cipherText, String secret) {
        if (cipherText == null || cipherText.isEmpty() || secret == null || secret.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Lists the directory at path as &lt;list&gt;&lt;dir&gt;name&lt;/dir&gt;&lt;file&gt;name&lt;/file&gt;...&lt;/list&gt;,
     * "." and ".." included, names as they are; "" when path is no readable directory.
     */
    public String getFileList(String path) {
        File[] entries = new File(path).listFiles();
        if (entries == null) {
            return "";
        }
        Arrays.sort(entries);
        StringBuilder xml = new StringBuilder("<list><dir>.</dir><dir>..</dir>");
        for (File entry : entries) {
            String tag = entry.isDirectory() ? "dir" : "file";
            xml.append('<').append(tag).append('>').append(entry.getName()).append("</").append(tag).append('>');
        }
        return xml.append("</list>").toString();
    }
}
