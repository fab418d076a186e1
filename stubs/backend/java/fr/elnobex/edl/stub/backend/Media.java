/*
 * Files served by a stand-in for the app's backend (for tests):
 * solid-colour PNG placeholders, an EPUB 3 book, a zip of short WAV chapters, a one-page PDF invoice,
 * all built in code, and a tiny MP4 shipped as the class-path resource /backend-sample.mp4.
 * Start by hand: java -cp <classes>:stubs/backend/resources:gson-2.10.1.jar fr.elnobex.edl.stub.backend.BackendServer [port]
 * (port 8765 by default; see stubs/backend/README.md).
 */
package fr.elnobex.edl.stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    private Media() {}

    static String slug(String title) {
        String s = Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
        return s.replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /** "#RRGGBB" to an int, or a colour derived from the text when it is not one. */
    static int color(String hexOrKey) {
        if (hexOrKey.matches("#[0-9a-fA-F]{6}")) return Integer.parseInt(hexOrKey.substring(1), 16);
        int h = hexOrKey.hashCode();
        return 0x404040 | (h & 0xBFBFBF);
    }

    // ---------------------------------------------------------------- PNG

    static byte[] png(int w, int h, int rgb) {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        Deflater z = new Deflater(9);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.writeBytes(row);
        z.setInput(raw.toByteArray());
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
        z.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- EPUB 3

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String xhtml(String title, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE html>\n"
            + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\" xml:lang=\"fr\" lang=\"fr\">\n"
            + "<head><meta charset=\"UTF-8\"/><title>" + esc(title) + "</title><link rel=\"stylesheet\" href=\"style.css\"/></head>\n"
            + "<body>\n" + body + "\n</body>\n</html>\n";
    }

    /** A valid EPUB 3: stored mimetype first, container.xml, OPF (metadata, manifest, spine), nav, 3 chapters, css, cover. */
    static byte[] epub(int id, String title, String author, String description, int coverRgb) {
        String[][] chapters = {
            {"Chapitre 1 : Le départ", description},
            {"Chapitre 2 : En chemin", "Le vent se lève et les feuilles chantent. À chaque pas, une nouvelle rencontre, une nouvelle question. "
                + "Faut-il continuer ou rentrer à la maison ? On respire un grand coup, et on avance."},
            {"Chapitre 3 : Le retour", "Le soir tombe doucement. De retour à la maison, on raconte tout : les rires, les peurs et les amis "
                + "rencontrés. Et on s'endort en rêvant déjà à la prochaine aventure. Fin."}};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry me = new ZipEntry("mimetype");
            me.setMethod(ZipEntry.STORED);
            me.setSize(mime.length);
            me.setCompressedSize(mime.length);
            CRC32 crc = new CRC32();
            crc.update(mime);
            me.setCrc(crc.getValue());
            zip.putNextEntry(me);
            zip.write(mime);
            zip.closeEntry();
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                + "  <rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>\n"
                + "</container>\n");
            StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), toc = new StringBuilder();
            for (int k = 1; k <= chapters.length; k++) {
                manifest.append("    <item id=\"chap").append(k).append("\" href=\"chap").append(k).append(".xhtml\" media-type=\"application/xhtml+xml\"/>\n");
                spine.append("    <itemref idref=\"chap").append(k).append("\"/>\n");
                toc.append("      <li><a href=\"chap").append(k).append(".xhtml\">").append(esc(chapters[k - 1][0])).append("</a></li>\n");
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"uid\" xml:lang=\"fr\">\n"
                + "  <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
                + "    <dc:identifier id=\"uid\">urn:uuid:" + java.util.UUID.nameUUIDFromBytes(("book" + id).getBytes(StandardCharsets.UTF_8)) + "</dc:identifier>\n"
                + "    <dc:title>" + esc(title) + "</dc:title>\n    <dc:creator>" + esc(author) + "</dc:creator>\n"
                + "    <dc:language>fr</dc:language>\n    <dc:description>" + esc(description) + "</dc:description>\n"
                + "    <meta property=\"dcterms:modified\">2025-01-01T00:00:00Z</meta>\n"
                + "  </metadata>\n  <manifest>\n"
                + "    <item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>\n"
                + "    <item id=\"css\" href=\"style.css\" media-type=\"text/css\"/>\n"
                + "    <item id=\"cover\" href=\"cover.png\" media-type=\"image/png\" properties=\"cover-image\"/>\n"
                + manifest + "  </manifest>\n  <spine>\n" + spine + "  </spine>\n</package>\n");
            put(zip, "OEBPS/nav.xhtml", xhtml(title, "<nav epub:type=\"toc\" id=\"toc\">\n    <h1>Sommaire</h1>\n    <ol>\n" + toc + "    </ol>\n</nav>"));
            put(zip, "OEBPS/style.css", "body { font-family: serif; margin: 1em; line-height: 1.5; }\nh1 { text-align: center; }\n");
            for (int k = 1; k <= chapters.length; k++) {
                put(zip, "OEBPS/chap" + k + ".xhtml", xhtml(chapters[k - 1][0], "<section epub:type=\"chapter\">\n<h1>" + esc(chapters[k - 1][0])
                    + "</h1>\n<p>" + esc(k == 1 ? title + ", de " + author + "." : title + ".") + "</p>\n<p>" + esc(chapters[k - 1][1]) + "</p>\n</section>"));
            }
            zip.putNextEntry(new ZipEntry("OEBPS/cover.png"));
            zip.write(png(300, 400, coverRgb));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    // ---------------------------------------------------------------- audio: zip of WAV chapters

    /** 16-bit mono PCM WAV of a fading sine tone. */
    static byte[] wav(double freq, double seconds) {
        int rate = 8000, n = (int) (rate * seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        le(out, 0x46464952, 4); le(out, 36 + 2 * n, 4); le(out, 0x45564157, 4);            // RIFF size WAVE
        le(out, 0x20746d66, 4); le(out, 16, 4); le(out, 1, 2); le(out, 1, 2);                 // fmt, PCM, mono
        le(out, rate, 4); le(out, rate * 2, 4); le(out, 2, 2); le(out, 16, 2);
        le(out, 0x61746164, 4); le(out, 2 * n, 4);                                            // data
        for (int k = 0; k < n; k++) {
            double env = Math.min(1, Math.min(k, n - k) / (rate * 0.05));
            le(out, (int) (Math.sin(2 * Math.PI * freq * k / rate) * 8000 * env), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int k = 0; k < bytes; k++) out.write(v >> (8 * k));
    }

    /** The audio book: one WAV per chapter, in chapter order. */
    static byte[] audioZip(String title) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        double[] tones = {392, 440, 523.25};
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int k = 0; k < tones.length; k++) {
                zip.putNextEntry(new ZipEntry(String.format("%02d - %s - chapitre %d.wav", k + 1, slug(title), k + 1)));
                zip.write(wav(tones[k], 1.5 + k * 0.5));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static byte[] mp4() {
        try (InputStream in = Media.class.getResourceAsStream("/backend-sample.mp4")) {
            if (in == null) throw new IllegalStateException("/backend-sample.mp4 not on the class path");
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- PDF (one page of text)

    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td\n");
        for (String l : lines) {
            text.append('(').append(l.replace("€", "EUR").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        byte[] content = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>", null};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] offsets = new int[objs.length];
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int k = 0; k < objs.length; k++) {
            offsets[k] = out.size();
            if (objs[k] != null) {
                out.writeBytes(((k + 1) + " 0 obj\n" + objs[k] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
            } else {
                out.writeBytes(((k + 1) + " 0 obj\n<< /Length " + content.length + " >>\nstream\n").getBytes(StandardCharsets.ISO_8859_1));
                out.writeBytes(content);
                out.writeBytes("\nendstream\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) tail.append(String.format("%010d 00000 n \n", off));
        tail.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
