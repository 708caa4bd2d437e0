// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk.models;

/** One playing of an audio file. */
public class Play {
    private final AudioFile audioFile;

    public Play(AudioFile audioFile) {
        this.audioFile = audioFile;
    }

    public AudioFile getAudioFile() {
        return audioFile;
    }
}
