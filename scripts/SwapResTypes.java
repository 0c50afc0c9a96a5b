/*
 * SwapResTypes: swaps resource types 0x01 and 0x03 of package 0x7f in a linked apk.
 *
 * Usage: java scripts/SwapResTypes.java in.apk out.apk
 *
 * Why: Debian's aapt v1 aborts with "First type is not attr!" unless attr is type 0x01,
 * but the app's hand-written R.java has anim at 0x7f01xxxx and attr at 0x7f03xxxx.
 * So the build links with attr=0x01 and anim=0x03, and this tool swaps them back:
 *  - resources.arsc: type-spec/type chunk ids 1 <-> 3, the names at index 0 and 2 of the
 *    package's type-string pool, and every 0x7f01/0x7f03 reference in entries and bags;
 *  - compiled XML (AndroidManifest.xml, res/**.xml): resource-map ids, attribute values
 *    and CDATA values.
 * Chunk layouts follow Android's ResourceTypes.h (all little-endian). Every zip entry is
 * copied with its compression method kept. Running the tool twice restores the input.
 * Zip alignment and signatures are not preserved: zipalign and sign afterwards.
 */
import java.io.*;
import java.nio.*;
import java.util.*;
import java.util.zip.*;

public class SwapResTypes {
    static int appPackages, arscTypeChunks, arscRefs, xmlFiles, xmlRefs;

    public static void main(String[] args) throws IOException {
        if (args.length != 2) { System.err.println("usage: java SwapResTypes.java in.apk out.apk"); System.exit(2); }
        if (new File(args[0]).getCanonicalFile().equals(new File(args[1]).getCanonicalFile()))
            throw new IllegalArgumentException("in.apk and out.apk must differ");
        try {
            copy(args[0], args[1]);
        } catch (IOException | RuntimeException ex) {
            new File(args[1]).delete();  // leave no half-written apk behind
            throw ex;
        }
        System.out.printf("SwapResTypes: swapped types 0x7f01<->0x7f03 in %s: %d arsc type chunks, %d arsc refs, %d refs in %d compiled xml files%n",
                args[1], arscTypeChunks, arscRefs, xmlRefs, xmlFiles);
    }

