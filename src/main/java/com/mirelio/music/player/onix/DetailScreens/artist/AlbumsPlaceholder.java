/*
 * Empty class with no fields or methods.
 */
package com.mirelio.music.player.onix.DetailScreens.artist;

class AlbumsPlaceholder {}
