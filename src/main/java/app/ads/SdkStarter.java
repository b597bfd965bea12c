package app.ads;

import android.util.Log;

import app.delegate.NativeStrings;

/**
 * Fetches the config: posts the request body to the config server, builds the action graph of the answer,
 * schedules its triggers and the next fetch.
 */
public class SdkStarter {

    private static final SdkStarter INSTANCE = new SdkStarter();

    public static SdkStarter getInstance() {
        return INSTANCE;
    }

    public void start() {
        final SdkInitPayload payload = RequestInfoFactory.createDefault();
        new HttpAsyncTask() {
            @Override
            protected void onSuccess(ApiResponse response) {
                EventStore.getInstance().removeEvents(payload.getTracking());
                apply(response);
            }

            @Override
            protected void onError(Exception error) {
                AppLog.log(Log.WARN, SdkStarter.this, String.valueOf(error));
            }
        }.execute(new SdkInitPayload[]{payload});
    }

    void apply(ApiResponse response) {
        PlacementGraph graph = new PlacementGraph(response);
        AdRegistry.getInstance().setGraph(graph);
        long firstDelay = response.getFirstDelay() == null ? 0 : response.getFirstDelay();
        for (Condition condition : Condition.values()) {
            if (graph.getPlacementsByName().get(condition.getKey()) != null) {
                AlarmScheduler.schedule(firstDelay * 1000, condition.getValue());
            }
        }
        if (response.getUpdateInterval() > 0) {
            // the start action: the name that SdkInitReceiver schedules and checks
            AlarmScheduler.schedule(response.getUpdateInterval() * 1000, NativeStrings.ACFKO(""));
        }
    }
}
