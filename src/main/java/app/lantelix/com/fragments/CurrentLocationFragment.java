/*
 * Lets the user choose a location on a map and saves it to SessionManager and to ContentActivity's
 * static latitude and longitude. initViews asks the child map fragment for its map and only stores
 * it. onStart asks again if the map is still null, and calls setUpMap once it is ready. setUpMap
 * starts from the saved coordinates, or the GPS fix when none are saved, then marks and zooms
 * there and installs a tap listener that moves the marker and saves the new point. The Done button
 * pops this fragment off the back stack.
 */
package app.lantelix.com.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GPSTracker;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class CurrentLocationFragment extends Fragment implements View.OnClickListener {

    protected static final String TAG = CurrentLocationFragment.class
            .getSimpleName();
    LanguageSeassionManager mLangSessionManager;
    RelativeLayout mainLayout;
    TextView tv_done;
    GPSTracker gps;
    FragmentActivity act;
    /**
     * Stays null until a getMapAsync callback runs. If the callback started in initViews sets it
     * before onStart checks, onStart skips setUpMap.
     */
    private GoogleMap map = null;
    double currentLatitude, currentLongitude;
    static CurrentLocationFragment fragment;
    /**
     * Static, so it is shared by every instance and replaced in each onCreate.
     */
    static SessionManager mSessionManager;

    public static CurrentLocationFragment newInstance(FragmentActivity activity) {
        fragment = new CurrentLocationFragment();
        fragment.act = activity;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity given to newInstance; only falls back to the attached activity when
        // none was given.
        if (act == null)
            act = getActivity();

        try {
            mLangSessionManager = new LanguageSeassionManager(act);
            mSessionManager = new SessionManager(act);
            getArguments();
        } catch (Exception e) {
            Log.e(TAG + "  " + "onCreate>>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout view;
        try {
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.current_location, null);
            initViews(mainLayout);
            view = mainLayout;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed inflation or binding returns no view at all.
            view = null;
        }

        return view;
    }
    void initViews(RelativeLayout mainLayout) {
        Log.e("initViews", "initViews");

        // Refreshes the shared cart counter in ContentActivity's top bar.
        ContentActivity.setProductInCartCounter();
        try {
            tv_done = (TextView) mainLayout.findViewById(R.id.tv_done);
            tv_done.setOnClickListener(this);
            tv_done.setTypeface(ContentActivity.tf);


            if (map == null) {
                // The map is looked up in this fragment's child manager. This callback only stores
                // the map and does not set it up.
                SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);
                // This callback only stores the map and does not run setUpMap.
                supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                    }
                });
                Log.e("1 map null", "map null");
            } else {
                Log.e("1 map not null", "map not null");
            }
        } catch (Exception e) {
            Log.e(TAG + "  " + "initViews >> " + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        if (map == null) {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    // Setup waits for this callback, because setUpMap and its listener need a live
                    // map.
                    setUpMap();
                }
            });
            Log.e("1 map null", "map null");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_done:

                // Leaves the screen; any tapped point has already been saved by the map click
                // listener.
                getFragmentManager().popBackStack();

                break;
        }
    }
    private void moveMap() {
        // Centres the camera on the current fields at zoom 15 with an animation, which replaces
        // the plain pan started in setUpMap.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(currentLatitude, currentLongitude)) // Sets
                // the
                // center
                // of
                // the
                // map
                .zoom(15) // Sets the zoom
                .build(); // Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
    }
    private void setUpMap() {

        gps = new GPSTracker(act);
        // check if GPS enabled
        if (gps.canGetLocation()) {

            // Saved coordinates win over the GPS fix. Both stored strings must parse as doubles,
            // e.g. "29.37" and "47.98".
            if(mSessionManager.getLatitude()!="" && mSessionManager.getLatitude()!=null) {
                currentLatitude = Double.parseDouble( mSessionManager.getLatitude());
                currentLongitude = Double.parseDouble(mSessionManager.getLongitude());
            }
            else {
                currentLatitude = gps.getLatitude();
                currentLongitude = gps.getLongitude();
            }

            // Writing back in both branches keeps the session and ContentActivity in step. "" + a
            // double gives its decimal text, e.g. "29.37".
            mSessionManager.setLatitude(""+currentLatitude);
            mSessionManager.setLongitude(""+currentLongitude);
            ContentActivity.longitude = ""+currentLongitude;
            ContentActivity.latitude = ""+currentLatitude;

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(currentLatitude, currentLongitude));
            // Clearing first leaves exactly one marker on the map.
            map.clear();
            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude)));
            map.addMarker(markerOptions);

            moveMap();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings

            gps.showSettingsAlert();
        }

        // Each tap replaces the marker, titles it "lat : lng", and saves the point in the same two
        // places as the initial location.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(point);
                markerOptions.title(point.latitude + " : " + point.longitude);
                currentLatitude = point.latitude;
                currentLongitude = point.longitude;
                mSessionManager.setLatitude(""+currentLatitude);
                mSessionManager.setLongitude(""+currentLongitude);
                ContentActivity.longitude = ""+currentLongitude;
                ContentActivity.latitude = ""+currentLatitude;
                map.clear();
                map.animateCamera(CameraUpdateFactory.newLatLng(point));
                map.addMarker(markerOptions);
            }
        });
    }
}
