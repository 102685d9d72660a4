/*
 * Stand-in for the app's JSON service and the stations' streams, which can't be had here. The start
 * and the tests run it on a free port of this machine:
 * - POST Radyo/Listele and POST Kurumsal/Listele answer with the entries of stubs/data; a request
 *   without its auth part gets a durum with kod 401 and no entries.
 * - GET logo.png is the stations' logo.
 * - GET yayin/<n> is station n's stream: silent MPEG audio that it makes itself and, when asked with
 *   Icy-MetaData: 1, a metadata block with the station's "calan" as StreamTitle every icy-metaint
 *   bytes. The stream is bounded and ends early when the client goes away.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    public static final int META_INT = 8192;
    private static final int STREAM_CHUNKS = 20; // 160 KiB, about ten seconds at 128 kbit/s
    private static final Path DATA = Paths.get("stubs", "data");

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonArray radyolar;
    private final JsonArray kurumsal;

    public StandInServer() throws IOException {
        radyolar = read("radyolar.json");
        kurumsal = read("kurumsal.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Radyo/Listele", exchange -> list(exchange, "radyolar", stations()));
        server.createContext("/Kurumsal/Listele", exchange -> list(exchange, "kurumsal", kurumsal));
        server.createContext("/logo.png", exchange ->
                send(exchange, "image/png", Files.readAllBytes(DATA.resolve("logo.png"))));
        server.createContext("/yayin/", this::stream);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static JsonArray read(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(DATA.resolve(name)), UTF_8))
                .getAsJsonArray();
    }

    /** The stations as the service lists them: logo and link on this server, without "calan". */
    private JsonArray stations() {
        JsonArray stations = new JsonArray();
        for (JsonElement entry : radyolar) {
            JsonObject station = entry.getAsJsonObject().deepCopy();
            station.remove("calan");
            station.addProperty("logo", url() + station.get("logo").getAsString());
            station.addProperty("link", url() + station.get("link").getAsString());
            stations.add(station);
        }
        return stations;
    }

    private void list(HttpExchange exchange, String key, JsonArray entries) throws IOException {
        JsonElement request;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), UTF_8)) {
            request = new JsonParser().parse(body);
        }
        JsonObject answer = new JsonObject();
        JsonObject durum = new JsonObject();
        // Only the presence of an auth key is checked; its value is never looked at.
        if (request.isJsonObject() && request.getAsJsonObject().has("auth")) {
            durum.addProperty("kod", 200);
            durum.addProperty("mesaj", "İşlem başarılı");
            answer.add(key, entries);
        } else {
            durum.addProperty("kod", 401);
            durum.addProperty("mesaj", "Yetkisiz istek: auth eksik");
        }
        answer.add("durum", durum);
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void stream(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject station = radyolar.get(Integer.parseInt(path.substring("/yayin/".length())))
                .getAsJsonObject();
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.getResponseHeaders().set("icy-name", station.get("baslik").getAsString());
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        }
        exchange.sendResponseHeaders(200, 0);
        byte[] audio = silence(STREAM_CHUNKS * META_INT);
        // The same block follows every chunk, so the title never changes within a stream.
        byte[] metadata = metadata(station.get("calan").getAsString());
        try (OutputStream out = exchange.getResponseBody()) {
            for (int chunk = 0; chunk < STREAM_CHUNKS; chunk++) {
                out.write(audio, chunk * META_INT, META_INT);
                if (icy) {
                    out.write(metadata);
                }
            }
        } catch (IOException clientGone) {
            // the player closed the stream
        }
    }

    /** MPEG-1 Layer III frames of silence (128 kbit/s, 44.1 kHz, 417 bytes: a header, then zeros). */
    private static byte[] silence(int length) {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        byte[] audio = new byte[length];
        for (int i = 0; i < length; i++) {
            audio[i] = frame[i % frame.length];
        }
        return audio;
    }

    /** One ICY metadata block: a length byte (in 16-byte units), then the padded text. */
    private static byte[] metadata(String title) {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(UTF_8);
        int blocks = (text.length + 15) / 16;
        byte[] metadata = new byte[1 + blocks * 16];
        metadata[0] = (byte) blocks;
        System.arraycopy(text, 0, metadata, 1, text.length);
        return metadata;
    }
}
