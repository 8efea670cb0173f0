// Stand-in for the school web server: the android/*.php form commands and the sialim settings, answered from school.json.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SchoolServer {
    private static final Locale ID = Locale.forLanguageTag("id");
    private final HttpServer http;
    private final JSONObject d;

    private SchoolServer(HttpServer http, JSONObject d) {
        this.http = http;
        this.d = d;
    }

    public static SchoolServer start(int port) throws IOException {
        String file = System.getProperty("school.data", "stubs/server/school.json");
        SchoolServer s;
        try {
            s = new SchoolServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0),
                    new JSONObject(Files.readString(Path.of(file))));
        } catch (JSONException e) {
            throw new IOException(file, e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> f = new HashMap<>();
            for (String p : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = p.indexOf('=');
                if (i > 0) f.put(dec(p.substring(0, i)), dec(p.substring(i + 1)));
            }
            JSONObject out = answer(ex.getRequestURI().getPath(), f);
            if (out == null) code = 404;
            body = out == null ? "{}" : out.toString();
        } catch (Exception e) {
            code = 500;
            body = e.toString();
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private JSONObject answer(String path, Map<String, String> f) throws JSONException {
        String nis = f.get("nosis");
        switch (path.equals("/sialim.json") ? path : path + " " + f.get("perintah")) {
            case "/sialim.json": {
                JSONObject s = d.getJSONObject("sialim");
                return obj("ip", address(), "versi", s.get("versi"), "title_app", s.get("title_app"), "slide", s.get("slide"));
            }
            case "/android/webservicenew.php 1": {
                JSONObject o = one("ortu", "ponsel", f.get("notelp"));
                boolean ok = o.has("pass") && o.getString("pass").equals(f.get("pass"));
                return list("checkuser", List.of(obj("hasil", ok ? "Login berhasil" : "Nomor Ponsel / Password Salah")));
            }
            case "/android/webservicenew.php 3":
                return list("lupapass", List.of(obj("hasil", one("ortu", "ponsel", f.get("notelp")).has("pass")
                        ? "Password telah terkirim" : "Mohon maaf...ponsel belum terdaftar")));
            case "/android/webservicenew.php 5":
                d.getJSONArray("absen").put(obj("nis", nis, "tgl", LocalDate.now().toString(),
                        "siap", f.get("status"), "ket", f.get("ket")));
                return list("regutama", List.of(obj("hasil", "success")));
            case "/android/webservicenew.php 8": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject t : rows("tugas", "kelas", f.get("kelas")))
                    l.add(obj("tglinput", t.get("diberi"), "tanggal", t.get("kumpul"),
                            "mapel", mapel(t.getString("mapel")), "jenistugas", t.get("jenis")));
                return list("caritugas", l);
            }
            case "/android/webservicenew.php 10": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject s : rows("spp", "nis", nis))
                    if (!s.isNull("tgl"))
                        l.add(obj("bayarBulan", s.get("bulan"), "bayarTgl", s.get("tgl"), "spp", rp(s.getLong("spp")),
                                "jemputan", rp(s.getLong("jemputan")), "ekskul", rp(s.getLong("ekskul")),
                                "nosipPetugas", s.get("petugas")));
                return list("tampilspp", l);
            }
            case "/android/webservicenew.php 11": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : rows("pinjam", "nis", nis))
                    l.add(obj("indukjudul", one("buku", "kode", p.getString("buku")).get("judul"), "tglpinjam", p.get("pinjam"),
                            "tglkembali", p.get("kembali"), "tglperpanjang", p.get("perpanjang")));
                return list("tampilkoleksipinjam", l);
            }
            case "/android/webservicenew.php 13": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject s : rows("saran", "ponsel", f.get("notelp")))
                    l.add(obj("tgl", s.get("tgl"), "sdm", s.get("saran"), "respon", s.opt("respon"),
                            "status", s.isNull("respon") ? "Belum ditanggapi" : "Sudah ditanggapi"));
                return list("tampilsaran", l);
            }
            case "/android/webservicenew.php 14": {
                List<JSONObject> b = rows("buku", null, null), l = new ArrayList<>();
                b.sort(Comparator.comparing((JSONObject o) -> o.optString("masuk")).reversed());
                for (JSONObject o : b.subList(0, Math.min(5, b.size())))
                    l.add(obj("indukjudul", o.get("judul"), "pengarang1", o.get("pengarang"),
                            "statuspinjam", rows("pinjam", "buku", o.getString("kode")).isEmpty() ? "0" : "1"));
                return list("tampilkoleksiterbaru", l);
            }
            case "/android/webservicesialimvolley.php 12":
                d.getJSONArray("saran").put(obj("ponsel", f.get("notelp"), "tgl", LocalDate.now().toString(),
                        "saran", f.get("saran"), "respon", null));
                return list("saranmasukan", List.of(obj("hasil", "success")));
            case "/android/testprocedure.php 1": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject s : rows("siswa", "ortu", f.get("ponsel")))
                    l.add(anak(s));
                return list("carisodara", l);
            }
            case "/android/testprocedure.php 3":
                return list("carijadwalpelajaran", jadwal(f.get("kelas"), f.get("hari")));
            case "/android/testprocedure.php 4": {
                List<JSONObject> l = new ArrayList<>();
                JSONArray m = kelas(f.get("kelas")).optJSONArray("mapel");
                for (int i = 0; m != null && i < m.length(); i++)
                    l.add(obj("mapel", mapel(m.getString(i)), "kdmapel", m.getString(i)));
                return list("carimapel", l);
            }
            case "/android/testprocedure.php 6": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject u : rows("ujian", "nis", nis))
                    if (u.getString("semester").equals(f.get("semester")))
                        l.add(obj("mapel", mapel(u.getString("mapel")), "uts", u.opt("uts"), "uas", u.opt("uas")));
                return list("carinilaiutsuas", l);
            }
            case "/android/testprocedure.php 7": {
                JSONObject g = one("gedung", "nis", nis);
                return list("cariuanggedung", biaya(g.optLong("biaya"), g.optLong("diskon"), g.optJSONArray("bayar"), false,
                        "masterGedung", "diskon", "kurangbayar", "keterangan", "tglBayar", "telahBayar", null));
            }
            case "/android/testprocedure.php 8":
                return list("cariuangkegiatan", biaya(kelas(f.get("kelas")).optLong("kegiatan"), 0,
                        one("kegiatan", "nis", nis).optJSONArray("bayar"), true,
                        "masterkegiatan", null, "tagihan", "keterangan", "bayartgl", "nominal", "bayarke"));
            case "/android/testprocedure.php 10": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject s : rows("siswa", "kelas", f.get("kelas")))
                    l.add(obj("nama", s.get("nama"), "panggilan", s.get("panggilan"), "ibu", s.get("ibu"),
                            "telponOrtu", s.get("ortu"), "kelamin", s.get("kelamin")));
                return list("datarombel", l);
            }
            case "/android/testprocedure.php 14": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject n : rows("nilai", "nis", nis)) {
                    if (!n.getString("mapel").equals(f.get("kodemapel"))
                            || !n.getString("semester").equalsIgnoreCase(f.get("semester"))) continue;
                    JSONObject o = obj("isikompetensi", n.get("kompetensi"));
                    for (String k : new String[]{"tg", "ph", "phr"}) {
                        JSONArray a = n.optJSONArray(k);
                        for (int i = 0; i < 5; i++) o.put(k + (i + 1), a == null ? " " : a.optString(i, " "));
                    }
                    l.add(o);
                }
                return list("tampilnilai", l);
            }
            default:
                return null;
        }
    }

    /** One child's card for testprocedure 1: today's attendance, loans, tasks, SPP status and the school day. */
    private JSONObject anak(JSONObject s) throws JSONException {
        String nis = s.getString("nis");
        LocalDate now = LocalDate.now();
        JSONObject k = kelas(s.getString("kelas")), absen = new JSONObject();
        for (JSONObject a : rows("absen", "nis", nis))
            if (a.getString("tgl").equals(now.toString())) absen = a;
        StringBuilder tugas = new StringBuilder();
        for (JSONObject t : rows("tugas", "kelas", k.optString("jurusan", s.getString("kelas"))))
            tugas.append("<#").append(mapel(t.getString("mapel"))).append(">").append(t.getString("jenis"))
                    .append(", dikumpulkan ").append(t.getString("kumpul"));
        String jp = "-";
        for (JSONObject j : jadwal(s.getString("kelas"), hari(now)))
            if (!j.getString("sedangBerlangsung").equals("-")) jp = j.getString("pelajaran") + " (" + j.getString("jam") + ")";
        String belum = "", lunas = null;
        List<JSONObject> spp = rows("spp", "nis", nis);
        for (JSONObject b : spp)
            if (b.isNull("tgl")) belum += (belum.isEmpty() ? "" : ", ") + b.getString("bulan");
            else lunas = b.getString("bulan");
        int y = now.getYear();
        return obj("namaSiswa", s.get("nama"), "kelas", s.get("kelas"), "nis", nis,
                "siapSiswa", absen.optString("siap", "-"), "statusSiswa", absen.optString("ket", "-"),
                "perpus", rows("pinjam", "nis", nis).size() + " Koleksi sedang dipinjam. ",
                "tugas", tugas.length() == 0 ? "-" : tugas.toString(), "jponline", jp,
                "wali", k.get("wali"), "telpWali", k.get("telpWali"),
                "pendamping", k.get("pendamping"), "telpPendamping", k.get("telpPendamping"),
                "kelasJurusanSma", k.optString("jurusan", "-"),
                "SPP", spp.isEmpty() ? "-" : !belum.isEmpty() ? "Mohon maaf, SPP bulan " + belum + " belum dibayar."
                        : "SPP telah dibayar sampai bulan " + lunas + ".",
                "ortu", one("ortu", "ponsel", s.getString("ortu")).get("nama"), "hari", hari(now),
                "TA", now.getMonthValue() >= 7 ? y + "/" + (y + 1) + " - Gasal" : (y - 1) + "/" + y + " - Genap",
                "tglIndonesia", DateTimeFormatter.ofPattern("d MMMM yyyy", ID).format(now),
                "mandiri", s.get("mandiri"), "syariah", s.get("syariah"));
    }

    /** Lessons of a class on an Indonesian day name; the one running now (today, by the clock) is marked. */
    private List<JSONObject> jadwal(String kelas, String hari) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONObject j = kelas(kelas).optJSONObject("jadwal");
        JSONArray a = j == null ? null : j.optJSONArray(hari);
        LocalTime t = LocalTime.now();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject p = a.getJSONObject(i);
            String mulai = p.getString("mulai"), selesai = p.getString("selesai");
            boolean jalan = hari.equals(hari(LocalDate.now())) && !t.isBefore(LocalTime.parse(mulai)) && t.isBefore(LocalTime.parse(selesai));
            l.add(obj("jam", mulai + " - " + selesai, "pelajaran", mapel(p.getString("mapel")),
                    "sedangBerlangsung", jalan ? "Sedang berlangsung" : "-"));
        }
        return l;
    }

    /** Fee rows, one per payment; with none, one row of nulls when {@code kosong}. Key names vary per command. */
    private static List<JSONObject> biaya(long master, long diskon, JSONArray bayar, boolean kosong, String kMaster,
                                          String kDiskon, String kKurang, String kKet, String kTgl, String kNominal,
                                          String kKe) throws JSONException {
        int n = bayar == null ? 0 : bayar.length();
        long kurang = master - diskon;
        for (int i = 0; i < n; i++) kurang -= bayar.getJSONObject(i).getLong("nominal");
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < n || (kosong && i == 0 && n == 0); i++) {
            JSONObject p = i < n ? bayar.getJSONObject(i) : null;
            l.add(obj(kMaster, rp(master), kDiskon, rp(diskon), kKurang, rp(kurang),
                    kKet, kurang <= 0 ? "Lunas" : "Belum lunas", kTgl, p == null ? null : p.get("tgl"),
                    kNominal, p == null ? null : rp(p.getLong("nominal")), kKe, p == null ? null : String.valueOf(i + 1)));
        }
        return l;
    }

    /** Rows of a data table whose {@code key} equals {@code value} (all rows when key is null). */
    private List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = d.optJSONArray(table);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (key == null || o.optString(key).equals(value)) l.add(o);
        }
        return l;
    }

    private JSONObject one(String table, String key, String value) {
        List<JSONObject> l = rows(table, key, value);
        return l.isEmpty() ? new JSONObject() : l.get(0);
    }

    /** A class by its name, or by its SMA major (the app sends the major for subjects and tasks). */
    private JSONObject kelas(String kelas) {
        JSONObject all = d.optJSONObject("kelas");
        for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equals(kelas) || all.optJSONObject(k).optString("jurusan").equals(kelas)) return all.optJSONObject(k);
        }
        return new JSONObject();
    }

    private String mapel(String kode) {
        return d.optJSONObject("mapel").optString(kode, kode);
    }

    private static String hari(LocalDate t) {
        return DateTimeFormatter.ofPattern("EEEE", ID).format(t);
    }

    private static String rp(long n) {
        return "Rp " + String.format(ID, "%,d", n);
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i] != null) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        return o;
    }

    private static JSONObject list(String name, List<JSONObject> rows) throws JSONException {
        return new JSONObject().put(name, new JSONArray(rows));
    }
}
