// Part of the server stand-in (StandInServer): the device registration's key. The app encrypts its
// UUID with the asset public-key.der; the stand-in reads it with the private half that the build
// made beside that key (target/standin/device-key.der).
package standin

import java.io.File
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

/** The device's UUID from the registration's "uid" (RSA, PKCS#1 padding, Base64). */
fun deviceUid(uid: String): String {
    val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(File("target/standin/device-key.der").readBytes()))
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, key)
    return String(cipher.doFinal(Base64.getMimeDecoder().decode(uid)), Charsets.UTF_8)
}
