// Build helper, run by the pom through antrun (JDK only, single file).
//
//   classes <aarDir> <outDir> [skipDir]  explode classes.jar and libs/*.jar of each AAR into outDir,
//                                        leaving out what skipDir already holds
//   res <aarDir> <workDir> <rDir> <manifest> <frameworkRes> <apkOut> <appRes> <assets>
//                                        extract and patch the AARs' res for Debian's aapt v1, then link
//                                        them with the app's res into R.java (app + every library
//                                        package) and the resource package Robolectric reads
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Two independent commands share aars() and per-input stamp files, which let a rerun skip work
 * whose inputs have not changed.
 */
public class AarPrep {
    /**
     * The first argument picks the command; any value other than "classes" runs res, which reads
     * eight more arguments by position.
     */
    public static void main(String[] a) throws Exception {
        if (a[0].equals("classes")) classes(Paths.get(a[1]), Paths.get(a[2]), a.length > 3 ? Paths.get(a[3]) : null);
        else res(a);
    }

    /**
     * A missing directory yields an empty list rather than an error. Sorting by path gives both
     * commands the same AAR order on every run.
     */
    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void classes(Path aarDir, Path out, Path skip) throws IOException {
        // The stamps live inside out, so deleting out also forgets them and forces every AAR to be
        // extracted again.
        Path stamps = out.resolve(".aar-stamps");
        Files.createDirectories(stamps);
        for (Path aar : aars(aarDir)) {
            Path stamp = stamps.resolve(aar.getFileName().toString());
            // The signature is size and modification time, e.g. a 4096-byte file modified at
            // millisecond 1000 gives "4096:1000". Contents are not hashed, so a different AAR with
            // the same size and time is skipped.
            String sig = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
            if (Files.exists(stamp) && Files.readString(stamp).equals(sig)) continue;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    // Only classes.jar and jars under libs/ are opened; res and manifests are left
                    // to res().
                    if (e.isDirectory() || !(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().endsWith(".SF") || c.getName().endsWith(".RSA")) continue;
                            // A class file whose relative path already exists under skipDir is not
                            // copied, so the copy in skipDir wins.
                            if (skip != null && Files.exists(skip.resolve(c.getName()))) continue;
                            // Normalizing folds ".." segments, and an entry that then lies outside
                            // out is not written.
                            Path t = out.resolve(c.getName()).normalize();
                            if (!t.startsWith(out)) continue;
                            Files.createDirectories(t.getParent());
                            // The ZipInputStream stops at the end of the current entry, so only
                            // that entry is copied. When two AARs hold the same path, the later
                            // one in sorted order overwrites the earlier one.
                            Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // The stamp is written only after the whole AAR was copied, so an exception partway
            // through means the next run extracts that AAR again.
            Files.writeString(stamp, sig);
        }
    }

    /**
     * The group keeps the whitespace and "name=", so <id name="x"/> becomes <item type="id"
     * name="x"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=)");
    /**
     * Covers both attribute orders: group 1 holds the android: name when format comes first, group
     * 2 when name comes first.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile(
            "<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"|<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");

    static void res(String[] a) throws Exception {
        Path aarDir = Paths.get(a[1]), work = Paths.get(a[2]), rDir = Paths.get(a[3]), manifest = Paths.get(a[4]);
        String framework = a[5];
        Path apk = Paths.get(a[6]), appRes = Paths.get(a[7]), assets = Paths.get(a[8]);
        List<Path> inputs = new ArrayList<>(aars(aarDir));
        inputs.add(manifest);
        for (Path p : List.of(appRes, assets)) {
            if (Files.isDirectory(p)) try (Stream<Path> s = Files.walk(p)) { s.filter(Files::isRegularFile).sorted().forEach(inputs::add); }
        }
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // Each input adds a path:size:mtime line to the SHA-1. Adding, removing, resizing or
        // touching any input changes the digest.
        for (Path p : inputs) md.update((p + ":" + Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
        String sig = HexFormat.of().formatHex(md.digest());
        Path stamp = work.resolve(".stamp");
        // The build counts as current only if the stamp matches and the apk and rDir both still
        // exist, so deleting either output forces a rebuild.
        if (Files.exists(stamp) && Files.readString(stamp).equals(sig) && Files.exists(apk) && Files.isDirectory(rDir)) return;

        // The stamp is inside work, so this wipe also removes it, and a failed aapt run leaves no
        // stamp behind.
        deleteTree(work);
        Files.createDirectories(work);
        Set<String> packages = new TreeSet<>();
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", rDir.toString(), "-M", manifest.toString(), "-I", framework, "-F", apk.toString()));
        // The app's res is added before any AAR's res, so it comes first in aapt's left-to-right
        // search of the -S directories.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        for (Path aar : aars(aarDir)) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            boolean hasRes = false;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        // The TreeSet sorts and deduplicates the library packages that each need
                        // their own R class.
                        if (pm.find()) packages.add(pm.group(1));
                    } else if (n.startsWith("res/")) {
                        Path t = dir.resolve(n).normalize();
                        Files.createDirectories(t.getParent());
                        byte[] data = z.getInputStream(e).readAllBytes();
                        // Only XML is decoded and passed through patch; other files are written
                        // byte for byte.
                        if (n.endsWith(".xml")) data = patch(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(t, data);
                        hasRes = true;
                    }
                }
            }
            // An AAR without res/ files adds no -S, but its manifest package still goes into the
            // extra packages.
            if (hasRes) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
        }
        String appPackage = readPackage(manifest);
        // The app's own R is already generated from -M, so its package is dropped from the extras.
        // readPackage returns "" when it finds none, and removing "" changes nothing.
        packages.remove(appPackage);
        // For example, {androidx.appcompat, androidx.core} becomes
        // "androidx.appcompat:androidx.core".
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // Clearing rDir removes the R.java of library packages that are no longer present.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to this console. A nonzero exit throws before the stamp is
        // written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Files.writeString(stamp, sig);
    }

    /** The three rewrites that aapt v1 needs in these libraries' res. */
    static String patch(String name, String xml) {
        // values directories, including qualified ones such as values-v21, get the id and attr
        // rewrites. All other XML gets only the @id rewrite.
        if (name.matches("res/values[^/]*/.*")) {
            xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\"$1").replace("</id>", "</item>");
            Matcher m = ANDROID_ATTR_FORMAT.matcher(xml);
            StringBuilder sb = new StringBuilder();
            // Each match becomes an attr tag that keeps only the name, e.g. <attr
            // name="android:textColor" format="color"/> becomes <attr name="android:textColor"/>.
            // quoteReplacement keeps a $ or \ from being read as a group reference.
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(
                    "<attr name=\"" + (m.group(1) != null ? m.group(1) : m.group(2)) + "\""));
            m.appendTail(sb);
            return sb.toString();
        }
        // For example, "@id/title" becomes "@+id/title", so an id that is used but declared
        // nowhere else is created.
        return xml.replace("\"@id/", "\"@+id/");
    }

    static String readPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reverse path order, everything under a directory comes before the directory
            // itself, so each directory is already empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
