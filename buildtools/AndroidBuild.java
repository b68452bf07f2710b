// The Android part of the Maven build (what Gradle's Android plugin would do), run by exec-maven-plugin at
// generate-sources: unpack the AARs, compile res/ with Debian's aapt into R and a resources apk, generate the
// view-binding classes that src/ lacks, gather the sources that are in the build, write Robolectric's test
// config and make the backend replacement's https certificate.
// Usage: java AndroidBuild.java <basedir> <target> <framework-res.apk> "<excluded sources, one a line>"

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class AndroidBuild {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Set<String> excluded = new HashSet<>();
        if (args.length > 3) {
            for (String line : args[3].split("\\R")) {
                if (!line.isBlank()) excluded.add(line.trim());
            }
        }
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<Path> libraries = unpackAars(classes);
        Path gen = target.resolve("generated-sources/android");
        runAapt(libraries, gen, frameworkRes);
        generateBindings(gen);
        gatherSources(excluded);
        writeTestConfig();
        makeCertificate();
    }

    // Each AAR goes to target/aar/<name>; its classes.jar and libs/*.jar are unpacked into target/classes.
    static List<Path> unpackAars(Path classes) throws IOException {
        List<Path> dirs = new ArrayList<>();
        Path aars = target.resolve("aars");
        if (!Files.isDirectory(aars)) return dirs;
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            Path done = dir.resolve(".unpacked-2");
            if (!Files.exists(done)) {
                unzip(aar, dir);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) unzip(jar, classes);
                Files.createFile(done);
            }
            dirs.add(dir);
        }
        return dirs;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // aapt v1 rejects three aapt2-only forms; copies of the res folders are rewritten before it runs.
    static void copyRes(Path from, Path to) throws IOException {
        deleteTree(to);
        Files.createDirectories(to);
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            Path out = to.resolve(from.relativize(f).toString());
            Files.createDirectories(out.getParent());
            String folder = f.getParent().getFileName().toString();
            if (f.toString().endsWith(".xml") && (folder.startsWith("values") || folder.startsWith("layout"))) {
                String xml = Files.readString(f);
                if (folder.startsWith("values")) {
                    xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                } else {
                    xml = xml.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(out, xml);
            } else {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void runAapt(List<Path> libraries, Path gen, String frameworkRes) throws Exception {
        Path res = target.resolve("res");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            copyRes(appRes, res.resolve("app"));
            cmd.addAll(List.of("-S", res.resolve("app").toString()));
        }
        Map<String, Path> packages = new TreeMap<>();
        for (Path lib : libraries) {
            Path libRes = lib.resolve("res");
            String name = lib.getFileName().toString();
            Path copy = res.resolve(name);
            if (Files.isDirectory(libRes)) {
                Path copied = res.resolve(name + ".copied");
                if (!Files.exists(copied)) {
                    copyRes(libRes, copy);
                    Files.createFile(copied);
                }
                cmd.addAll(List.of("-S", copy.toString()));
            }
            Path rTxt = lib.resolve("R.txt");
            Path manifest = lib.resolve("AndroidManifest.xml");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.put(m.group(1), lib);
            }
        }
        deleteTree(gen);
        Files.createDirectories(gen);
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The app's R gets non-final nested classes; each library package gets an R whose nested classes extend them.
        Path r = gen.resolve("amat/juragankost/R.java");
        String rJava = Files.readString(r).replace("public static final class ", "public static class ");
        Files.writeString(r, rJava);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(rJava);
        while (m.find()) types.add(m.group(1));
        for (String pkg : packages.keySet()) {
            if (pkg.equals("amat.juragankost")) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String t : types) {
                sb.append("  public static final class ").append(t).append(" extends amat.juragankost.R.").append(t).append(" {}\n");
            }
            sb.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    // Android's view binding: one class per layout, for the layouts whose binding class src/ does not hold.
    static void generateBindings(Path gen) throws Exception {
        Path layouts = base.resolve("src/main/res/layout");
        if (!Files.isDirectory(layouts)) return;
        Path given = base.resolve("src/main/java/amat/juragankost/databinding");
        Path out = gen.resolve("amat/juragankost/databinding");
        Files.createDirectories(out);
        List<Path> files;
        try (Stream<Path> s = Files.list(layouts)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        for (Path layout : files) {
            String name = layout.getFileName().toString().replaceAll("\\.xml$", "");
            String cls = pascal(name) + "Binding";
            if (Files.exists(given.resolve(cls + ".java"))) continue;
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(layout.toFile()).getDocumentElement();
            Map<String, String> views = new LinkedHashMap<>();
            collectViews(root, views, true);
            Files.writeString(out.resolve(cls + ".java"), binding(cls, name, viewType(root), views));
        }
    }

    // Like Android's view binding: every view with an id (the root too) gets a field; an <include> with an id
    // gets the included layout's binding.
    static void collectViews(Element e, Map<String, String> views, boolean isRoot) {
        String id = e.getAttribute("android:id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String type = isRoot ? "root" : viewType(e);
            if (e.getTagName().equals("include")) {
                type = "include:amat.juragankost.databinding." + pascal(e.getAttribute("layout").replace("@layout/", "")) + "Binding";
            }
            views.putIfAbsent(id.substring(id.indexOf('/') + 1), type);
        }
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) collectViews((Element) children.item(i), views, false);
        }
    }

    static String viewType(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) tag = e.getAttribute("class");
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            default: return "android.widget." + tag;
        }
    }

    static String pascal(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    // text_view_name -> textViewName; the first letter keeps its case (the code reads an id Lkamar as Lkamar)
    static String camel(String id) {
        return id.charAt(0) + pascal(id).substring(1);
    }

    static String binding(String cls, String layout, String rootType, Map<String, String> views) {
        StringBuilder f = new StringBuilder(), params = new StringBuilder(), assign = new StringBuilder(),
                lookups = new StringBuilder(), args = new StringBuilder();
        for (Map.Entry<String, String> v : views.entrySet()) {
            String field = camel(v.getKey()), type = v.getValue();
            if (type.equals("root")) {
                type = rootType;
                lookups.append("      ").append(type).append(' ').append(field).append(" = (").append(type).append(") rootView;\n\n");
            } else if (type.startsWith("include:")) {
                type = type.substring("include:".length());
                lookups.append("      id = R.id.").append(v.getKey()).append(";\n")
                        .append("      View ").append(field).append("View = ViewBindings.findChildViewById(rootView, id);\n")
                        .append("      if (").append(field).append("View == null) {\n        break missingId;\n      }\n")
                        .append("      ").append(type).append(' ').append(field).append(" = ").append(type)
                        .append(".bind(").append(field).append("View);\n\n");
            } else {
                lookups.append("      id = R.id.").append(v.getKey()).append(";\n")
                        .append("      ").append(type).append(' ').append(field)
                        .append(" = ViewBindings.findChildViewById(rootView, id);\n")
                        .append("      if (").append(field).append(" == null) {\n        break missingId;\n      }\n\n");
            }
            f.append("  @NonNull\n  public final ").append(type).append(' ').append(field).append(";\n\n");
            params.append(", @NonNull ").append(type).append(' ').append(field);
            assign.append("    this.").append(field).append(" = ").append(field).append(";\n");
            args.append(", ").append(field);
        }
        String create = "return new " + cls + "((" + rootType + ") rootView" + args + ");\n";
        String bind = lookups.indexOf("break missingId") < 0 ? lookups.toString().replace("      ", "    ") + "    " + create
                : "    int id;\n    missingId: {\n" + lookups + "      " + create + "    }\n"
                + "    String missingId = rootView.getResources().getResourceName(id);\n"
                + "    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n";
        return "// Generated by buildtools/AndroidBuild.java from res/layout/" + layout + ".xml. Do not edit.\n"
                + "package amat.juragankost.databinding;\n\n"
                + "import amat.juragankost.R;\n"
                + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
                + "import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n"
                + "import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n\n"
                + "public final class " + cls + " implements ViewBinding {\n"
                + "  @NonNull\n  private final " + rootType + " rootView;\n\n" + f
                + "  private " + cls + "(@NonNull " + rootType + " rootView" + params + ") {\n"
                + "    this.rootView = rootView;\n" + assign + "  }\n\n"
                + "  @Override\n  @NonNull\n  public " + rootType + " getRoot() {\n    return rootView;\n  }\n\n"
                + "  @NonNull\n  public static " + cls + " inflate(@NonNull LayoutInflater inflater) {\n"
                + "    return inflate(inflater, null, false);\n  }\n\n"
                + "  @NonNull\n  public static " + cls + " inflate(@NonNull LayoutInflater inflater,\n"
                + "      @Nullable ViewGroup parent, boolean attachToParent) {\n"
                + "    View root = inflater.inflate(R.layout." + layout + ", parent, false);\n"
                + "    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n"
                + "  @NonNull\n  public static " + cls + " bind(@NonNull View rootView) {\n" + bind + "  }\n}\n";
    }

    // target/src mirrors src/main/java less the excluded files; only changed files are copied.
    static void gatherSources(Set<String> excluded) throws IOException {
        Path src = base.resolve("src/main/java"), out = target.resolve("src");
        Set<Path> wanted = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            String rel = src.relativize(f).toString();
            if (excluded.contains(rel) || excluded.contains("src/main/java/" + rel)) continue;
            Path o = out.resolve(rel);
            wanted.add(o);
            if (Files.exists(o) && Files.size(o) == Files.size(f)
                    && Files.getLastModifiedTime(o).equals(Files.getLastModifiedTime(f))) continue;
            Files.createDirectories(o.getParent());
            Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path o : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!wanted.contains(o)) Files.delete(o);
                }
            }
        }
    }

    static void writeTestConfig() throws IOException {
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=amat.juragankost\n");
    }

    // A self-signed certificate for every host in stubs/hosts (backend.p12) and a trust store holding it.
    static void makeCertificate() throws Exception {
        Path keyStore = target.resolve("backend.p12"), trustStore = target.resolve("backend-trust.p12");
        Path hosts = base.resolve("stubs/hosts");
        if (Files.exists(trustStore) || !Files.exists(hosts)) return;
        String san = Files.readAllLines(hosts).stream().filter(l -> !l.isBlank() && !l.startsWith("#"))
                .map(l -> "dns:" + l.trim().split("\\s+")[1]).collect(Collectors.joining(","));
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Path cert = target.resolve("backend.cer");
        Files.deleteIfExists(keyStore);
        keytool(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=" + san, "-keystore", keyStore.toString(),
                "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit");
        keytool(keytool, "-exportcert", "-rfc", "-alias", "backend", "-keystore", keyStore.toString(),
                "-storepass", "changeit", "-file", cert.toString());
        keytool(keytool, "-importcert", "-noprompt", "-alias", "backend", "-file", cert.toString(),
                "-keystore", trustStore.toString(), "-storetype", "PKCS12", "-storepass", "changeit");
    }

    static void keytool(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
