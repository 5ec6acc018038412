/*
 * Shows a home or category screen: a fading slider of ad images above a vertical list of
 * categories fetched from the server. onCreate reads the screen size, the session helpers and the
 * "type", "categoryId" and "categoryName" arguments, and onCreateView inflates the layout and
 * binds its views. onStart then sets the shared bars of ContentActivity, fetches categories only
 * while the cached list is empty, and fetches ads on every start. Each request shows the spinner
 * and disables the layout until its callback undoes both. Before the list reaches CategoryAdapter,
 * a "-2" entry is placed after each "-1" entry, and tapping a slider page opens the link of the
 * page last selected.
 */
package app.lantelix.com.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import app.lantelix.com.adapters.CategoryAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetAds;
import app.lantelix.com.model.GetBottomRandomAd;
import app.lantelix.com.model.GetCategories;
import app.lantelix.com.networking.LantelixAPICall;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * onClick is empty, so implementing View.OnClickListener adds no behaviour by itself.
 */
public class HomeFragment extends Fragment implements View.OnClickListener
{
    /**
     * Stores the activity in the new instance; no static field keeps an activity, fragment or view
     * once the screen is gone.
     */
    public static HomeFragment newInstance(FragmentActivity act)
    {
        HomeFragment homeFragment = new HomeFragment();
        // onCreate replaces this value with getActivity(), so it only matters to code that runs
        // before onCreate.
        homeFragment.act = act;
        return homeFragment;
    }
    FragmentActivity act;
    RelativeLayout mainLayout;
    SessionManager mSessionManager;
    protected static final String TAG = HomeFragment.class.getSimpleName();
    ProgressBar mloading;
    /**
     * Pixel size of the placeholder thumbnail, passed to CategoryAdapter in the order height,
     * width.
     */
    int imgW, imgH;
    int[] XY;
    public RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    RecyclerView my_recycler_view;
    ProgressBar progress_loading_more;
    int page_index = 0;
    boolean endOfREsults = false;
    private boolean loading_flag = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Outlives the view while the fragment instance lives, so onStart can rebuild the adapter from
     * it without another request.
     */
    ArrayList<GetCategories> getHomeClassArrayList = new ArrayList<>();
    SliderLayout FeaturedProductsGallery;
    /**
     * Defaults used when no arguments are given: categoryId "0" is sent to getCategories, and an
     * empty categoryName keeps the logo in the top bar.
     */
    String userId = "0";
    String categoryId = "0";
    String categoryName = "";
    String type = "";

