/*
 * Shows a vertical list of companies fetched from the server, either for one category or for the
 * session's default country. onCreate copies the arguments into static fields, onCreateView
 * inflates the layout and binds the list views, and onStart reads those fields to set the shared
 * top bar title and start one of two web calls. Both calls use the same callback shape: on success
 * the static list is refilled, padded to an even length and handed to a new adapter, and both
 * success and failure hide the loading bar and re-enable the layout. The list, adapter, several
 * views and the argument values are static, so every instance shares them.
 */
package app.lantelix.com.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.lantelix.com.AppController;
import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.GetLatestCompaniesAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetLatestCompanies;
import app.lantelix.com.networking.LantelixAPICall;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LatestCompaniesFragment extends Fragment implements View.OnClickListener {


    protected final static String TAG = LatestCompaniesFragment.class.getSimpleName();


    /**
     * Set by newInstance; act is overwritten again in onCreate with the activity the fragment is
     * attached to.
     */
    static LatestCompaniesFragment fragment;
    static FragmentActivity act;

    /**
     * Pixel size of the placeholder thumbnail bitmap, measured in initViews and passed to the
     * adapter on each successful load.
     */
    static int imgW;
    static int imgH;

    RelativeLayout mainLayout;

    ProgressBar progress_loading_more;

    int[] XY;
    static ProgressBar mloading;


    static SessionManager mSessionManager;

    LanguageSeassionManager languageSeassionManager;


    private LinearLayoutManager mLayoutManager;

    static RecyclerView my_recycler_view;
    public static RecyclerView.Adapter mAdapter;

    /**
     * Static and shared by every instance of this fragment; each successful load clears it and
     * refills it before a fresh adapter is attached.
     */
    public static ArrayList<GetLatestCompanies> getLatestCompaniesArrayList = new ArrayList<>();


    /**
     * Static argument values: onCreate writes them only when arguments are present, so an instance
     * created without arguments reuses whatever an earlier instance left. onStart treats any type
     * other than "category" as the country-wide list.
     */
    public static String type = "";
    public static String keyword = "";
    public static String categoryId = "";

    public static String cat_name = "";


    //--------------------------------------------------//

    //!-------------------OnCreate-----------------------

    public static LatestCompaniesFragment newInstance(FragmentActivity activity) {
        fragment = new LatestCompaniesFragment();
        act = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        act = getActivity();


        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);

            mSessionManager = new SessionManager(act);

            languageSeassionManager = new LanguageSeassionManager(act);

            // _________get_arguments____________
            if (this.getArguments() != null) {
                // For type "more" only the type is read; keyword, categoryId and cat_name keep
                // their previous static values.
                type = this.getArguments().getString("type");

                if (!type.equalsIgnoreCase("more")) {
                    keyword = this.getArguments().getString("keyword");
                    categoryId = this.getArguments().getString("categoryId");
                    // cat_name is optional; without the key the last stored title stays in place.
                    if (getArguments().containsKey("cat_name")) {
                        cat_name = this.getArguments().getString("cat_name");
                    }

                }
            }

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.product_list, null);
            initViews(mainLayout);


        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        return mainLayout;
    }

    void initViews(RelativeLayout mainLayout) {// !----InitViews---
        if (mainLayout != null) {


            // -------------------Recycler View-------------------
            my_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
            // mloading is static and checked by the web-call callbacks; until this assignment runs
            // it is null and those callbacks do nothing.
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);

            progress_loading_more = (ProgressBar) mainLayout.findViewById(R.id.progress_loading_more);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            my_recycler_view.setLayoutManager(mLayoutManager);
            my_recycler_view.setItemAnimator(new DefaultItemAnimator());


            // The size handed on to the adapter is read from the bitmap behind the no-image
            // placeholder drawable.
            imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
            imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_more.setImageResource(R.drawable.top_bar_4_more);
        ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);


        // onStart runs on every return to this screen, so the list is fetched again each time; the
        // title comes from cat_name for a category, otherwise from the SupplierLabel string.
        if (type.equalsIgnoreCase("category")) {
            ContentActivity.mtv_topTitle.setText(cat_name);
            GetLatestCompaniesByCategory();
        } else {
            ContentActivity.mtv_topTitle.setText(act.getString(R.string.SupplierLabel));
            GetLatestCompanies();
        }

        ContentActivity.setProductInCartCounter();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the app controller to drop pending requests tagged with this class's TAG once the
        // view is gone.
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

    //!---------------Webservices----------------------------------------------
    public void GetLatestCompanies() {
        mloading.setVisibility(View.VISIBLE);
        // The layout stays disabled while the request is in flight and is re-enabled by whichever
        // callback runs.
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetLatestCompanies(mSessionManager.getDefaultCountryID(), new Callback<ArrayList<GetLatestCompanies>>() {
            @Override
            public void success(ArrayList<GetLatestCompanies> getLatestCompanies, Response response) {
                // A null mloading means the view was never built, so nothing is touched. A null
                // result skips the list update but still hides the loader below.
                if (mloading != null) {
                    if (getLatestCompanies != null) {

                        Log.d("getLatestCompanies size", getLatestCompanies.size() + "");

                        getLatestCompaniesArrayList.clear();


                        getLatestCompaniesArrayList.addAll(getLatestCompanies);
                        Log.d("contentsArrayList size", "" + getLatestCompaniesArrayList.size());
                        // Pads an odd-sized result with a placeholder item whose id is "-2", so
                        // the list length is always even: 7 companies become 8 entries, 6 stay 6,
                        // and an empty result stays empty.
                        if (getLatestCompaniesArrayList.size() % 2 == 1) {
                            GetLatestCompanies adsObj = new GetLatestCompanies();
                            adsObj.setId("-2");
                            getLatestCompaniesArrayList.add(adsObj);
                        }
                        for (int i = 0; i < getLatestCompaniesArrayList.size(); i++) {
                            Log.d("item_iddd", "--" + getLatestCompaniesArrayList.get(i).getId() + "==");
                        }

                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);

                        // A new adapter is built over the shared list on every load rather than
                        // notifying the old one.
                        mAdapter = new GetLatestCompaniesAdapter(act, getLatestCompaniesArrayList, imgH, imgW, type);
                        my_recycler_view.setAdapter(mAdapter);

                    }
                    mloading.setVisibility(View.GONE);
                    GlobalFunctions.EnableLayout(mainLayout);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request leaves the previous list and adapter as they were and only
                // restores the loading bar and layout.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });

    }


    public void GetLatestCompaniesByCategory() {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // Same flow as GetLatestCompanies, but filtered by the stored categoryId and with a fixed
        // "10" passed as the third argument.
        LantelixAPICall.getCallingAPIInterface().GetLatestCompaniesByCategory(mSessionManager.getDefaultCountryID(), categoryId, "10", new Callback<ArrayList<GetLatestCompanies>>() {
            @Override
            public void success(ArrayList<GetLatestCompanies> getLatestCompanies, Response response) {
                if (mloading != null) {
                    if (getLatestCompanies != null) {

                        Log.d("getLatestCompanies size", getLatestCompanies.size() + "");

                        getLatestCompaniesArrayList.clear();


                        getLatestCompaniesArrayList.addAll(getLatestCompanies);
                        Log.d("contentsArrayList size", "" + getLatestCompaniesArrayList.size());
                        // Same even-length padding as in GetLatestCompanies: an odd count gets one
                        // placeholder with id "-2", so 3 results become 4 entries.
                        if (getLatestCompaniesArrayList.size() % 2 == 1) {
                            GetLatestCompanies adsObj = new GetLatestCompanies();
                            adsObj.setId("-2");
                            getLatestCompaniesArrayList.add(adsObj);
                        }
                        for (int i = 0; i < getLatestCompaniesArrayList.size(); i++) {
                            Log.d("item_iddd", "--" + getLatestCompaniesArrayList.get(i).getId() + "==");
                        }

                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);

                        mAdapter = new GetLatestCompaniesAdapter(act, getLatestCompaniesArrayList, imgH, imgW, type);
                        my_recycler_view.setAdapter(mAdapter);

                    }
                    mloading.setVisibility(View.GONE);
                    GlobalFunctions.EnableLayout(mainLayout);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }

}
