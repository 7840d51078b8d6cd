package com.lorsatix.mplus.fatima.consent.sign;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lorsatix.mplus.fatima.util.ConsentConfig;
import com.ralviFen.KmiApi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * 인증서 서명.
 * KmiApi 가 사용자(사번 = 시리얼 번호)의 키와 인증서를 비밀번호로 보호된 PKCS#12 의 Base64 문자열로 준다
 * (없으면 "" 이고 errorMsg() 가 사유).
 * certificate() 가 비밀번호로 개인키를 열어 두고, signData() 가 그 키로 SHA256withRSA 서명한다.
 */
public class SignWrapper {
    private static final String TAG = "SignWrapper";

    private static SignWrapper instance;

    private KmiApi kmiApi;
    private String lastError = "";
    private final HashMap<String, PrivateKey> unlockedKeys = new HashMap<String, PrivateKey>();   // 사번 -> 열린 개인키
    private final LinkedHashSet<String> usedSerials = new LinkedHashSet<String>();                  // 읽어 온 시리얼 번호

    private SignWrapper() {
    }

    public static synchronized SignWrapper getInstance() {
        if (instance == null) {
            instance = new SignWrapper();
        }
        return instance;
    }

    // 사용자의 키와 인증서가 있는지
    public synchronized boolean isCertificate(String userId) {
        return !getKeyAndCert(userId).isEmpty();
    }

    // 인증서 암호로 키와 인증서를 연다. 암호가 틀리면 false, 인증서를 읽을 수 없으면 Exception(사유)
    public synchronized boolean certificate(Context context, String userId, String password) throws Exception {
        String p12 = getKeyAndCert(userId);
        if (p12.isEmpty()) {
            throw new Exception(lastError);
        }

        char[] pw = password.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try {
            keyStore.load(new ByteArrayInputStream(Base64.decode(p12, Base64.DEFAULT)), pw);
        } catch (IOException e) {
            if (e.getCause() instanceof UnrecoverableKeyException) {   // 암호 불일치
                Log.e(TAG, "certificate: " + e.getMessage());
                return false;
            }
            throw e;
        }

        Enumeration<String> aliases = keyStore.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (keyStore.isKeyEntry(alias)) {
                unlockedKeys.put(userId, (PrivateKey) keyStore.getKey(alias, pw));
                return true;
            }
        }
        throw new Exception("개인키가 없습니다: " + userId);
    }

    // 열린 키로 서명한 값(Base64), 열린 키가 없으면 null
    public synchronized String signData(String userId, String data) {
        PrivateKey key = unlockedKeys.get(userId);
        if (key == null) {
            return null;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "signData", e);
            return null;
        }
    }

    // 읽어 온 로컬 키와 인증서를 지우고, 열린 키를 잊는다
    public synchronized void deleteAll() {
        unlockedKeys.clear();
        if (usedSerials.isEmpty()) {
            return;
        }
        if (!kmiApi.CertBatchDel(TextUtils.join(",", usedSerials))) {
            Log.e(TAG, "CertBatchDel: " + kmiApi.errorMsg());
        }
        usedSerials.clear();
    }

    // KMS 에 접속해 시리얼 번호의 키와 인증서(PKCS#12 Base64)를 읽는다. 없으면 "" (사유는 lastError)
    private String getKeyAndCert(String serialNumber) {
        if (kmiApi == null) {
            kmiApi = new KmiApi();
        }
        String p12 = null;
        if (kmiApi.kmsConnect(ConsentConfig.CERTIFICATE_IP, ConsentConfig.CERTIFICATE_PORT) && kmiApi.kmsInit()) {
            p12 = kmiApi.GetKeyAndCert(serialNumber);
        }
        if (p12 == null || p12.isEmpty()) {
            lastError = kmiApi.errorMsg();
            Log.e(TAG, "GetKeyAndCert(" + serialNumber + "): " + lastError);
            p12 = "";
        } else {
            usedSerials.add(serialNumber);
        }
        kmiApi.kmsDisconnect();
        return p12;
    }
}