    ArrayList<GetAds> getAdsArrayList = new ArrayList<>();
    ArrayList<GetBottomRandomAd> getBottomRandomAdArrayList = new ArrayList<>();
    LanguageSeassionManager languageSeassionManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Takes the attached activity, also when the fragment was created without newInstance.
        act = getActivity();
        try {

            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            // The name is read only when "categoryId" is present, so a bundle holding just "type"
            // keeps the empty name and the logo.
            if (getArguments() != null) {
                type = getArguments().getString("type");
                if (getArguments().containsKey("categoryId")) {
                    categoryId = getArguments().getString("categoryId");
                    categoryName = getArguments().getString("categoryName");
                }
            }
        } catch (Exception e)
        {
            // Setup failures are logged rather than thrown, leaving any field not yet assigned at
            // its default.
            Log.e(TAG + "  onCreate" + ">>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try {
            // If inflation throws, mainLayout keeps its earlier value, which on a first creation
            // is null, and that value is returned.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.home, null);
            initViews(mainLayout);

        } catch (Exception e)
        {
            Log.e(TAG + "  onCreate" + ">>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    void initViews(RelativeLayout mainLayout)
    {
        // Guards against a null layout, in which case no view field is bound and the later calls
        // in onStart would find them null.
        if (mainLayout != null) {
            FeaturedProductsGallery = (SliderLayout) mainLayout.findViewById(R.id.home_slider);
            my_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            progress_loading_more = (ProgressBar) mainLayout.findViewById(R.id.progress_loading_more);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            my_recycler_view.setLayoutManager(mLayoutManager);
            my_recycler_view.setItemAnimator(new DefaultItemAnimator());
            // Relies on the placeholder drawable being a BitmapDrawable, since its bitmap gives
            // the size.
            imgW = (((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap()).getWidth();
            imgH = (((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap()).getHeight();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // These are static views on ContentActivity and must already be set before this fragment
        // starts.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_account.setImageResource(R.drawable.top_bar_2_account);
        ContentActivity.img_more.setImageResource(R.drawable.top_bar_4_more);
        ContentActivity.setProductInCartCounter();
        // Only the type "home" highlights the category tab; any other type, the empty default
        // included, highlights the add-ad tab instead.
        if (type.equalsIgnoreCase("home"))
        {
            ContentActivity.img_cat.setImageResource(R.drawable.top_bar_1_cat_selected);
            ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad);
        }
        else {
            ContentActivity.img_cat.setImageResource(R.drawable.top_bar_1_cat);
            ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad_selected);
        }
        // A category name from the arguments replaces the logo with a title showing that name.
        if (categoryName.length() > 0)
        {
            ContentActivity.img_logo.setVisibility(View.GONE);
            ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
            ContentActivity.mtv_topTitle.setText(categoryName);
        }
        else
        {
            ContentActivity.img_logo.setVisibility(View.VISIBLE);
            ContentActivity.mtv_topTitle.setVisibility(View.GONE);

        }

        // The view may be new after onDestroyView, so a cached list still needs a fresh adapter on
        // the new RecyclerView. If the last fetch left the list empty, the fetch repeats on every
        // start.
        if (getHomeClassArrayList.size() == 0)
        {
            getHomePageContent();
        }
        else {
            mAdapter = new CategoryAdapter(act, getHomeClassArrayList, imgH, imgW, type);
            my_recycler_view.setAdapter(mAdapter);
        }
        // Ads are requested again on each start, whether or not categories were cached.
        GetAds();

    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }

    @Override
    public void onClick(View v)
    {
    }

    public void getHomePageContent()
    {
        // The spinner and the disabled layout are undone in both success and failure below.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // Sends the current categoryId together with the fixed value "-1".
        LantelixAPICall.getCallingAPIInterface().getCategories(categoryId, "-1", new Callback<ArrayList<GetCategories>>() {
            @Override
            public void success(ArrayList<GetCategories> getCategories, Response response) {
                // The list is rebuilt only while the loader reference is set.
                if (mloading != null) {
                    if (getCategories != null)
                    {
                        Log.d("categories size", "" + getCategories.size());
                        getHomeClassArrayList.clear();
                        getHomeClassArrayList.addAll(getCategories);
                        Log.d("HomeClassArrayList size", "" + getHomeClassArrayList.size());

                        // A trailing "-1" entry is dropped only when the count is not a multiple
                        // of five. For example, 7 entries ending in "-1" become 6, but 10 entries
                        // keep the last "-1".
                        if (getHomeClassArrayList.size() % 5 != 0)
                        {
                            if (getHomeClassArrayList.get(getHomeClassArrayList.size() - 1).getId().equalsIgnoreCase("-1")) {
                                getHomeClassArrayList.remove(getHomeClassArrayList.size() - 1);
                            }
                        }
                        // insert a "-2" placeholder after every "-1" entry
                        for (int i = 0; i < getHomeClassArrayList.size(); i++)
                        {
                            if (getHomeClassArrayList.get(i).getId().equalsIgnoreCase("-1")) {
                                GetCategories g = new GetCategories();
                                g.setId("-2");
                                getHomeClassArrayList.add(i + 1, g);
                            }
                        }
                        mAdapter = new CategoryAdapter(act, getHomeClassArrayList, imgH, imgW, type);
                        my_recycler_view.setAdapter(mAdapter);
                    }
                }
                // Runs whether or not the list was replaced, including when the response was null.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);

            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }


    public void GetRandomAd()
    {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetBottomRandomAd(new Callback<ArrayList<GetBottomRandomAd>>() {
            @Override
            public void success(ArrayList<GetBottomRandomAd> getBottomRandomAds, Response response)
            {
                // The spinner is cleared before the body is parsed, so the layout is enabled again
                // even if the body is null.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
                if (getBottomRandomAds != null)
                {
                    Log.d("bottomRandomAds size", "" + getBottomRandomAds.size());
                    getBottomRandomAdArrayList.clear();
                    getBottomRandomAdArrayList.addAll(getBottomRandomAds);
                    if (getBottomRandomAdArrayList.size() > 0)
                    {
                        // One ad per four categories. For example, 13 categories give adCount 3;
                        // with 2 ads diff is 1, and the whole server list is appended once more,
                        // giving 4 entries.
                        int adCount = getHomeClassArrayList.size() / 4;
                        int diff = adCount - getBottomRandomAdArrayList.size();
                        if (diff > 0) {
                            for (int i = 0; i < diff; i++)
                            {
                                // Each pass appends the full response, not a single entry, so the
                                // list grows by its original size per pass.
                                getBottomRandomAdArrayList.addAll(getBottomRandomAds);
                            }
                        }
                        // Inserts a "-2" after each "-1" in the same way as getHomePageContent,
                        // within the list already shown.
                        for (int i = 0; i < getHomeClassArrayList.size(); i++)
                        {
                            if (getHomeClassArrayList.get(i).getId().equalsIgnoreCase("-1"))
                            {
                                GetCategories g = new GetCategories();
                                g.setId("-2");
                                getHomeClassArrayList.add(i + 1, g);
                            }
                        }
                    }
                }
                // The adapter is rebuilt even when the response was null or held no ads.
                mAdapter = new CategoryAdapter(act, getHomeClassArrayList, imgH, imgW, type);
                my_recycler_view.setAdapter(mAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                // INVISIBLE keeps the spinner's layout space, whereas success uses GONE.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);

            }
        });
    }


    public void GetAds()
    {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetAds(new Callback<ArrayList<GetAds>>() {
            @Override
            public void success(ArrayList<GetAds> ads, Response response)
            {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
                if (ads != null)
                {
                    Log.d("bottomRandomAds size", "" + ads.size());
                    // A new list object replaces the old one, and the click listener reads the
                    // field, so it sees these ads.
                    getAdsArrayList = new ArrayList<>();
                    // Old pages are removed only when a non-null body arrives; a null body leaves
                    // the current slider as it was.
                    FeaturedProductsGallery.removeAllSliders();
                    Log.e("clear", "getSliderArrayList");
                    getAdsArrayList.addAll(ads);
                    Log.d("contentsArrayList size", "" + getAdsArrayList.size());
                    // An empty result hides the slider; setupAdsSlider sets no visibility itself.
                    if (getAdsArrayList.size() > 0)
                    {
                        setupAdsSlider();
                    }
                    else {
                        FeaturedProductsGallery.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);

            }
        });
    }
    /**
     * Index of the page last reported by the page listener, which the click listener uses to
     * choose the ad.
     */
    int sliderPosition = 0;
    BaseSliderView.OnSliderClickListener pSliderListner = new BaseSliderView.OnSliderClickListener()
    {
        @Override
        public void onSliderClick(BaseSliderView slider)
        {
            // The ad is chosen by sliderPosition, not by the slider that was passed in, and an
            // empty link opens nothing.
            if(getAdsArrayList.get(sliderPosition).getLink().length() > 0)
            {
                // Hands the link to any activity that can view the parsed URI.
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAdsArrayList.get(sliderPosition).getLink())));
            }
        }
    };

    void setupAdsSlider()
    {
        FeaturedProductsGallery.removeAllSliders();
        // The new pages start at the first one.
        sliderPosition = 0;
        if (getAdsArrayList != null)
        {
            if (getAdsArrayList.size() > 0)
            {
                for (int i = 0; i < getAdsArrayList.size(); i++)
                {
                    Log.e("for", "loop");
                    // Builds one page per ad from its photo path, falls back to R.drawable.ad if
                    // the image fails to load, and center-crops the result.
                    DefaultSliderView productsTextSliderView = new DefaultSliderView(act);
                    productsTextSliderView.image(getAdsArrayList.get(i).getPhotoPath()).error(R.drawable.ad).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(pSliderListner);
                    FeaturedProductsGallery.addSlider(productsTextSliderView);
                    // A listener is added for every page, and each one stores the same selected
                    // position.
                    FeaturedProductsGallery.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener()
                    {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position)
                        {
                            sliderPosition = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }
                // Auto-cycling runs only with two or more pages, and a single page is stopped in
                // place.
                if (getAdsArrayList.size() > 1)
                {
                    FeaturedProductsGallery.startAutoCycle();
                }
                else {
                    if (getAdsArrayList.size() == 1)
                    {
                        FeaturedProductsGallery.stopAutoCycle();
                    }
                }
                FeaturedProductsGallery.setPresetTransformer(SliderLayout.Transformer.Fade);
                FeaturedProductsGallery.setCustomAnimation(new DescriptionAnimation());
                // Sets the auto-cycle interval for the slider to 6000.
                FeaturedProductsGallery.setDuration(6000);
            }
        }
        else
        {
            Log.e("settingArrayList", "null");
        }
    }
}
