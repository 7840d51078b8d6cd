// Stand-in for the native library "RalviFen" behind com.ralviFen.KmiApi: the KMI client that connects to
// the key server (ConsentConfig.CERTIFICATE_IP/PORT) and keeps each user's key and certificate on the
// device. A Robolectric shadow (registered in robolectric.properties): KmiApi's System.loadLibrary is
// skipped, kmsConnect opens no connection, and the device's local store is the folder LocalKeyStore.dir()
// (-Dkmi.keystore.dir, default ${java.io.tmpdir}/kmi-keystore) holding <serial>.p12, a password-protected
// PKCS#12 with the serial's private key and certificate.
package stubs.kmi;

import com.ralviFen.KmiApi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = KmiApi.class, isInAndroidSdk = false)
public class ShadowKmiApi {

    // 마지막으로 실패한 호출의 사유
    private String errorMsg = "";

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("RalviFen") 을 건너뛴다
    }

    // 접속하지 않는다: 고정 IP 는 호출되지 않는다
    @Implementation
    protected boolean kmsConnect(String ip, int port) {
        return true;
    }

    @Implementation
    protected boolean kmsInit() {
        return true;
    }

    @Implementation
    protected boolean kmsDisconnect() {
        return true;
    }

    // <serial>.p12 의 Base64, 없으면 ""
    @Implementation
    protected String GetKeyAndCert(String serialNumber) {
        File file = LocalKeyStore.file(serialNumber);
        if (!file.isFile()) {
            errorMsg = "인증서가 없습니다: " + serialNumber;
            return "";
        }
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            errorMsg = "인증서를 읽을 수 없습니다: " + serialNumber + " (" + e.getMessage() + ")";
            return "";
        }
    }

    @Implementation
    protected boolean LocalDelKeyAndCert(String serialNumber) {
        if (!LocalKeyStore.file(serialNumber).delete()) {
            errorMsg = "삭제할 인증서가 없습니다: " + serialNumber;
            return false;
        }
        return true;
    }

    // 시리얼 번호 목록 (쉼표로 구분)
    @Implementation
    protected boolean CertBatchDel(String serialNumList) {
        boolean ok = true;
        for (String serialNumber : serialNumList.split(",")) {
            ok &= LocalDelKeyAndCert(serialNumber.trim());
        }
        return ok;
    }

    @Implementation
    protected String errorMsg() {
        return errorMsg;
    }
}
