// 替身：App 后端和各图片/电子书/课件站点在此无法获得，这里按 edu-data.json 现场生成它们提供的文件
// （占位图片、PDF 电子书与课件、小视频、文档、协议/条款/轮播图网页）。
package com.example.edu;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds each non-API file from the loaded data instead of fetching a stored one. Paths held in
 * the uploads map come back as stored. Other image paths get a 320x200 solid colour chosen from
 * the path's hash. PDFs and RTF .doc files are laid out from book pages or chapter item text, and
 * .txt joins that text. An .mp4 becomes a 64x32 H.264 clip with one uncompressed frame per 30
 * seconds. Known pages become plain HTML. Generation runs under the lock on Api, and clips are
 * cached per duration. A path that yields no bytes gets a 404.
 */
class Assets {
    static void serve(HttpExchange ex, String path) throws IOException {
        String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase() : "";
        byte[] bytes = null;
        String type = "application/octet-stream";
        synchronized (Api.class) {
            JSONObject item = material(path);
            if (Api.UPLOADS.containsKey(path)) {
                bytes = Api.UPLOADS.get(path);
                type = ext.equals("png") ? "image/png" : "image/jpeg";
            } else if (ext.matches("png|jpg|jpeg|gif|webp")) {
                bytes = image(path, ext.equals("png") ? "png" : "jpg");
                type = ext.equals("png") ? "image/png" : "image/jpeg";
            } else if (ext.equals("pdf")) {
                JSONObject b = Api.one("books", "ebook_url", path);
                if (b != null) bytes = pdf(b.getString("ebook_name"), Api.strs(b.getJSONArray("pages")));
                else if (item != null) bytes = pdf(item.getString("name"), Api.strs(item.getJSONArray("content")));
                type = "application/pdf";
            } else if (ext.equals("mp4") && item != null) {
                bytes = VIDEOS.computeIfAbsent(item.getIntValue("duration"), Assets::mp4);
                type = "video/mp4";
            } else if (ext.equals("txt") && item != null) {
                bytes = (item.getString("name") + "\n\n" + String.join("\n\n", Api.strs(item.getJSONArray("content")))).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (ext.equals("doc") && item != null) {
                bytes = rtf(item.getString("name"), Api.strs(item.getJSONArray("content")));
                type = "application/msword";
            } else if (ext.matches("html?") && Api.db.getJSONObject("pages").containsKey(path)) {
                JSONObject pg = Api.db.getJSONObject("pages").getJSONObject(path);
                bytes = html(pg.getString("title"), Api.strs(pg.getJSONArray("body")));
                type = "text/html; charset=utf-8";
            }
        }
        if (bytes == null) {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // 视频播放器与 PDF 阅读器会按 Range 分段读取
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.find() && !(m.group(1) + m.group(2)).isEmpty()) {
            int n = bytes.length;
            int from = m.group(1).isEmpty() ? Math.max(0, n - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
            int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(m.group(2)));
            if (from >= n || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + n);
                StubServer.send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + n);
            StubServer.send(ex, 206, type, java.util.Arrays.copyOfRange(bytes, from, to + 1));
            return;
        }
        StubServer.send(ex, 200, type, bytes);
    }

    /** 章节里的视频/课件条目（uri 为完整地址或 course-portal 下的路径） */
    static JSONObject material(String path) {
        return Api.rows("chapters").flatMap(ch -> ch.getJSONArray("items").stream().map(x -> (JSONObject) x))
                .filter(it -> it.getString("uri") != null && it.getString("uri").replaceFirst("^https?://[^/]+", "").equals(path))
                .findFirst().orElse(null);
    }