    static void copy(String inApk, String outApk) throws IOException {
        boolean sawArsc = false;
        try (ZipFile in = new ZipFile(inApk);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outApk)))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data;
                try (InputStream is = in.getInputStream(e)) { data = is.readAllBytes(); }
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) { swapArsc(b); sawArsc = true; }
                else if (e.getName().endsWith(".xml") && data.length >= 8 && b.getShort(0) == 0x0003) { swapXml(b); xmlFiles++; }
                ZipEntry o = new ZipEntry(e.getName());
                o.setTime(e.getTime());
                o.setMethod(e.getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        if (!sawArsc) throw new IllegalStateException("no resources.arsc in " + inApk);
    }

    /** Size of the chunk at p, refusing sizes that would stall or overrun the walk. */
    static int chunkSize(ByteBuffer b, int p) {
        int size = b.getInt(p + 4);
        if (size < 8 || p + size > b.limit()) throw new IllegalStateException("bad chunk size " + size + " at " + p);
        return size;
    }

    /** Returns the id with type 0x01 and 0x03 swapped if it belongs to package 0x7f. */
    static int swapId(int id) {
        int type = (id >>> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != 1 && type != 3)) return id;
        return (id & 0xff00ffff) | ((4 - type) << 16);
    }

    /** Swaps the int at pos if it is a 0x7f01/0x7f03 id; returns 1 if it changed. */
    static int swapAt(ByteBuffer b, int pos) {
        int v = b.getInt(pos), s = swapId(v);
        b.putInt(pos, s);
        return v != s ? 1 : 0;
    }

    /** Res_value at pos: {u16 size, u8 res0, u8 dataType, u32 data}. Swaps reference-like data. */
    static int swapValue(ByteBuffer b, int pos) {
        int dataType = b.get(pos + 3) & 0xff;
        boolean ref = dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08;
        return ref ? swapAt(b, pos + 4) : 0;
    }

    // ---- resources.arsc ----

    static void swapArsc(ByteBuffer b) {
        if (b.getShort(0) != 0x0002) throw new IllegalStateException("resources.arsc: not a RES_TABLE_TYPE");
        int end = b.getInt(4);
        for (int p = b.getShort(2) & 0xffff; p < end; p += chunkSize(b, p)) {
            if (b.getShort(p) == 0x0200 && b.getInt(p + 8) == 0x7f) { swapPackage(b, p); appPackages++; }
        }
        if (appPackages == 0) throw new IllegalStateException("resources.arsc has no package 0x7f");
    }

    static void swapPackage(ByteBuffer b, int pkg) {
        int headerSize = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        int typeStrings = b.getInt(pkg + 12 + 256);  // after header(8), id(4), name(char16[128])
        swapTypeNames(b, pkg + typeStrings);
        for (int p = pkg + headerSize; p < pkg + size; p += chunkSize(b, p)) {
            int type = b.getShort(p) & 0xffff;
            if (type == 0x0202 || type == 0x0201) {  // RES_TABLE_TYPE_SPEC_TYPE, RES_TABLE_TYPE_TYPE
                int id = b.get(p + 8) & 0xff;
                if (id == 1 || id == 3) { b.put(p + 8, (byte) (4 - id)); arscTypeChunks++; }
                if (type == 0x0201) swapTypeEntries(b, p);
            }
        }
    }

    /** Swaps the strings at index 0 and 2 of the type-string pool by swapping their offsets. */
    static void swapTypeNames(ByteBuffer b, int pool) {
        if (b.getShort(pool) != 0x0001) throw new IllegalStateException("package type strings: not a string pool");
        int count = b.getInt(pool + 8);
        if (count < 3) throw new IllegalStateException("package has only " + count + " types");
        int offsets = pool + (b.getShort(pool + 2) & 0xffff);
        String a = poolString(b, pool, 0), c = poolString(b, pool, 2);
        if (!Set.of(a, c).equals(Set.of("attr", "anim")))
            throw new IllegalStateException("type names at 0 and 2 are '" + a + "' and '" + c + "', expected attr and anim");
        int o0 = b.getInt(offsets), o2 = b.getInt(offsets + 8);
        b.putInt(offsets, o2);
        b.putInt(offsets + 8, o0);
    }

    /** Decodes string idx of a ResStringPool (UTF-8 or UTF-16). */
    static String poolString(ByteBuffer b, int pool, int idx) {
        int flags = b.getInt(pool + 16), stringsStart = b.getInt(pool + 20);
        int p = pool + stringsStart + b.getInt(pool + (b.getShort(pool + 2) & 0xffff) + 4 * idx);
        if ((flags & 0x100) != 0) {  // UTF8_FLAG: u8/u16 char count, u8/u16 byte count, bytes
            p += (b.get(p) & 0x80) != 0 ? 2 : 1;
            int len = b.get(p) & 0xff;
            if ((len & 0x80) != 0) { len = ((len & 0x7f) << 8) | (b.get(p + 1) & 0xff); p += 2; } else p += 1;
            byte[] s = new byte[len];
            b.get(p, s);
            return new String(s, java.nio.charset.StandardCharsets.UTF_8);
        }
        int len = b.getShort(p) & 0xffff;  // UTF-16: u16/u32 char count, chars
        if ((len & 0x8000) != 0) { len = ((len & 0x7fff) << 16) | (b.getShort(p + 2) & 0xffff); p += 4; } else p += 2;
        char[] s = new char[len];
        for (int i = 0; i < len; i++) s[i] = b.getChar(p + 2 * i);
        return new String(s);
    }

    /** Walks the entries of one ResTable_type chunk and swaps the references in them. */
    static void swapTypeEntries(ByteBuffer b, int chunk) {
        int flags = b.get(chunk + 9) & 0xff, entryCount = b.getInt(chunk + 12);
        int entriesStart = chunk + b.getInt(chunk + 16);
        int offsets = chunk + (b.getShort(chunk + 2) & 0xffff);
        for (int i = 0; i < entryCount; i++) {
            int off;
            if ((flags & 0x01) != 0) off = (b.getShort(offsets + 4 * i + 2) & 0xffff) * 4;  // FLAG_SPARSE: {u16 idx, u16 offset/4}
            else if ((flags & 0x02) != 0) {                                                  // FLAG_OFFSET16: u16 offset/4
                int o = b.getShort(offsets + 2 * i) & 0xffff;
                if (o == 0xffff) continue;
                off = o * 4;
            } else {
                off = b.getInt(offsets + 4 * i);
                if (off == 0xFFFFFFFF) continue;  // NO_ENTRY
            }
            swapEntry(b, entriesStart + off);
        }
    }

    /** ResTable_entry {u16 size, u16 flags, u32 key}, then a Res_value or a map. */
    static void swapEntry(ByteBuffer b, int e) {
        int size = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
        if ((flags & 0x0008) != 0) {  // FLAG_COMPACT: dataType in the flags' high byte, data at +4
            int dataType = flags >>> 8;
            if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) arscRefs += swapAt(b, e + 4);
        } else if ((flags & 0x0001) != 0) {  // FLAG_COMPLEX: ResTable_map_entry {..., u32 parent, u32 count}
            arscRefs += swapAt(b, e + 8);
            int count = b.getInt(e + 12);
            for (int m = e + size, i = 0; i < count; i++, m += 12) {  // ResTable_map {u32 name, Res_value value}
                arscRefs += swapAt(b, m);
                arscRefs += swapValue(b, m + 4);
            }
        } else {
            arscRefs += swapValue(b, e + size);
        }
    }

    // ---- compiled XML ----

    static void swapXml(ByteBuffer b) {
        int end = b.getInt(4);
        for (int p = b.getShort(2) & 0xffff; p < end; p += chunkSize(b, p)) {
            int type = b.getShort(p) & 0xffff, headerSize = b.getShort(p + 2) & 0xffff, size = b.getInt(p + 4);
            if (type == 0x0180) {  // RES_XML_RESOURCE_MAP_TYPE: u32 ids after the header
                for (int q = p + headerSize; q < p + size; q += 4) xmlRefs += swapAt(b, q);
            } else if (type == 0x0102) {  // RES_XML_START_ELEMENT_TYPE: ResXMLTree_attrExt after the node header
                int ext = p + headerSize;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attrCount; i++)  // ResXMLTree_attribute {ns, name, rawValue, Res_value}
                    xmlRefs += swapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) {  // RES_XML_CDATA_TYPE: ResXMLTree_cdataExt {u32 data, Res_value}
                xmlRefs += swapValue(b, p + headerSize + 4);
            }
        }
    }
}
