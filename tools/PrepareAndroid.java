/*
 * Prepares an Android app for a plain JVM build by unpacking library archives and running aapt
 * once over all resources. main clears the generated-R and unpack directories, then hands each AAR
 * to unpack, which extracts it and its jars through extract. For main AARs, unpack also fills two
 * collections owned by main: a list of res directories and a set of package names. Both must be
 * complete before main builds the aapt command, because they become its -S and --extra-packages
 * arguments. fixIdTags rewrites the unpacked values files in place, before aapt reads them.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin in generate-sources (JDK only, started as
 * {@code java tools/PrepareAndroid.java <basedir> <target> <aapt> <framework-res.apk>}).
 *
 * Does what the Android Gradle plugin would do for this app:
 * unpacks the AARs that maven-dependency-plugin copied to target/aar/main and target/aar/test,
 * puts their classes.jar and libs/*.jar contents into target/classes (test AARs into
 * target/test-classes), and runs aapt over the app's res/ and every AAR's res/ to generate
 * R for the app and each library (target/generated-sources/r) and the compiled resources
 * Robolectric reads (target/resources.ap_). Exits non-zero when aapt fails.
 */
public class PrepareAndroid {

    /**
     * Group 1 is the first double-quoted package value inside a manifest start tag; a
     * single-quoted value does not match, and readPackage then throws.
     */
    private static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
    /**
     * The group keeps the whitespace and "name =" text, so `<id name="x"/>` becomes `<item
     * type="id" name="x"/>`; a tag whose first attribute is not name is left alone.
     */
    private static final Pattern ID_TAG = Pattern.compile("<id(\\s+name\\s*=)");

    public static void main(String[] args) throws Exception {
        // Exit code 2 means wrong arguments; the other failures below exit with 1.
        if (args.length != 4) {
            System.err.println("usage: java PrepareAndroid.java <basedir> <target> <aapt> <framework-res.apk>");
            System.exit(2);
        }
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String aapt = args[2];
        Path frameworkRes = Path.of(args[3]);

        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path rDir = target.resolve("generated-sources/r");
        // R sources are regenerated from scratch so no R class from an earlier run survives.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // Robolectric writes its native runtime under java.io.tmpdir; the forked test JVM's PATH is empty-path
        Files.createDirectories(target.resolve("test-tmp"));
        Files.createDirectories(target.resolve("empty-path"));

        Path unpacked = target.resolve("aar-unpacked");
        // Only the unpack area is cleared; classes and test-classes keep their earlier contents.
        deleteTree(unpacked);

        List<Path> libRes = new ArrayList<>();
        // Insertion order follows the sorted AAR order, and the set drops duplicate package names,
        // so the aapt arguments stay the same from run to run.
        Set<String> libPackages = new LinkedHashSet<>();
        for (Path aar : listAars(target.resolve("aar/main"))) {
            unpack(aar, unpacked.resolve("main"), classes, libRes, libPackages);
        }
        for (Path aar : listAars(target.resolve("aar/test"))) {
            // Null collections mark test AARs: only their classes are copied, and their resources
            // and packages are ignored.
            unpack(aar, unpacked.resolve("test"), testClasses, null, null);
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        if (!Files.isRegularFile(manifest)) {
            System.err.println("PrepareAndroid: missing " + manifest);
            System.exit(1);
        }
        String appPackage = readPackage(manifest);
        // The app's own R is already generated from its manifest, so that package must not be
        // listed again as an extra one.
        libPackages.remove(appPackage);

        // aapt takes the first matching -S directory left to right, so app resources added next
        // override library resources with the same name; --auto-add-overlay admits resources that
        // exist only in later directories.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", frameworkRes.toString(),
                "-J", rDir.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            cmd.add("-S");
            cmd.add(appRes.toString());
        }
        for (Path res : libRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        if (!libPackages.isEmpty()) {
            cmd.add("--extra-packages");
            // For example, packages a.b and c.d give "a.b:c.d", and aapt writes one R class for
            // each.
            cmd.add(String.join(":", libPackages));
        }

        // Merging stderr into stdout lets a single read drain all output before waitFor, so aapt
        // cannot block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("PrepareAndroid: aapt failed (exit " + rc + "):");
            System.err.println(String.join(" ", cmd));
            System.err.println(out);
            System.exit(1);
        }
    }

