// Stand-in for the song API (videoara.php, videogit.php), which can't be had here: it answers from the
// catalogue in stubs/katalog and serves its pictures and audio. Run alone from the project root after a build:
// java -cp target/classes sunucu.SarkiSunucu
package sunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

public class SarkiSunucu {
    static final File KATALOG = new File("stubs/katalog");
    static HttpServer sunucu;

    public static void main(String[] args) throws IOException {
        baslat();
        System.out.println("http://api.example/sarkikutusujson/ dinleniyor (port 80)");
    }

    public static synchronized void baslat() throws IOException {
        if (sunucu != null) {
            return;
        }
        sunucu = HttpServer.create(new InetSocketAddress(80), 0);
        sunucu.createContext("/sarkikutusujson/videoara.php", SarkiSunucu::ara);
        sunucu.createContext("/sarkikutusujson/videogit.php", SarkiSunucu::git);
        sunucu.createContext("/sarkikutusujson/dosya/", SarkiSunucu::dosya);
        sunucu.start();
    }

    static List<String> sarkilar() throws IOException {
        return Files.readAllLines(new File(KATALOG, "katalog.txt").toPath());
    }

    static String parametre(HttpExchange x, String ad) {
        String sorgu = x.getRequestURI().getRawQuery();
        for (String p : sorgu == null ? new String[0] : sorgu.split("&")) {
            if (p.startsWith(ad + "=")) {
                return URLDecoder.decode(p.substring(ad.length() + 1), StandardCharsets.UTF_8).trim();
            }
        }
        return "";
    }

    static String adres(HttpExchange x, String dosya) {
        return "http://" + x.getRequestHeaders().getFirst("Host") + "/sarkikutusujson/dosya/" + dosya;
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void ara(HttpExchange x) throws IOException {
        String kelime = parametre(x, "kelime").toLowerCase(Locale.ROOT);
        if (kelime.isEmpty()) {
            yaz(x, "{\"hata\":\"1\",\"hatamesaji\":\"Arama kelimesi boş\"}");
            return;
        }
        StringBuilder veriler = new StringBuilder();
        for (String satir : sarkilar()) {
            String[] s = satir.split("\t");
            boolean uyar = true;
            for (String k : kelime.split("\\s+")) {
                uyar &= (s[1] + " " + s[2]).toLowerCase(Locale.ROOT).contains(k);
            }
            if (uyar) {
                veriler.append(veriler.length() == 0 ? "" : ",").append("{\"videoresim\":").append(json(adres(x, s[0] + ".png")))
                        .append(",\"videoisim\":").append(json(s[1])).append(",\"videoid\":").append(json(s[0]))
                        .append(",\"kanaladi\":").append(json(s[2])).append("}");
            }
        }
        yaz(x, veriler.length() == 0 ? "{\"hata\":\"0\"}" : "{\"hata\":\"0\",\"veriler\":[" + veriler + "]}");
    }

    static void git(HttpExchange x) throws IOException {
        String id = parametre(x, "id");
        for (String satir : sarkilar()) {
            if (satir.split("\t")[0].equals(id)) {
                yaz(x, "{\"hata\":\"0\",\"downloadlink\":" + json(adres(x, id + ".mp3")) + "}");
                return;
            }
        }
        yaz(x, "{\"hata\":\"1\",\"hatamesaji\":\"Şarkı bulunamadı\"}");
    }

    static void dosya(HttpExchange x) throws IOException {
        String ad = x.getRequestURI().getPath().substring("/sarkikutusujson/dosya/".length());
        File f = new File(KATALOG, ad);
        if (!ad.matches("\\w+\\.(png|mp3)") || !f.isFile()) {
            x.sendResponseHeaders(404, -1);
            x.close();
            return;
        }
        x.getResponseHeaders().set("Content-Type", ad.endsWith(".png") ? "image/png" : "audio/mpeg");
        gonder(x, Files.readAllBytes(f.toPath()));
    }

    static void yaz(HttpExchange x, String govde) throws IOException {
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        gonder(x, govde.getBytes(StandardCharsets.UTF_8));
    }

    static void gonder(HttpExchange x, byte[] govde) throws IOException {
        x.sendResponseHeaders(200, govde.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(govde);
        }
    }
}
