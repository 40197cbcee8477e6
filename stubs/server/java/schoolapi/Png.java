// Part of the stand-in of the school's web API (test code, not the real server): draws the small PNG images
// it serves (profile photos, the school logo) without java.awt: a coloured square with a person's outline.
package schoolapi;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Png {

    private Png() {
    }

    /** A size x size PNG: background colour from the seed text, a light head and shoulders in front. */
    public static byte[] avatar(String seedText, int size) {
        int h = seedText.hashCode();
        int bg = 0x404040 | ((h & 0x7f) << 16) | (((h >> 8) & 0x7f) << 8) | ((h >> 16) & 0x7f);
        int fg = 0xF2EDE4;
        int[] px = new int[size * size];
        double c = size / 2.0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double dx = x + 0.5 - c;
                double hy = y + 0.5 - size * 0.38;
                double by = y + 0.5 - size * 1.05;
                boolean head = dx * dx + hy * hy < (size * 0.2) * (size * 0.2);
                boolean body = dx * dx + by * by < (size * 0.42) * (size * 0.42);
                px[y * size + x] = head || body ? fg : bg;
            }
        }
        return encode(size, size, px);
    }

    /** An RGB PNG (8 bits a channel) of width x height pixels given as 0xRRGGBB. */
    public static byte[] encode(int width, int height, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    int p = rgb[y * width + x];
                    z.write((p >> 16) & 0xff);
                    z.write((p >> 8) & 0xff);
                    z.write(p & 0xff);
                }
            }
            z.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(width);
            hd.writeInt(height);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
