// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk.models;

/** A song: its id, track and artist. */
public class AudioFile {
    private final String id;
    private final Track track;
    private final Artist artist;

    public AudioFile(String id, Track track, Artist artist) {
        this.id = id;
        this.track = track;
        this.artist = artist;
    }

    public String getId() {
        return id;
    }

    public Track getTrack() {
        return track;
    }

    public Artist getArtist() {
        return artist;
    }
}
