package com.garmelix.mediaplayerservice;

/**
 * What the media session and notification show for the audio being played. Durations are in
 * milliseconds; durationMsL carries the same length as a long for metadata keys that take one.
 */
public class Song extends BaseItem {

    private final String path;
    private final String title;
    private final String artist;
    private final String album;
    private final int track;
    private final int durationMs;
    private final int year;
    private final long durationMsL;

    public Song(String path, String title, String artist, String album, int track, int durationMs, int year, long durationMsL) {
        this.path = path;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.track = track;
        this.durationMs = durationMs;
        this.year = year;
        this.durationMsL = durationMsL;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public int getTrack() {
        return track;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public int getYear() {
        return year;
    }

    public long getDurationMsL() {
        return durationMsL;
    }
}
