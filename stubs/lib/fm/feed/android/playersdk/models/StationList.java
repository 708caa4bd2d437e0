// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk.models;

import java.util.ArrayList;

/** The stations the player offers. */
public class StationList extends ArrayList<Station> {

    /** The first station whose option key has the given value, or null. */
    public Station getStationWithOption(String key, Object value) {
        for (Station station : this) {
            Object option = station.getOptions().get(key);
            if (option != null && option.equals(value)) {
                return station;
            }
        }
        return null;
    }
}
