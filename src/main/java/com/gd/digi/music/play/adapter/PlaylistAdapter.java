/*
 * Declares an empty public adapter class with no members.
 */
package com.gd.digi.music.play.adapter;

public class PlaylistAdapter {
}
