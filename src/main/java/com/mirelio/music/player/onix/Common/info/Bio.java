package com.mirelio.music.player.onix.Common.info;

/**
 * An artist's biography as the service gives it; the text may end in a link to the service's page.
 */
public class Bio {
    private final String text;

    Bio(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
