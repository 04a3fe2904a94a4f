/*
 * Tests the Alipay helpers. SignUtils.sign is checked against a freshly generated RSA key with the
 * JDK's SHA1withRSA verifier. The project's Base64 codec is compared with java.util.Base64,
 * checked for ignoring whitespace and checked for rejecting malformed input. PayResult is checked
 * on a success string and on a cancelled one.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvavel.epinzhen.alipay.Base64;
import com.velvavel.epinzhen.alipay.PayResult;
import com.velvavel.epinzhen.alipay.SignUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class AlipayHelpersTest extends AppTestBase {

    @Test
    public void signsOrderInfoWithAPkcs8KeyThatTheMatchingPublicKeyVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // the key as it is pasted from a PEM file: PKCS8, Base64 with line breaks
        String privateKey = java.util.Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded());
        String content = "partner=\"2088\"&out_trade_no=\"0819145412-6177\"&subject=\"上门出诊\"&total_fee=\"0.01\"";

        String sign = SignUtils.sign(content, privateKey);

        // Verifying with SHA1withRSA over UTF-8 bytes pins the algorithm and encoding that sign
        // must use.
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(java.util.Base64.getDecoder().decode(sign)));
        // A key string that does not parse as a PKCS8 key makes sign return null rather than
        // throw.
        assertNull(SignUtils.sign(content, "bm90IGEga2V5"));
    }

    @Test
    public void base64RoundTripsEveryLengthAndRefusesBadInput() {
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) (i * 7 + 128);
        }
        // Lengths 0 to 7 cover every remainder modulo 3, so encodings with no, one and two padding
        // characters are all compared.
        for (int length = 0; length <= 7; length++) {
            byte[] data = java.util.Arrays.copyOfRange(all, 256 - length, 256);
            String encoded = Base64.encode(data);
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base64.decode(encoded));
        }
        String encoded = Base64.encode(all);
        // A CRLF and a space inserted mid-string must be skipped by the decoder.
        assertArrayEquals(all, Base64.decode(encoded.substring(0, 40) + "\r\n " + encoded.substring(40)));

        // These inputs are malformed in different ways: a length that is not a multiple of four, a
        // character outside the alphabet, padding followed by data, non-zero leftover bits, and
        // too much padding.
        for (String bad : new String[] {"QUJ", "QU!D", "QQ=A", "QR==", "QUF=", "Q==="}) {
            assertNull(bad, Base64.decode(bad));
        }
    }

    @Test
    public void payResultReadsStatusMemoResultAndTradeNumber() {
        PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={partner=\"2088\""
                + "&out_trade_no=\"0819145412-6177\"&success=\"true\"&sign=\"ab+c/==\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("处理成功", paid.getMemo());
        // The trade number is returned without its surrounding quotes, while getResult keeps the
        // raw text, including the quotes and the sign's + / = characters.
        assertEquals("0819145412-6177", paid.getOutTradeNo());
        assertTrue(paid.getResult().endsWith("&sign=\"ab+c/==\""));

        PayResult cancelled = new PayResult("resultStatus={6001};memo={操作已经取消。};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        // Empty braces give an empty result, and no trade number can be found in it.
        assertEquals("", cancelled.getResult());
        assertNull(cancelled.getOutTradeNo());
    }
}