    /**
     * A missing directory gives an empty list. Sorting by path fixes the unpack order, and later
     * jars overwrite same-named classes from earlier ones.
     */
    private static List<Path> listAars(Path dir) throws IOException {
        List<Path> aars = new ArrayList<>();
        if (!Files.isDirectory(dir)) {
            return aars;
        }
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
            ds.forEach(aars::add);
        }
        aars.sort(Comparator.comparing(Path::toString));
        return aars;
    }

    /** Unzips one AAR, copies its classes into classesDir, and (for main AARs) notes its res/ and package. */
    private static void unpack(Path aar, Path unpackRoot, Path classesDir, List<Path> libRes, Set<String> libPackages)
            throws IOException {
        // For example, foo-1.0.aar unpacks to unpackRoot/foo-1.0.
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = unpackRoot.resolve(name);
        unzip(aar, dir);

        Path classesJar = dir.resolve("classes.jar");
        if (Files.isRegularFile(classesJar)) {
            unzipClasses(classesJar, classesDir);
        }
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path jar : ds) {
                    unzipClasses(jar, classesDir);
                }
            }
        }

        // A null libRes marks a test AAR. libPackages is null in the same calls, so both are
        // skipped together.
        if (libRes == null) {
            return;
        }
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.isRegularFile(manifest)) {
            libPackages.add(readPackage(manifest));
        }
        Path res = dir.resolve("res");
        // A res tree that holds only empty folders is not passed to aapt.
        if (Files.isDirectory(res) && hasFiles(res)) {
            // Only the unpacked copy is rewritten; the AAR itself is not changed.
            fixIdTags(res);
            libRes.add(res);
        }
    }

    /**
     * Any IOException thrown here is not caught, so it propagates out of main and stops the build.
     */
    private static String readPackage(Path manifest) throws IOException {
        String xml = Files.readString(manifest, StandardCharsets.UTF_8);
        Matcher m = PACKAGE.matcher(xml);
        if (!m.find()) {
            throw new IOException("no package attribute in " + manifest);
        }
        return m.group(1);
    }

    /** aapt does not know {@code <id name="x"/>} in values files: rewrite it as {@code <item type="id" name="x"/>}. */
    private static void fixIdTags(Path res) throws IOException {
        // Only the top-level values folders (values, values-v21 and so on) and their direct XML
        // files are scanned. A file is rewritten only when the text changed.
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "values*")) {
            for (Path values : ds) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(values, "*.xml")) {
                    for (Path f : files) {
                        String xml = Files.readString(f, StandardCharsets.UTF_8);
                        String fixed = ID_TAG.matcher(xml).replaceAll("<item type=\"id\"$1");
                        if (!fixed.equals(xml)) {
                            Files.writeString(f, fixed, StandardCharsets.UTF_8);
                        }
                    }
                }
            }
        }
    }

    private static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    private static void unzip(Path zip, Path dest) throws IOException {
        extract(zip, dest, false);
    }

    private static void unzipClasses(Path jar, Path dest) throws IOException {
        extract(jar, dest, true);
    }

    /**
     * With skipMetaInf set, no jar's META-INF entries reach the shared classes directory.
     */
    private static void extract(Path zip, Path dest, boolean skipMetaInf) throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (InputStream in = Files.newInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                String entry = e.getName();
                if (skipMetaInf && entry.startsWith("META-INF/")) {
                    continue;
                }
                Path out = root.resolve(entry).normalize();
                // After normalization, an entry such as ../x resolves outside dest and is
                // rejected.
                if (!out.startsWith(root)) {
                    throw new IOException("bad entry " + entry + " in " + zip);
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent directories are created here because a zip may have no entries for
                    // its directories.
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its children, so files are deleted before the
            // directories that contain them.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