    /** 纯色占位图，颜色由路径决定 */
    static byte[] image(String path, String format) throws IOException {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] html(String title, List<String> body) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body style=\"font-family:sans-serif;padding:12px;line-height:1.6\"><h2>" + esc(title) + "</h2>");
        for (String p : body) sb.append("<p>").append(esc(p)).append("</p>");
        return sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** .doc 课件：Word 可打开的 RTF 文本 */
    static byte[] rtf(String title, List<String> body) {
        StringBuilder sb = new StringBuilder("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 SimSun;}}\\f0\\fs28 ");
        List<String> all = new ArrayList<>();
        all.add(title);
        all.addAll(body);
        for (String p : all) {
            for (char c : p.toCharArray()) {
                if (c == '\\' || c == '{' || c == '}') sb.append('\\').append(c);
                else if (c > 127) sb.append("\\u").append((int) (short) c).append('?');
                else sb.append(c);
            }
            sb.append("\\par\n");
        }
        return sb.append("}").toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---------- PDF：每段文字一页，用阅读器自带的 STSong-Light 中文字体（不嵌入） ----------
    static byte[] pdf(String title, List<String> pages) {
        List<String> objs = new ArrayList<>();
        int n = pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(6 + 2 * i).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        objs.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
        objs.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                + " /FontDescriptor 5 0 R /DW 1000 /W [1 95 500] >>");
        objs.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0"
                + " /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        for (int i = 0; i < n; i++) {
            StringBuilder c = new StringBuilder("BT /F1 18 Tf 56 780 Td ").append(hex(title)).append(" Tj /F1 13 Tf 0 -40 Td");
            for (String line : wrap(pages.get(i), 34)) c.append(' ').append(hex(line)).append(" Tj 0 -22 Td");
            c.append(" ET BT /F1 10 Tf 270 40 Td ").append(hex("第 " + (i + 1) + " 页 / 共 " + n + " 页")).append(" Tj ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (7 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream");
        }
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static String hex(String s) {
        StringBuilder sb = new StringBuilder("<");
        for (char c : s.toCharArray()) sb.append(String.format("%04X", (int) c));
        return sb.append(">").toString();
    }

    /** 按字宽折行：中文算 1，ASCII 算 0.5 */
    static List<String> wrap(String text, double width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        double w = 0;
        for (char c : text.toCharArray()) {
            double cw = c < 128 ? 0.5 : 1;
            if (c == '\n' || w + cw > width) {
                lines.add(line.toString());
                line.setLength(0);
                w = 0;
                if (c == '\n') continue;
            }
            line.append(c);
            w += cw;
        }
        lines.add(line.toString());
        return lines;
    }

    // ---------- MP4：H.264 Baseline（I_PCM 宏块）64x32，每 30 秒一帧，时长按数据 ----------
    static final int W = 64, H = 32, STEP = 30000;
    static final java.util.Map<Integer, byte[]> VIDEOS = new java.util.HashMap<>(); // 时长 -> 文件

    static class Bits {
        final StringBuilder s = new StringBuilder();

        Bits u(int n, long v) {
            for (int i = n - 1; i >= 0; i--) s.append((v >> i & 1) == 1 ? '1' : '0');
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        Bits align() {
            while (s.length() % 8 != 0) s.append('0');
            return this;
        }

        /** 加 rbsp 结尾位并做防竞争字节处理，返回带 NAL 头的字节 */
        byte[] nal(int header) {
            u(1, 1).align();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(header);
            int zeros = 0;
            for (int i = 0; i < s.length(); i += 8) {
                int b = Integer.parseInt(s.substring(i, i + 8), 2);
                if (zeros >= 2 && b <= 3) {
                    o.write(3);
                    zeros = 0;
                }
                o.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return o.toByteArray();
        }
    }

    static byte[] mp4(int seconds) {
        byte[] sps = new Bits().u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(W / 16 - 1).ue(H / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).nal(0x67);
        byte[] pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .ue(0).ue(0).ue(0).u(1, 1).u(1, 0).u(1, 0).nal(0x68); // qp/qs/chroma 偏移均为 0（se(0) 与 ue(0) 同为 "1"）
        // The clip length is rounded up to whole 30-second frames, with at least one frame. For
        // example, 75 s gives 3 frames, reported as 90 s, and 0 s gives one 30-second frame. The
        // video can therefore run up to 30 s longer than the item's duration.
        int frames = Math.max(1, (seconds * 1000 + STEP - 1) / STEP);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        int[] sizes = new int[frames];
        for (int f = 0; f < frames; f++) {
            // IDR 片：first_mb 0, slice_type 7(I), pps 0, frame_num 0(4 位), idr_pic_id, 标记位, qp_delta 0, 关闭去块滤波
            Bits b = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(f % 2).u(1, 0).u(1, 0).ue(0).ue(1);
            int shade = 60 + (f * 15) % 150;
            for (int mb = 0; mb < (W / 16) * (H / 16); mb++) {
                b.ue(25).align(); // mb_type I_PCM，随后按字节对齐写原始像素
                for (int i = 0; i < 256; i++) b.u(8, shade);
                for (int i = 0; i < 128; i++) b.u(8, i < 64 ? 90 : 200);
            }
            byte[] nal = b.nal(0x65);
            mdat.writeBytes(i32(nal.length));
            mdat.writeBytes(nal);
            sizes[f] = nal.length + 4;
        }
        int duration = frames * STEP;
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), i32(512), "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = moov(sps, pps, sizes, duration, 0);
        moov = moov(sps, pps, sizes, duration, ftyp.length + moov.length + 8);
        return cat(ftyp, moov, box("mdat", mdat.toByteArray()));
    }

    static byte[] moov(byte[] sps, byte[] pps, int[] sizes, int duration, int dataOffset) {
        byte[] matrix = cat(i32(0x10000), i32(0), i32(0), i32(0), i32(0x10000), i32(0), i32(0), i32(0), i32(0x40000000));
        byte[] avcC = box("avcC", new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1}, i16(sps.length), sps, new byte[]{1}, i16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], i16(1), new byte[16], i16(W), i16(H), i32(0x480000), i32(0x480000), i32(0), i16(1),
                new byte[32], i16(0x18), i16(-1), avcC);
        ByteArrayOutputStream stsz = new ByteArrayOutputStream();
        for (int s : sizes) stsz.writeBytes(i32(s));
        byte[] stbl = box("stbl",
                box("stsd", i32(0), i32(1), avc1),
                box("stts", i32(0), i32(1), i32(sizes.length), i32(STEP)),
                box("stsc", i32(0), i32(1), i32(1), i32(sizes.length), i32(1)),
                box("stsz", i32(0), i32(0), i32(sizes.length), stsz.toByteArray()),
                box("stco", i32(0), i32(1), i32(dataOffset)));
        byte[] minf = box("minf", box("vmhd", i32(1), new byte[8]),
                box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", i32(0), i32(0), i32(0), i32(1000), i32(duration), i16(0x55C4), i16(0)),
                box("hdlr", i32(0), i32(0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[12], "VideoHandler\0".getBytes(StandardCharsets.US_ASCII)),
                minf);
        byte[] tkhd = box("tkhd", i32(3), i32(0), i32(0), i32(1), i32(0), i32(duration), new byte[8], i16(0), i16(0), i16(0), i16(0),
                matrix, i32(W << 16), i32(H << 16));
        byte[] mvhd = box("mvhd", i32(0), i32(0), i32(0), i32(1000), i32(duration), i32(0x10000), i16(0x100), new byte[10], matrix,
                new byte[24], i32(2));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(i32(body.length + 8), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.writeBytes(p);
        return o.toByteArray();
    }

    static byte[] i32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static byte[] i16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }
}
