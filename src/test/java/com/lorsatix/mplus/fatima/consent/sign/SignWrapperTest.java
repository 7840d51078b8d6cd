package com.lorsatix.mplus.fatima.consent.sign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.kmi.LocalKeyStore;

@RunWith(RobolectricTestRunner.class)
public class SignWrapperTest {

    private final SignWrapper signWrapper = SignWrapper.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LocalKeyStore.fill();
    }

    @After
    public void tearDown() {
        signWrapper.deleteAll();
    }

    @Test
    public void rightPasswordUnlocksAndSignatureVerifies() throws Exception {
        String data = "9f86d081884c7d65^60303ae22b998861";
        assertTrue(signWrapper.isCertificate("10001"));
        assertTrue(signWrapper.certificate(context, "10001", "1111"));

        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(shippedCertificate("10001", "1111"));
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(signWrapper.signData("10001", data))));
    }

    @Test
    public void deleteAllRemovesLocalKeyAndForgetsUnlockedKey() throws Exception {
        assertTrue(signWrapper.certificate(context, "10001", "1111"));
        signWrapper.deleteAll();

        assertFalse(signWrapper.isCertificate("10001"));
        assertNull(signWrapper.signData("10001", "a^b"));
        LocalKeyStore.fill();
        assertTrue(signWrapper.isCertificate("10001"));
    }

    @Test
    public void wrongPasswordIsRejected() throws Exception {
        assertTrue(signWrapper.isCertificate("10003"));
        assertFalse(signWrapper.certificate(context, "10003", "1111"));
        assertNull(signWrapper.signData("10003", "a^b"));
    }

    @Test
    public void userWithoutCertificateHasNoneAndSignsNothing() {
        assertFalse(signWrapper.isCertificate("10002"));
        assertNull(signWrapper.signData("10002", "a^b"));
    }

    private static Certificate shippedCertificate(String serial, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = SignWrapperTest.class.getClassLoader().getResourceAsStream("kmi/" + serial + ".p12")) {
            keyStore.load(in, password.toCharArray());
        }
        return keyStore.getCertificate(serial);
    }
}
