// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk.models;

/** The title of a song. */
public class Track {
    private final String title;

    public Track(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
