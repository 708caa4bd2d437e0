// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk;

import fm.feed.android.playersdk.models.Play;

/** Told about the song that plays and its progress. */
public interface PlayListener {
    void onPlayStarted(Play play);

    void onProgressUpdate(Play play, float elapsedTime, float duration);

    void onSkipStatusChanged(boolean status);
}
