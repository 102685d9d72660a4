/*
 * Runs ServiceManager against a JDK HttpServer on the loopback address, which answers every path
 * with HTTP 200 and the text in answer, with Parametreler.ServisUrl pointed at it. A kod other
 * than success keeps the status but gives no list. A body that cannot be parsed becomes kod 0 with
 * no list.
 */
package com.prinovik.apple.radyotest;

import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.veriSeti;
import com.prinovik.apple.radyotest.services.ServiceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** services.ServiceManager against a server that gives a fixed answer. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    private HttpServer server;
    private String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // answer is read at request time, so each test sets it before calling.
            byte[] body = answer.getBytes(UTF_8);
            // Always 200, so the result depends only on the body's durum.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Parametreler.ServisUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void otherKodKeepsTheDurumAndGivesNoList() {
        // The body includes a station, yet with kod 401 veri stays null.
        answer = "{\"durum\":{\"kod\":401,\"mesaj\":\"Yetkisiz\"},\"radyolar\":[{\"baslik\":\"x\"}]}";
        veriSeti sonuc = new ServiceManager().RadyoListele();
        assertEquals(401, sonuc.getdurum().getkod());
        assertNull(sonuc.getveri());
    }

    @Test
    public void unreadableAnswerBecomesKodZero() {
        answer = "<html>bakımda</html>";
        veriSeti sonuc = new ServiceManager().KurumsalListele();
        assertEquals(0, sonuc.getdurum().getkod());
        assertNull(sonuc.getveri());
    }
}
