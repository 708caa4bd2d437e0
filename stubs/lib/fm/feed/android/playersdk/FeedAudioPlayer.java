// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk;

import fm.feed.android.playersdk.models.Station;
import fm.feed.android.playersdk.models.StationList;

import java.util.ArrayList;
import java.util.List;

/**
 * The music player the SDK hands to onPlayerAvailable. It keeps the settings it is given (station,
 * volume, crossfade, play state); with no music service there are no stations and nothing sounds.
 */
public class FeedAudioPlayer {
    private final StationList stationList = new StationList();
    private final List<PlayListener> playListeners = new ArrayList<>();
    private Station activeStation;
    private float volume = 1f;
    private float secondsOfCrossfade;
    private boolean playing;

    public StationList getStationList() {
        return stationList;
    }

    public void setActiveStation(Station station, boolean withoutPlaying) {
        activeStation = station;
        if (!withoutPlaying) {
            play();
        }
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public void setSecondsOfCrossfade(float secondsOfCrossfade) {
        this.secondsOfCrossfade = secondsOfCrossfade;
    }

    public void play() {
        playing = activeStation != null;
    }

    public void pause() {
        playing = false;
    }

    public void addPlayListener(PlayListener listener) {
        if (listener != null && !playListeners.contains(listener)) {
            playListeners.add(listener);
        }
    }

    public void destroyInstance() {
        playing = false;
        activeStation = null;
        playListeners.clear();
    }
}
