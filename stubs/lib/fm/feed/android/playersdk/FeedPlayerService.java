// Stand-in for the feed.fm player SDK (fm.feed.android.playersdk), which no served registry has.
// The music service itself cannot be reached from this build, so the stand-in reports the player
// unavailable, as the real SDK does when its service does not answer.
package fm.feed.android.playersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the SDK: initialize(context, token, secret), then getInstance() and
 * addAvailabilityListener(listener). Each listener is told, on the main thread, that the player is
 * unavailable, because no music service can be reached, unless removeAvailabilityListener took it
 * back first.
 */
public class FeedPlayerService {
    private static FeedPlayerService sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AvailabilityListener> availabilityListeners = new ArrayList<>();
    private Exception unavailableReason =
            new IllegalStateException("FeedPlayerService.initialize has not been called");

    private FeedPlayerService() {
    }

    public static synchronized void initialize(Context context, String token, String secret) {
        FeedPlayerService service = getInstance();
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty()) {
            service.unavailableReason = new IllegalArgumentException("Missing feed.fm token or secret");
        } else {
            service.unavailableReason = new java.io.IOException("The feed.fm music service cannot be reached");
        }
    }

    public static synchronized FeedPlayerService getInstance() {
        if (sInstance == null) {
            sInstance = new FeedPlayerService();
        }
        return sInstance;
    }

    public void addAvailabilityListener(final AvailabilityListener listener) {
        if (listener == null) {
            return;
        }
        availabilityListeners.add(listener);
        final Exception reason = unavailableReason;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (availabilityListeners.remove(listener)) {
                    listener.onPlayerUnavailable(reason);
                }
            }
        });
    }

    public void removeAvailabilityListener(AvailabilityListener listener) {
        availabilityListeners.remove(listener);
    }
}
