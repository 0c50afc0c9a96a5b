import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build tool: writes values/public.xml and values/ids.xml so that aapt gives each resource the id
 * that the hand-written R.java files hold.
 *
 * <p>Usage: java scripts/PublicXml.java OUT_RES_DIR R.java... -- RES_DIR...
 *
 * <p>Only names that some res folder defines are pinned (aapt refuses a public name it can't find);
 * every id of the R files and every {@code @+id} of the res folders is declared in ids.xml, as aapt
 * v1 checks public.xml before it reads the layouts. Types 0x01 (anim) and 0x03 (attr) are written
 * swapped, since aapt v1 wants attr first; scripts/SwapResTypes.java swaps them back in the apk.
 */
public class PublicXml {
    private static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
    private static final Pattern FIELD = Pattern.compile("public static int (\\w+) = (\\d+);");
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|plurals|item)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Path out = Path.of(args[0]);
        List<Path> rFiles = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        boolean res = false;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--")) res = true;
            else (res ? resDirs : rFiles).add(Path.of(args[i]));
        }

        // type -> normalized name -> real name, for everything the res folders define
        Map<String, Map<String, String>> defined = new LinkedHashMap<>();
        TreeSet<String> ids = new TreeSet<>();
        for (Path dir : resDirs) scanRes(dir, defined, ids);

        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Path r : rFiles) {
            String type = null;
            for (String line : Files.readAllLines(r)) {
                Matcher c = CLASS.matcher(line);
                if (c.find()) type = c.group(1);
                Matcher f = FIELD.matcher(line);
                if (!f.find() || type == null || type.equals("styleable")) continue;
                String name = f.group(1);
                if (type.equals("id")) ids.add(name);
                String real = defined.getOrDefault(type, Map.of()).get(name);
                if (real == null && !type.equals("id")) continue;
                int id = Integer.parseInt(f.group(2));
                int t = (id >> 16) & 0xff;
                if (t == 0x01 || t == 0x03) id = (id & 0xff00ffff) | ((t == 0x01 ? 0x03 : 0x01) << 16);
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                        type, real != null ? real : name, id));
            }
        }
        pub.append("</resources>\n");

        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        idXml.append("</resources>\n");

        Path values = out.resolve("values");
        Files.createDirectories(values);
        Files.writeString(values.resolve("public.xml"), pub);
        Files.writeString(values.resolve("ids.xml"), idXml);
    }

    private static void scanRes(Path dir, Map<String, Map<String, String>> defined, TreeSet<String> ids)
            throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String folder = file.getParent().getFileName().toString();
                String type = folder.split("-")[0];
                String fileName = file.getFileName().toString();
                if (!fileName.endsWith(".xml")) {
                    define(defined, type, fileName.replaceAll("\\..*$", ""));
                    continue;
                }
                String text = Files.readString(file);
                Matcher n = NEW_ID.matcher(text);
                while (n.find()) ids.add(n.group(1));
                if (!type.equals("values")) {
                    define(defined, type, fileName.substring(0, fileName.length() - 4));
                    continue;
                }
                Matcher v = VALUE.matcher(text);
                while (v.find()) {
                    Matcher name = NAME.matcher(v.group(2));
                    if (!name.find() || name.group(1).startsWith("android:")) continue;
                    String tag = v.group(1);
                    if (tag.equals("item")) {
                        Matcher t = TYPE.matcher(v.group(2));
                        if (!t.find()) continue;
                        tag = t.group(1);
                    }
                    if (tag.endsWith("-array")) tag = "array";
                    define(defined, tag, name.group(1));
                }
            }
        }
    }

    private static void define(Map<String, Map<String, String>> defined, String type, String name) {
        defined.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(name.replace('.', '_'), name);
    }
}
