package com.mirelio.music.player.onix.Common.info;

import android.content.Context;

import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Asks the artist-info web service for one artist's info (method artist.getinfo, XML reply) and
 * reads the reply into an ArtistInfo.
 */
public class ArtistInfoFetcher {
    /** Setting that holds the service's base URL; its default is R.string.artist_info_url. */
    public static final String URL_SETTING = "artist_info_url";

    /**
     * One GET of the artist's info. Returns null when the service answers with an error (for
     * example an unknown artist).
     */
    public static ArtistInfo fetch(Context context, String name, String apiKey)
            throws IOException, ParserConfigurationException, SAXException {
        String base = SettingsPreferences.getPreferences(context)
                .getString(URL_SETTING, context.getString(R.string.artist_info_url));
        URL url = new URL(base + "?method=artist.getinfo&artist=" + URLEncoder.encode(name, "UTF-8")
                + "&api_key=" + URLEncoder.encode(apiKey, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // The service sends its error replies with a 4xx status, so those are read from the
            // error stream.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null)
                return null;
            try {
                return parse(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads a reply of the form
     * {@code <lfm status="ok"><artist><name/><url/><image size="…"/>…<tags><tag><name/></tag>…</tags>
     * <bio><content/></bio></artist></lfm>}; a status other than "ok" gives null.
     */
    static ArtistInfo parse(Document document) {
        Element root = document.getDocumentElement();
        Element artist = child(root, "artist");
        if (!"ok".equals(root.getAttribute("status")) || artist == null)
            return null;
        String[] images = new String[ArtistInfo.IMAGE_SIZES.length];
        ArrayList<Tag> tags = new ArrayList<>();
        for (Node n = artist.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals("image")) {
                int size = Arrays.asList(ArtistInfo.IMAGE_SIZES).indexOf(((Element) n).getAttribute("size"));
                String text = n.getTextContent().trim();
                if (size >= 0 && !text.isEmpty())
                    images[size] = text;
            }
        }
        Element tagList = child(artist, "tags");
        for (Node n = tagList == null ? null : tagList.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals("tag"))
                tags.add(new Tag(text(child((Element) n, "name"))));
        }
        Element bio = child(artist, "bio");
        return new ArtistInfo(text(child(artist, "url")), images, tags.toArray(new Tag[0]),
                new Bio(bio == null ? "" : text(child(bio, "content"))));
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name))
                return (Element) n;
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? "" : element.getTextContent().trim();
    }
}
