/*
 * ResTypeSwap: exchanges the resource type ids 0x01 and 0x04 of package 0x7f in a linked apk
 * (resources.arsc and every compiled XML) and in the R sources aapt generated.
 *
 * Why: aapt 1 demands that resource type 0x01 be attr ("First type is not attr!"), while the
 * committed R.java has anim at 0x7f01 and attr at 0x7f04. So the build links with the two
 * exchanged (anim pinned at 0x7f04xxxx, attr at 0x7f01xxxx) and this tool exchanges them back.
 *
 * Usage: java tools/ResTypeSwap.java <in.apk> <out.apk> <genSrcDir>   (in and out may be the same file)
 */
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ResTypeSwap {
	static ByteBuffer b;

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: java tools/ResTypeSwap.java <in.apk> <out.apk> <genSrcDir>");
			System.exit(2);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipFile in = new ZipFile(args[0]); ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (ZipEntry e : Collections.list(in.entries())) {
				byte[] d = in.getInputStream(e).readAllBytes();
				b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
				if (e.getName().equals("resources.arsc")) walk(0);
				else if (e.getName().endsWith(".xml") && d.length >= 8 && b.getInt(0) == 0x00080003) walk(0);
				ZipEntry o = new ZipEntry(e.getName());
				o.setTime(e.getTime());
				if (e.getMethod() == ZipEntry.STORED) {
					CRC32 crc = new CRC32();
					crc.update(d);
					o.setMethod(ZipEntry.STORED);
					o.setSize(d.length);
					o.setCompressedSize(d.length);
					o.setCrc(crc.getValue());
				}
				out.putNextEntry(o);
				out.write(d);
				out.closeEntry();
			}
		}
		Files.write(Path.of(args[1]), bytes.toByteArray());

		// R sources: 0x7f01xxxx <-> 0x7f04xxxx; styleable arrays must stay sorted (their index constants are kept)
		Pattern id = Pattern.compile("(?i)\\b(0x7f0)([14])(?=[0-9a-f]{4}\\b)");
		Pattern array = Pattern.compile("int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}");
		List<Path> files;
		try (Stream<Path> s = Files.walk(Path.of(args[2]))) {
			files = s.filter(f -> f.toString().endsWith(".java")).toList();
		}
		for (Path f : files) {
			String t = Files.readString(f);
			String u = id.matcher(t).replaceAll(m -> m.group(1) + (m.group(2).equals("1") ? "4" : "1"));
			for (Matcher m = array.matcher(u); m.find(); ) {
				long last = -1;
				for (String v : m.group(2).split(",")) {
					if (v.isBlank()) continue;
					long n = Long.decode(v.trim());
					if (n < last) throw new IllegalStateException(f + ": styleable " + m.group(1) + " unsorted after swap");
					last = n;
				}
			}
			if (!u.equals(t)) Files.writeString(f, u);
		}
	}

	/** Walks the child chunks of the chunk at c (resources.arsc table, package, or XML tree). */
	static void walk(int c) {
		int end = c + b.getInt(c + 4);
		for (int p = c + (b.getShort(c + 2) & 0xffff); p < end; p += b.getInt(p + 4)) {
			int t = b.getShort(p) & 0xffff, h = b.getShort(p + 2) & 0xffff;
			if (t == 0x0200 && b.getInt(p + 8) == 0x7f) { // package: type names, then its chunks
				swapTypeNames(p + b.getInt(p + 268));
				walk(p);
			} else if (t == 0x0202 || t == 0x0201) { // type spec / type: id byte
				int i = b.get(p + 8);
				b.put(p + 8, (byte) (i == 1 ? 4 : i == 4 ? 1 : i));
				if (t == 0x0201) type(p, h);
			} else if (t == 0x0180) { // XML resource map
				for (int q = p + h; q < p + b.getInt(p + 4); q += 4) fix(q);
			} else if (t == 0x0102) { // XML start element: typed values of its attributes
				int x = p + h, size = b.getShort(x + 10) & 0xffff, n = b.getShort(x + 12) & 0xffff;
				for (int i = 0; i < n; i++) value(x + (b.getShort(x + 8) & 0xffff) + i * size + 12);
			} else if (t == 0x0104) { // XML CDATA
				value(p + h + 4);
			}
		}
	}

	/** Type string pool at sp: type t is named by string t-1, so exchange strings 0 and 3 (their offsets). */
	static void swapTypeNames(int sp) {
		if (!str(sp, 0).equals("attr") || !str(sp, 3).equals("anim") || b.getInt(sp + 12) != 0)
			throw new IllegalStateException("expected types 1 attr and 4 anim, found " + str(sp, 0) + ", " + str(sp, 3));
		int o = sp + (b.getShort(sp + 2) & 0xffff), first = b.getInt(o);
		b.putInt(o, b.getInt(o + 12));
		b.putInt(o + 12, first);
		b.putInt(sp + 16, b.getInt(sp + 16) & ~1); // no longer sorted
	}

	/** String i of the pool at sp (short strings only, as type names are). */
	static String str(int sp, int i) {
		int p = sp + b.getInt(sp + 20) + b.getInt(sp + (b.getShort(sp + 2) & 0xffff) + 4 * i);
		if ((b.getInt(sp + 16) & 0x100) != 0)
			return new String(b.array(), p + 2, b.get(p + 1), StandardCharsets.UTF_8);
		return new String(b.array(), p + 2, 2 * b.getShort(p), StandardCharsets.UTF_16LE);
	}

	/** Type chunk at c with header size h: every entry's value, or a bag's parent, keys and values. */
	static void type(int c, int h) {
		if ((b.get(c + 9) & 1) != 0) throw new IllegalStateException("sparse type chunk");
		int n = b.getInt(c + 12), start = c + b.getInt(c + 16);
		for (int i = 0; i < n; i++) {
			int o = b.getInt(c + h + 4 * i);
			if (o == -1) continue;
			int e = start + o, m = e + (b.getShort(e) & 0xffff);
			if ((b.getShort(e + 2) & 1) == 0) {
				value(m);
				continue;
			}
			fix(e + 8);
			int count = b.getInt(e + 12);
			boolean sorted = true;
			for (int k = 0; k < count; k++) {
				fix(m + 12 * k);
				value(m + 12 * k + 4);
				sorted &= k == 0 || Integer.compareUnsigned(b.getInt(m + 12 * k - 12), b.getInt(m + 12 * k)) <= 0;
			}
			if (!sorted) { // keep bag keys sorted by id
				byte[][] r = new byte[count][12];
				for (int k = 0; k < count; k++) b.get(m + 12 * k, r[k]);
				Arrays.sort(r, (x, y) -> Integer.compareUnsigned(key(x), key(y)));
				for (int k = 0; k < count; k++) b.put(m + 12 * k, r[k]);
			}
		}
	}

	static int key(byte[] r) {
		return ByteBuffer.wrap(r).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	/** Res_value at p: fixes the data of reference and attribute kinds. */
	static void value(int p) {
		int t = b.get(p + 3);
		if (t == 1 || t == 2 || t == 7 || t == 8) fix(p + 4);
	}

	static void fix(int p) {
		int v = b.getInt(p), t = v >>> 16;
		b.putInt(p, t == 0x7f01 ? v + 0x30000 : t == 0x7f04 ? v - 0x30000 : v);
	}
}
