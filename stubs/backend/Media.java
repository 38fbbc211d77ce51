// Stand-in for the app's remote servers (not the real service). Makes the bytes the stand-in
// serves under media/: tiny solid-colour PNG images, short WAV tones as preview audio, and track
// files made of the "GDV01" marker followed by the preview audio with every 50th byte XORed with
// the key of the licensed member's handset (the GDDRM2 format the player decodes).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() {}

    /** An 8x8 PNG in one colour derived from the seed. */
    static byte[] png(int seed) {
        int rgb = 0x3050A0 ^ (seed * 0x9E3779B1);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 8; y++) {
                    z.write(0);
                    for (int x = 0; x < 8; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** 8 kHz, 8-bit mono WAV tone, pitch chosen by the item id. */
    static byte[] wav(int id, int samples) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        double hz = 220 + (id % 24) * 20;
        writeAscii(out, "RIFF"); le(out, 36 + samples, 4); writeAscii(out, "WAVEfmt ");
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, 8000, 4); le(out, 8000, 4); le(out, 1, 2); le(out, 8, 2);
        writeAscii(out, "data"); le(out, samples, 4);
        for (int i = 0; i < samples; i++) out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
        return out.toByteArray();
    }

    static byte[] preview(int id) { return wav(id, 4000); }

    static byte[] track(int id, String handsetCode) {
        byte[] audio = preview(id);
        String key = key(handsetCode);
        byte[] b = new byte[5 + audio.length];
        System.arraycopy("GDV01".getBytes(), 0, b, 0, 5);
        for (int i = 0; i < audio.length; i++) b[5 + i] = (byte) (i % 50 == 0 ? audio[i] ^ key.charAt(i / 50 % 16) : audio[i]);
        return b;
    }

    /** The key of a handset code "os:IMEI": the IMEI cut or left-padded with 0 to 16, its last two characters first. */
    static String key(String handsetCode) {
        String s = handsetCode == null ? "" : handsetCode;
        s = s.substring(s.indexOf(':') + 1).trim();
        s = s.length() > 16 ? s.substring(0, 16) : "0".repeat(16 - s.length()) + s;
        return s.substring(14) + s.substring(0, 14);
    }

    private static void writeAscii(ByteArrayOutputStream o, String s) { for (char c : s.toCharArray()) o.write(c); }

    private static void le(ByteArrayOutputStream o, int v, int n) { for (int i = 0; i < n; i++) o.write(v >> (8 * i)); }
}
