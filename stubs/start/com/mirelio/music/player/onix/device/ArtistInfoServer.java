// Stand-in for the artist-info web service (not product code): a loopback HTTP server that answers
// the app's artist.getinfo request from stubs/data/artists.xml, as the real service would, and
// serves a small generated picture for each artist image URL.
package com.mirelio.music.player.onix.device;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mirelio.music.player.onix.Common.info.ArtistInfoFetcher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class ArtistInfoServer {
    static final File DATA = new File("stubs/data/artists.xml");
    static String running;

    /** Starts the server (once) and points the app's artist-info URL setting at it. */
    public static String install(Context context) throws Exception {
        if (running == null)
            running = start();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ArtistInfoFetcher.URL_SETTING, running).commit();
        return running;
    }

    /** Starts the server on 127.0.0.1 at a free port and returns its base URL. */
    public static String start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/2.0/";
        Map<String, String> artists = load(base);
        server.createContext("/2.0/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/2.0/img/")) {
                // Every image URL gets a generated two-tone square, not a stored photo of the
                // artist as the real service serves.
                send(exchange, 200, "image/png", picture(exchange.getRequestURI().getPath()));
                return;
            }
            // Only the artist parameter is read; the method parameter is ignored, so any request
            // naming a known artist gets the artist-info answer.
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String artist = query.get("artist") == null ? null : artists.get(query.get("artist").toLowerCase());
            if (artist == null)
                reply(exchange, 400, "<lfm status=\"failed\"><error code=\"6\">The artist you supplied could not be found</error></lfm>");
            else
                reply(exchange, 200, "<lfm status=\"ok\">" + artist + "</lfm>");
        });
        server.start();
        return base;
    }

    /** Each artist element of the data file as reply text, keyed by its lowercase name. */
    static Map<String, String> load(String base) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DATA).getDocumentElement();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        Map<String, String> artists = new HashMap<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element))
                continue;
            StringWriter text = new StringWriter();
            transformer.transform(new DOMSource(n), new StreamResult(text));
            String name = ((Element) n).getElementsByTagName("name").item(0).getTextContent().trim();
            artists.put(name.toLowerCase(), text.toString().replace("{base}", base));
        }
        return artists;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** A 64x64 picture in a colour taken from the image's path. */
    static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, y < 32 ? colour.getRGB() : colour.darker().getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
