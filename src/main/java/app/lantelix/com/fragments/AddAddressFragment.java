/*
 * Shows a form for adding an address: the user picks a country, then a city, then an area from
 * server-filled list dialogs, and types block, street, building and other details. The picked ids
 * live in three int fields where -1 means nothing is picked yet, and picking a higher level clears
 * the lower ones. On submit the required fields are checked, then every value is sent as URL
 * parameters to the InsertAddress call, and a positive reply pops this screen off the back stack.
 * While any request runs, a progress bar shows and the layout is disabled. Every request is tagged
 * with TAG, so all of them can be cancelled together when the view is destroyed.
 */
package app.lantelix.com.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lantelix.com.AppController;
import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.StringListDialogAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Area;
import app.lantelix.com.model.CityArea;
import app.lantelix.com.model.GetCountries;
import app.lantelix.com.restfull.GsonRequest;
import app.lantelix.com.restfull.RequestParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fragment is its own click listener. The three picker labels and the add button all go to
 * onClick, which branches on the clicked view's id.
 */
public class AddAddressFragment extends Fragment implements View.OnClickListener {

    /**
     * TAG does three jobs: it is the log tag, the tag set on every request, and the key
     * onDestroyView uses to cancel them. Changing it changes which requests get cancelled.
     */
    protected static final String TAG = ContactUsFragment.class.getSimpleName();
    static AddAddressFragment fragment;
    static FragmentActivity act;
    int[] XY;

    RelativeLayout mainLayout;
    EditText med_otherArea_2, med_block_2, med_street_2, med_building_2, ed_house_2, ed_floor_2, ed_apartment_2, med_addressDetails_2;
    TextView mtv_country_2, mtv_city_2, tv_area_2, tv_add_address;

    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;

    /**
     * These request fields are kept so their error listeners can read the URL for the debug log.
     * Each tap on a picker replaces the field with a new request.
     */
    GsonRequest<GetCountries[]> getCountries;
    GsonRequest<CityArea[]> getCityArea;
    GsonRequest<Area[]> getArea;
    /**
     * Each list holds the latest reply of its lookup in server order. The dialog rows are built in
     * the same order, so a row's position indexes straight into the list to find the chosen item.
     */
    ArrayList<GetCountries> countries;
    ArrayList<CityArea> cityAreas;
    ArrayList<Area> areas;
    /**
     * Shown when a request starts and hidden again in both the success and the error listener of
     * that request.
     */
    private ProgressBar mloading;


