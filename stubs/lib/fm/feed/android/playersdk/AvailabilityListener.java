// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk;

/** Told once whether the player can be used. */
public interface AvailabilityListener {
    void onPlayerAvailable(FeedAudioPlayer player);

    void onPlayerUnavailable(Exception e);
}
