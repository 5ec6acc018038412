/*
 * Lazily builds one Retrofit RestAdapter for the base URL and caches the generated API proxy in a
 * static field, so every later call returns that same instance.
 */
package app.lantelix.com.networking;

import app.lantelix.com.classes.LantelixConstant;

import retrofit.RestAdapter;

public class LantelixAPICall {
    public LantelixAPICall() {
    }

    /**
     * Package-private cache, null until getCallingAPIInterface first runs.
     */
    static LantelixAPIInterface apiInterface;
    private static final String url = LantelixConstant.BASE_URL;

    public static LantelixAPIInterface getCallingAPIInterface() {
        if (apiInterface == null) {
            // Some requests carry passwords in their form bodies, so requests are not logged
            RestAdapter restAdapter =
                    new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.NONE).
                            setEndpoint(url).build();
            apiInterface = restAdapter.create(LantelixAPIInterface.class);
        }
        return apiInterface;
    }
}
