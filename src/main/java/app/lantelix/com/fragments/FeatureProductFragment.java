/*
 * Shows the feature list of one product in a vertical RecyclerView. onCreate parses the product
 * from the "GetProducts" argument as JSON, onCreateView inflates the layout and sets up the list,
 * and onStart adjusts the host activity's bars and then requests the product's properties from the
 * API. While that request runs the spinner shows and the layout is disabled. The reply replaces
 * the contents of the shared static property list and installs an adapter built from the product
 * and its features. The activity, the spinner and the session manager sit in static fields shared
 * by every instance.
 */
package app.lantelix.com.fragments;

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
import app.lantelix.com.adapters.FeatureProductAdapter;
import app.lantelix.com.classes.DividerItemDecoration;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.classes.SpacesItemDecorationBottom;
import app.lantelix.com.model.GetProductProperties;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.networking.LantelixAPICall;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeatureProductFragment extends Fragment implements View.OnClickListener {
    protected static final String TAG = FeatureProductFragment.class.getSimpleName();
    /**
     * Held statically, so its contents outlive any one fragment; each successful non-null reply
     * clears and refills it.
     */
    public static ArrayList<GetProductProperties> getProductPropertiesArrayList = new ArrayList<>();
    static FeatureProductFragment fragment;
    static FragmentActivity act;
    /**
     * Static, so a later instance's onCreateView replaces the spinner that an earlier instance's
     * pending callback will touch.
     */
    static ProgressBar mloading;
    static SessionManager mSessionManager;
    public RecyclerView.Adapter mAdapter;
    int[] XY;
    RelativeLayout mainLayout;
    LanguageSeassionManager languageSeassionManager;
    RecyclerView my_recycler_view;
    ProgressBar progress_loading_more;
    GetProducts products;
    int totalItemCount;
    int imgW, imgH;
    int page_index = 0;
    int visibleItemCount, pastVisiblesItems;
    boolean endOfREsults = false;
    private boolean loading_flag = true;
    private LinearLayoutManager mLayoutManager;

    /**
     * The activity and the instance are kept in static fields. onCreate sets act again to the
     * activity the fragment is created in.
     */
    public static FeatureProductFragment newInstance(FragmentActivity activity) {
        fragment = new FeatureProductFragment();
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
            Bundle bundle = this.getArguments();
            // products stays null when no arguments were set, and GetProductProperties reads
            // products.getId() in onStart, so the caller must supply the "GetProducts" JSON
            // string.
            if (bundle != null) {
                Gson gson = new Gson();
                products = gson.fromJson(this.getArguments().getString("GetProducts"), GetProducts.class);
            }

        } catch (Exception ex) {
            // Any failure here, including a Gson parse error, is only logged, and the fields after
            // the failing step stay unset.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Inflated without a parent; if inflation throws, the exception is only logged and
            // whatever mainLayout already held is returned.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.feature_product, null);
            initViews(mainLayout);
        } catch (Exception ex) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }

        return mainLayout;
    }

    void initViews(RelativeLayout mainLayout) {

        if (mainLayout != null) {

            my_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            progress_loading_more = (ProgressBar) mainLayout.findViewById(R.id.progress_loading_more);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            my_recycler_view.addItemDecoration(new SpacesItemDecorationBottom(20));
            my_recycler_view.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider));
            my_recycler_view.setLayoutManager(mLayoutManager);
            my_recycler_view.setItemAnimator(new DefaultItemAnimator());
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so these bar settings and the
        // properties request repeat on every return to this screen.
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.setProductInCartCounter();
        GetProductProperties();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks AppController to cancel pending requests filed under this class's TAG when the view
        // is torn down.
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Needs products from onCreate and mainLayout and mloading from onCreateView. The spinner
     * shows and the layout stays disabled until a callback runs; each callback hides the spinner
     * and re-enables the layout.
     */
    public void GetProductProperties() {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetProductProperties(products.getId(), new Callback<ArrayList<GetProductProperties>>() {
            @Override
            public void success(ArrayList<GetProductProperties> getProductProperties, Response response) {
                // The success body runs only when the static spinner is set. The null check on the
                // reply decides only whether the list and adapter are replaced; the spinner is
                // hidden and the layout re-enabled below either way.
                if (mloading != null) {
                    if (getProductProperties != null) {

                        Log.d("getProperties size", "" + getProductProperties.size());
                        // Clearing first makes the shared list hold exactly this reply; for
                        // example, a reply of 3 properties after an earlier one of 5 leaves 3.
                        getProductPropertiesArrayList.clear();
                        getProductPropertiesArrayList.addAll(getProductProperties);
                        Log.d("getProduct size", "" + getProductPropertiesArrayList.size());
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                        // Each element is copied with clone(). An element whose clone throws
                        // CloneNotSupportedException is only logged and left out, so a copy can be
                        // shorter than the shared list.
                        List<GetProductProperties> deepcopy1 = new ArrayList<>(getProductPropertiesArrayList.size());
                        for (GetProductProperties foo : getProductPropertiesArrayList) {
                            try {
                                deepcopy1.add((GetProductProperties) foo.clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                        // create another deepcopy
                        List<GetProductProperties> deepcopy2 = new ArrayList<>(getProductPropertiesArrayList.size());
                        // Same per-element cloning as the first copy, taken from the same shared
                        // list.
                        for (GetProductProperties foo : getProductPropertiesArrayList) {
                            try {
                                deepcopy2.add((GetProductProperties) foo.clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter gets the product and its getProductFeatures() list, not the
                        // fetched properties. A new adapter replaces the previous one on every
                        // such reply.
                        mAdapter = new FeatureProductAdapter(act, products, products.getProductFeatures());
                        my_recycler_view.setAdapter(mAdapter);
                    }
                    mloading.setVisibility(View.GONE);
                    GlobalFunctions.EnableLayout(mainLayout);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing is retried here; the list keeps whatever adapter it already had.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }


}
