package com.quanotro.autopartscity.utils.encode

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * DES (CBC, PKCS5) for the secrets the app sends: the key and the IV are taken from the millisecond time string
 * that travels beside them as `time`; the result is Base64.
 */
object DesUtils {
    var DESIV: ByteArray = getiv("00000000")

    /** The IV: the first 8 characters of the time string. */
    fun getiv(time: String): ByteArray = time.padEnd(8, '0').substring(0, 8).toByteArray()

    /** The key: the last 8 characters of the time string. */
    fun getkey(time: String): String = time.padStart(8, '0').takeLast(8)

    fun encode(key: String, data: String): String {
        val secret = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray()))
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secret, IvParameterSpec(DESIV))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }
}
