/*
 * Signs text with an RSA private key given as Base64 text of PKCS#8 bytes. The key is decoded with
 * the local Base64 class and turned into a PrivateKey, and the content's UTF-8 bytes are signed
 * with SHA1withRSA. The signature comes back as Base64 text, or as null if any step throws, since
 * every exception is caught and printed.
 */
package com.velvavel.epinzhen.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 用于签名
 *
 */
public class SignUtils {
    private static final String ALGORITHM_RSA = "RSA";

    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    private static final String CHARSET_NAME = "UTF-8";

    /**
     * 使用Base64编码的PKCS8 RSA私钥对内容进行SHA1WithRSA签名
     *
     * @param content    待签名内容
     * @param privateKey Base64编码的私钥
     * @return Base64编码的签名，失败时为null
     */
    public static String sign(String content, String privateKey) {
        String signed = null;
        try {
            byte[] keyBytes = Base64.decode(privateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    keyBytes);
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM_RSA);
            PrivateKey priKey = keyf.generatePrivate(keySpec);
            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priKey);
            // The content is signed as UTF-8 bytes, so a verifier must hash the same encoding.
            signature.update(content.getBytes(CHARSET_NAME));
            byte[] bytes = signature.sign();
            // 将签名结果进行Base64编码
            signed = Base64.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signed;
    }
}
