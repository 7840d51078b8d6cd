// Stand-in for the device's local KMI key store (what KmiApi's native library keeps after fetching a user's
// key and certificate from the key server): a folder of <serial>.p12 files that ShadowKmiApi reads and
// deletes. fill() copies the shipped key files (test resources kmi/*.p12, made once with keytool) into it;
// the device set-up calls it before a run. Shipped: 10001 (password 1111), 10003 (password 3333).
package stubs.kmi;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class LocalKeyStore {

    public static final String DIR_PROPERTY = "kmi.keystore.dir";

    private LocalKeyStore() {
    }

    public static File dir() {
        return new File(System.getProperty(DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "kmi-keystore").getPath()));
    }

    static File file(String serialNumber) {
        return new File(dir(), serialNumber + ".p12");
    }

    public static void fill() {
        try {
            Files.createDirectories(dir().toPath());
            URL shipped = LocalKeyStore.class.getClassLoader().getResource("kmi");
            File[] keys = new File(shipped.toURI()).listFiles((folder, name) -> name.endsWith(".p12"));
            for (File key : keys) {
                Files.copy(key.toPath(), new File(dir(), key.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("kmi key store: " + e, e);
        }
    }
}
