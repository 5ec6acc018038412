package app.lantelix.com.networking;

import app.lantelix.com.classes.LantelixConstant;

import retrofit.RestAdapter;

public class LantelixAPICall {
    public LantelixAPICall() {
    }

    static LantelixAPIInterface apiInterface;
    private static final String url = LantelixConstant.BASE_URL;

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
