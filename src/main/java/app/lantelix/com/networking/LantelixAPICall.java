package app.lantelix.com.networking;

import retrofit.RestAdapter;

public class LantelixAPICall {
    public LantelixAPICall() {
    }

    static LantelixAPIInterface apiInterface;
    private static final String url = "https://events-backend.example/app/app.asmx";

    public static LantelixAPIInterface getCallingAPIInterface() {
        if (apiInterface == null) {
            // Request URLs carry passwords as query parameters, so they are not logged
            RestAdapter restAdapter =
                    new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.NONE).
                            setEndpoint(url).build();
            apiInterface = restAdapter.create(LantelixAPIInterface.class);
        }
        return apiInterface;
    }
}