    /**
     * Stores the instance and the activity in static fields shared by every instance of this
     * class. onCreate sets `act` again to the activity the fragment is created in.
     */
    public static AddAddressFragment newInstance(FragmentActivity mContext) {
        fragment = new AddAddressFragment();
        act = mContext;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static activity is always the one this fragment is created in, also after a
        // recreation without newInstance.
        act = getActivity();
        // A failure here is only logged, and the fragment is still created.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }


    /**
     * The view is inflated without attaching it to the container. The root is also kept in
     * mainLayout, which the request code disables and enables. An exception from inflation or from
     * initViews is logged, not thrown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.add_address, null);
            initViews(mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    /**
     * Finds the form views, gives them the shared typeface from ContentActivity and wires up the
     * clicks. It must run before any click, because onClick reads all of these fields. On a null
     * layout it does nothing.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);

            tv_add_address = (TextView) mainLayout.findViewById(R.id.tv_add_address);
            med_otherArea_2 = (EditText) mainLayout.findViewById(R.id.ed_otherArea_2);
            med_block_2 = (EditText) mainLayout.findViewById(R.id.ed_block_2);
            med_street_2 = (EditText) mainLayout.findViewById(R.id.ed_street_2);
            med_building_2 = (EditText) mainLayout.findViewById(R.id.ed_building_2);
            ed_house_2 = (EditText) mainLayout.findViewById(R.id.ed_house_2);
            ed_floor_2 = (EditText) mainLayout.findViewById(R.id.ed_floor_2);
            ed_apartment_2 = (EditText) mainLayout.findViewById(R.id.ed_apartment_2);
            med_addressDetails_2 = (EditText) mainLayout.findViewById(R.id.ed_addressDetails_2);

            tv_add_address.setTypeface(ContentActivity.tf);
            med_otherArea_2.setTypeface(ContentActivity.tf);
            med_block_2.setTypeface(ContentActivity.tf);
            med_street_2.setTypeface(ContentActivity.tf);
            med_building_2.setTypeface(ContentActivity.tf);
            ed_house_2.setTypeface(ContentActivity.tf);
            ed_floor_2.setTypeface(ContentActivity.tf);
            ed_apartment_2.setTypeface(ContentActivity.tf);
            med_addressDetails_2.setTypeface(ContentActivity.tf);

            // Country, city and area are labels, not input fields: tapping one opens a picker
            // dialog, and the picked title is written back into the label.
            mtv_country_2 = (TextView) mainLayout.findViewById(R.id.tv_country_2);
            mtv_country_2.setOnClickListener(this);
            mtv_city_2 = (TextView) mainLayout.findViewById(R.id.tv_city_2);
            mtv_city_2.setOnClickListener(this);
            tv_area_2 = (TextView) mainLayout.findViewById(R.id.tv_area_2);
            tv_area_2.setOnClickListener(this);


            tv_add_address.setOnClickListener(this);

            // The pixel width of the list_white_bg bitmap becomes the fixed width of seven fields;
            // the other-area field keeps its width from the layout. The drawable must be a
            // BitmapDrawable or the cast throws, and onCreateView then logs the exception.
            int imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.list_white_bg)).getBitmap().getWidth();
            med_block_2.getLayoutParams().width = imgW;
            med_street_2.getLayoutParams().width = imgW;
            ed_house_2.getLayoutParams().width = imgW;
            med_building_2.getLayoutParams().width = imgW;
            ed_floor_2.getLayoutParams().width = imgW;
            ed_apartment_2.getLayoutParams().width = imgW;
            med_addressDetails_2.getLayoutParams().width = imgW;


        }
    }

    /**
     * Runs each time the fragment becomes visible, so the shared bars of ContentActivity are set
     * up for this screen again after returning to it: the title is shown with its text, and share,
     * favourite, logo and the bottom bar are hidden.
     */
    @Override
    public void onStart() {
        super.onStart();

        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.bottomBarView.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.mtv_topTitle.setText(getString(R.string.AddAddress));
        // Refreshes the cart counter that the activity shows in its top bar.
        ContentActivity.setProductInCartCounter();

    }


    /**
     * Ids of the picked country, city and area, where -1 means not picked. They form a chain: the
     * city picker needs a country, the area picker needs a city, and picking a country or a city
     * resets the levels below it. A city id of 0 changes what the submit sends.
     */
    int selectedCountryId = -1, selectedCity = -1, selectedArea = -1;

    /**
     * Every click first builds a new list dialog. A picker fills and shows it only in the success
     * listener of its lookup, so an error or a null reply leaves the dialog unshown. The
     * add-button branch does not use the dialog.
     */
    @Override
    public void onClick(View v) {

        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.list_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView title = (TextView) dialog.findViewById(R.id.tv_dlTitle);
        title.setTypeface(ContentActivity.tf);
        ListView mls_data = (ListView) dialog.findViewById(R.id.lst_data);
        ImageView mimg_close = (ImageView) dialog.findViewById(R.id.img_searchClose);
        // Closing the dialog leaves every selection and label as it was.
        mimg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        switch (v.getId()) {
            case R.id.tv_add_address:
                // Country, city, area, block, building and street are required; house, floor,
                // apartment, details and the other-area text may be empty. For example, if all
                // three pickers are set but street is empty, the submit shows the fill-all-fields
                // snackbar and nothing is sent.
                if (selectedCountryId != -1 && selectedCity != -1 && selectedArea != -1 &&
                        med_block_2.getText().length() > 0 && med_building_2.getText().length() > 0 &&
                        med_street_2.getText().length() > 0) {
                    // The layout is disabled while the insert runs, so it cannot be submitted
                    // twice or edited mid-send. Both listeners enable it again.
                    mloading.setVisibility(View.VISIBLE);
                    GlobalFunctions.DisableLayout(mainLayout);

                    RequestParameters parameters = new RequestParameters();
                    parameters.setParams("userId", mSessionManager.getUserCode());
                    // City id 0 switches to a typed area. With city 0 the request carries areaId=0
                    // and the encoded other-area text. With city 5 and area 12 it carries
                    // areaId=12 and an empty otherArea. The area check above applies in both
                    // cases.
                    if (selectedCity == 0) {
                        parameters.setParams("areaId", "0");
                        parameters.setParams("otherArea", GlobalFunctions.EncodeParameter(med_otherArea_2.getText().toString()));

                    } else {
                        parameters.setParams("areaId", selectedArea);
                        parameters.setParams("otherArea", "");
                    }
                    // Each typed value goes through GlobalFunctions.EncodeParameter before it
                    // becomes part of the URL.
                    parameters.setParams("block", GlobalFunctions.EncodeParameter(med_block_2.getText().toString()));
                    parameters.setParams("street", GlobalFunctions.EncodeParameter(med_street_2.getText().toString()));
                    parameters.setParams("house", GlobalFunctions.EncodeParameter(ed_house_2.getText().toString()));
                    parameters.setParams("floor", GlobalFunctions.EncodeParameter(ed_floor_2.getText().toString()));
                    parameters.setParams("apartment", GlobalFunctions.EncodeParameter(ed_apartment_2.getText().toString()));
                    parameters.setParams("building", GlobalFunctions.EncodeParameter(med_building_2.getText().toString()));
                    parameters.setParams("addressDetails", GlobalFunctions.EncodeParameter(med_addressDetails_2.getText().toString()));
                    // Addresses added from this form are always sent as not default.
                    parameters.setParams("isDefault", false);

                    Log.e(TAG, "Insert Address URL == " + LantelixConstant.BASE_URL + "/InsertAddress" + parameters.getParams());
                    // This StringRequest constructor makes a GET request, so every field travels
                    // in the URL: BASE_URL, then the InsertAddress path, then the parameter string
                    // appended directly after it.
                    StringRequest insertAddress = new StringRequest(LantelixConstant.BASE_URL + "/InsertAddress" + parameters.getParams(),
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Log.e(TAG, "Insert Address Response == " + response);
                                    // The reply is read as an integer. Any value above 0 counts as
                                    // success and returns to the previous screen; "-1" and "-2"
                                    // show their messages; other values, such as "0", show
                                    // nothing. In every case the spinner is hidden and the layout
                                    // is enabled again.
                                    if (response != null) {
                                        if (Integer.valueOf(response) > 0) {
                                            getFragmentManager().popBackStack();
                                        } else if (response.equals("-1")) {
                                            Toast.makeText(act, act.getString(R.string.OperationFailed), Toast.LENGTH_LONG).show();
                                        } else if (response.equals("-2")) {
                                            Toast.makeText(act, act.getString(R.string.DataMissing), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    mloading.setVisibility(View.INVISIBLE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e(TAG, "Insert Address Response == ERROR");
                            mloading.setVisibility(View.INVISIBLE);
                            GlobalFunctions.EnableLayout(mainLayout);
                            // All four requests share this error handling. Status 404 and 500 get
                            // fixed messages, 200 shows Volley's message, and other status codes
                            // show nothing. An error with no response at all is reported as a
                            // network problem.
                            if (volleyError.networkResponse != null) {
                                switch (volleyError.networkResponse.statusCode) {
                                    case HttpURLConnection.HTTP_NOT_FOUND:
                                        Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                        Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                                        break;
                                    case HttpURLConnection.HTTP_OK:
                                        Toast.makeText(act, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Adding String request to request queue
                    insertAddress.setShouldCache(false);
                    // Volley waits 10 s on the first try and retries at most twice. With the
                    // default multiplier of 1 each retry doubles the timeout, so the waits are 10
                    // s, 20 s and 40 s.
                    insertAddress.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    insertAddress.setTag(TAG);
                    // Queued under TAG so onDestroyView can cancel it.
                    AppController.getInstance().addToRequestQueue(insertAddress, TAG);


                } else {
                    Snackbar.make(tv_add_address, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_country_2:
                // The country list is fetched again on every tap. Nothing is kept between taps,
                // and setShouldCache(false) keeps Volley from answering with a stored reply.
                mloading.setVisibility(View.VISIBLE);
                GlobalFunctions.DisableLayout(mainLayout);
                getCountries = new GsonRequest<GetCountries[]>(LantelixConstant.BASE_URL + "/GetCountries",
                        GetCountries[].class, null, null,
                        new Response.Listener<GetCountries[]>() {

                            @Override
                            public void onResponse(GetCountries[] response) {
                                if (response != null) {
                                    // The old list is replaced by the reply. An empty array still
                                    // opens a dialog, but with no rows in it.
                                    countries = new ArrayList<>();
                                    countries.addAll(Arrays.asList(response));
                                    ArrayList<String> list = new ArrayList<>();
                                    for (GetCountries deliveryLocations : countries) {
                                        // Any language code other than "en" uses the Arabic title.
                                        // The chosen label below follows the same rule.
                                        if (languageSeassionManager.getLang().equals("en")) {
                                            list.add(deliveryLocations.getTitleEN());
                                        } else {
                                            list.add(deliveryLocations.getTitleAR());
                                        }
                                    }
                                    StringListDialogAdapter lstAdapter = new StringListDialogAdapter(act, list);
                                    mls_data.setAdapter(lstAdapter);
                                    mls_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The chosen row's id is stored as an int. The city
                                            // lookup then sends it as countryId.
                                            selectedCountryId = Integer.valueOf(countries.get(position).getId());
                                            if (languageSeassionManager.getLang().equals("en")) {
                                                mtv_country_2.setText(countries.get(position).getTitleEN());
                                            } else {
                                                mtv_country_2.setText(countries.get(position).getTitleAR());
                                            }
                                            // A city and area of another country no longer hold.
                                            selectedCity = selectedArea = -1;
                                            mtv_city_2.setText("");
                                            tv_area_2.setText("");
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                }
                                mloading.setVisibility(View.INVISIBLE);
                                GlobalFunctions.EnableLayout(mainLayout);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                mloading.setVisibility(View.INVISIBLE);
                                GlobalFunctions.EnableLayout(mainLayout);
                                VolleyLog.d(TAG + " " + getCountries.getUrl(), "Error: " + volleyError.getMessage());
                                if (volleyError.networkResponse != null) {
                                    switch (volleyError.networkResponse.statusCode) {
                                        case HttpURLConnection.HTTP_NOT_FOUND:
                                            Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                                            break;
                                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                            Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                                            break;
                                        case HttpURLConnection.HTTP_OK:
                                            Toast.makeText(act, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                // Adding request to request queue
                getCountries.setShouldCache(false);
                getCountries.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                getCountries.setTag(TAG);
                // IMMEDIATE puts this lookup ahead of lower-priority requests waiting in Volley's
                // queue. The insert request keeps the default priority.
                getCountries.setPriority(Request.Priority.IMMEDIATE);
                AppController.getInstance().addToRequestQueue(getCountries, TAG);

                break;
            case R.id.tv_city_2:
                // With no country picked, the tap is ignored and no message is shown.
                if (selectedCountryId != -1) {

                    RequestParameters parameters = new RequestParameters();
                    parameters.setParams("countryId", selectedCountryId);
                    mloading.setVisibility(View.VISIBLE);
                    GlobalFunctions.DisableLayout(mainLayout);
                    // Cities are requested for the stored country. Any city listed before is
                    // replaced only when this reply arrives.
                    getCityArea = new GsonRequest<CityArea[]>(LantelixConstant.BASE_URL + "/GetCities" +
                            parameters.getParams(),
                            CityArea[].class, null, null,
                            new Response.Listener<CityArea[]>() {

                                @Override
                                public void onResponse(CityArea[] response) {
                                    if (response != null) {
                                        cityAreas = new ArrayList<>();
                                        cityAreas.addAll(Arrays.asList(response));
                                        ArrayList<String> list = new ArrayList<>();
                                        for (CityArea cityArea : cityAreas) {
                                            if (languageSeassionManager.getLang().equals("en")) {
                                                list.add(cityArea.getTitleEN());
                                            } else {
                                                list.add(cityArea.getTitleAR());
                                            }
                                        }
                                        StringListDialogAdapter lstAdapter = new StringListDialogAdapter(act, list);
                                        mls_data.setAdapter(lstAdapter);
                                        mls_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The stored city id is later sent as cityId to the
                                                // area lookup. A city id of 0 also makes the submit
                                                // send the typed other-area text.
                                                selectedCity = Integer.valueOf(cityAreas.get(position).getId());
                                                if (languageSeassionManager.getLang().equals("en")) {
                                                    mtv_city_2.setText(cityAreas.get(position).getTitleEN());
                                                } else {
                                                    mtv_city_2.setText(cityAreas.get(position).getTitleAR());
                                                }
                                                // An area of another city no longer holds.
                                                selectedArea = -1;
                                                tv_area_2.setText("");
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                    mloading.setVisibility(View.INVISIBLE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    mloading.setVisibility(View.INVISIBLE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                    VolleyLog.d(TAG + " " + getCityArea.getUrl(), "Error: " + volleyError.getMessage());
                                    if (volleyError.networkResponse != null) {
                                        switch (volleyError.networkResponse.statusCode) {
                                            case HttpURLConnection.HTTP_NOT_FOUND:
                                                Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                                                break;
                                            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                                Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                                                break;
                                            case HttpURLConnection.HTTP_OK:
                                                Toast.makeText(act, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                                break;
                                        }
                                    } else {
                                        Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                    // Adding request to request queue
                    getCityArea.setShouldCache(false);
                    getCityArea.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    getCityArea.setTag(TAG);
                    getCityArea.setPriority(Request.Priority.IMMEDIATE);
                    AppController.getInstance().addToRequestQueue(getCityArea, TAG);
                }
                break;
            case R.id.tv_area_2:
                // With no city picked, the tap is ignored. A city id of 0 still passes this check
                // and requests areas with cityId=0.
                if (selectedCity != -1) {
                    RequestParameters parameters = new RequestParameters();
                    parameters.setParams("cityId", selectedCity);
                    mloading.setVisibility(View.VISIBLE);
                    GlobalFunctions.DisableLayout(mainLayout);
                    // Logs the full area URL with its parameters at debug level.
                    Log.d("GetAreas", LantelixConstant.BASE_URL + "/GetAreas" + parameters.getParams());
                    getArea = new GsonRequest<Area[]>(LantelixConstant.BASE_URL + "/GetAreas" +
                            parameters.getParams(),
                            Area[].class, null, null,
                            new Response.Listener<Area[]>() {

                                @Override
                                public void onResponse(Area[] response) {
                                    if (response != null) {
                                        areas = new ArrayList<>();
                                        areas.addAll(Arrays.asList(response));
                                        ArrayList<String> list = new ArrayList<>();
                                        for (Area area : areas) {
                                            if (languageSeassionManager.getLang().equals("en")) {
                                                list.add(area.getTitleEN());
                                            } else {
                                                list.add(area.getTitleAR());
                                            }
                                        }
                                        StringListDialogAdapter lstAdapter = new StringListDialogAdapter(act, list);
                                        mls_data.setAdapter(lstAdapter);
                                        mls_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // This id is sent as areaId on submit unless the
                                                // city id is 0.
                                                selectedArea = Integer.valueOf(areas.get(position).getId());
                                                if (languageSeassionManager.getLang().equals("en")) {
                                                    tv_area_2.setText(areas.get(position).getTitleEN());
                                                } else {
                                                    tv_area_2.setText(areas.get(position).getTitleAR());
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        // The dialog is shown only after the area list has reached
                                        // the adapter.
                                        dialog.show();
                                    }
                                    mloading.setVisibility(View.INVISIBLE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    mloading.setVisibility(View.INVISIBLE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                    VolleyLog.d(TAG + " " + getArea.getUrl(), "Error: " + volleyError.getMessage());
                                    if (volleyError.networkResponse != null) {
                                        switch (volleyError.networkResponse.statusCode) {
                                            case HttpURLConnection.HTTP_NOT_FOUND:
                                                Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                                                break;
                                            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                                Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                                                break;
                                            case HttpURLConnection.HTTP_OK:
                                                Toast.makeText(act, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                                break;
                                        }
                                    } else {
                                        Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                    // Adding request to request queue
                    getArea.setShouldCache(false);
                    getArea.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    getArea.setTag(TAG);
                    getArea.setPriority(Request.Priority.IMMEDIATE);
                    AppController.getInstance().addToRequestQueue(getArea, TAG);
                }
                break;
        }

    }

    /**
     * A reply that comes after the screen is gone is dropped: its requests are cancelled with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The insert and the three lookups all share TAG, so this one call cancels any of them
        // still queued or running.
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }
}
