// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk.models;

import java.util.HashMap;
import java.util.Map;

/** A music station with its options (key/value pairs set up on the feed.fm side). */
public class Station {
    private final Map<String, Object> options = new HashMap<>();

    public Map<String, Object> getOptions() {
        return options;
    }
}
