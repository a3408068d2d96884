/*
 * Signs order text for payment in one static call. The key text is Base64-decoded into PKCS#8
 * bytes and rebuilt as an RSA key before signing.
 */
package com.ry.tools;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	/**
	 * 用PKCS#8私钥(Base64)对内容做SHA1withRSA签名,返回Base64编码的签名
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line, with no line breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as text that is not a valid RSA key, is only printed, so the
			// caller gets null.
			e.printStackTrace();
		}
		return null;
	}
}
