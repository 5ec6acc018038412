/*
 * Shows a vertical list of products fetched for a category, a company or a keyword, or the user's
 * favourites, and pages more products in as the user scrolls near the end. onCreate reads the
 * fragment arguments, onCreateView inflates the layout and binds the views, and onStart sets up
 * ContentActivity's bars and then either fetches the first page or binds the list it already
 * holds. getProducts replaces the list with one page and attaches a scroll listener that calls
 * getMoreProducts, which appends the next page. page_index, loading_flag and endOfREsults are
 * shared by these callbacks so that one page request is in flight at a time and paging stops after
 * an empty page; GetFavorites loads in one request without paging.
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
import app.lantelix.com.adapters.ProductListAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.networking.LantelixAPICall;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists products for a category, keyword or company, or the user's favourites when type is
 * "favourite", and loads further pages as the user scrolls. The adapter and several views
 * are static, so they are shared by every instance and outlive a single view.
 */
public class ProductListFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so whichever instance was created last decides the activity that all instances use
     * for resources and for each new adapter.
     */
    static FragmentActivity act;
    static ProductListFragment fragment;
    protected static final String TAG = ProductListFragment.class.getSimpleName();
    int[] XY;
    /**
     * Replaced on every fetch and every rebind in onStart. getMoreProducts calls
     * notifyDataSetChanged on it, so it must be set before paging starts; getProducts sets it
     * before it adds the scroll listener.
     */
    public static RecyclerView.Adapter mAdapter;
    static SessionManager mSessionManager;
    static RecyclerView my_recycler_view;
    private LinearLayoutManager mLayoutManager;
    /**
     * Static, and the success callbacks check it for null before they touch the list.
     */
    static ProgressBar mloading;
    ProgressBar progress_loading_more;
    /**
     * Each list keeps its own products; onStart reuses a non-empty list, as when Back returns to
     * it, instead of fetching again.
     */
    public ArrayList<GetProducts> getHomeClassArrayList = new ArrayList<>();
    RelativeLayout mainLayout;
    LanguageSeassionManager languageSeassionManager;
    /**
     * With no arguments, type stays "" and onStart takes the non-favourite branch, so getProducts
     * is sent with categoryId "0", companyId "0" and keyword "".
     */
    String type="";
    String categoryId="0";
    String keyword="";
    String cat_name="";
    String companyId="0";
    static int imgW,imgH;
    /**
     * Page number sent with each product request. It starts at 0, goes up by one just before each
     * getMoreProducts call, and goes back by one when that page comes back empty or fails.
     */
    int page_index = 0;
    /**
     * Set only after an empty page, and never reset in this class. From then on the scroll
     * listener does nothing.
     */
    boolean endOfREsults = false;
    /**
     * False while a next-page request is in flight, so that further scroll events do not send a
     * second request for the same page.
     */
    private boolean loading_flag = true;
    /**
     * Loads the next page on scrolling; added again to the new list view of a kept list.
     */
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Read again from the layout manager on every scroll event and used only in the load-more
     * test.
     */
    int  pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Stores the activity and the instance in static fields; onCreate sets act again to the
     * activity the fragment is created in.
     */
    public static ProductListFragment newInstance(FragmentActivity act) {
        fragment = new ProductListFragment();
        ProductListFragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the activity passed to newInstance with the one this fragment is actually
        // attached to.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager=new SessionManager(act);
            languageSeassionManager=new LanguageSeassionManager(act);
            // Which keys are read depends on "type": "product_details" reads companyId and cat_name,
            // "favourite" reads none, and any other type reads keyword, categoryId and, when
            // present, supplier_name. Keys that are not read keep their defaults ("0" or "").
            if (getArguments() != null) {
                type= getArguments().getString("type");
                if(type.equalsIgnoreCase("product_details")){
                    companyId= getArguments().getString("companyId");
                    cat_name= getArguments().getString("cat_name");
                }
                else if(!type.equalsIgnoreCase("favourite")) {
                    keyword = getArguments().getString("keyword");
                    categoryId = getArguments().getString("categoryId");
                    if(getArguments().containsKey("supplier_name")){
                        cat_name = getArguments().getString("supplier_name");
                    }
                }
            }

        }
        catch (Exception e)
        {
            // Failures here are logged, not rethrown, so the fragment is still created with
            // whatever fields were set before the exception.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated with no parent, so it is attached only when the returned view is placed. If
            // inflating or initViews throws, the catch logs it and the method returns whatever
            // mainLayout holds.
            mainLayout= (RelativeLayout) inflater.inflate(R.layout.product_list,null);
            initViews(mainLayout);
        }
        catch (Exception e){
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }
    /**
     * Binds the list, the full-screen spinner and the bottom load-more spinner, and gives the list
     * a vertical LinearLayoutManager. The scroll listener reads that manager to decide when to
     * page.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            my_recycler_view=(RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            progress_loading_more=(ProgressBar) mainLayout.findViewById(R.id.progress_loading_more);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            my_recycler_view.setLayoutManager(mLayoutManager);
            my_recycler_view.setItemAnimator(new DefaultItemAnimator());
            // The pixel size of the placeholder bitmap becomes the image size given to every
            // ProductListAdapter, with height passed before width. The casts require this drawable
            // to be a bitmap.
            imgW = ((BitmapDrawable)act.getResources().getDrawable ( R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
            imgH = ((BitmapDrawable)act.getResources().getDrawable ( R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();
        }
    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment becomes visible, including on return through Back, so the
        // shared top bar is set up again here rather than once.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_more.setImageResource(R.drawable.top_bar_4_more);
        ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.setProductInCartCounter();
        if(type.equalsIgnoreCase("favourite")){

            // The favourites screen titles itself and marks the account icon as selected, while
            // other lists mark the category icon.
            ContentActivity.mtv_topTitle.setText(getString(R.string.MyFavoritesLabel));
            ContentActivity.img_cat.setImageResource(R.drawable.top_bar_1_cat);
            ContentActivity.img_account.setImageResource(R.drawable.top_bar_2_account_selected);
            if(getHomeClassArrayList.size()==0){
                GetFavorites();
            }
            else{
                // No scroll listener is added in this branch, because favourites never page.
                mAdapter = new ProductListAdapter(act,getHomeClassArrayList,imgH,imgW,type);
                my_recycler_view.setAdapter(mAdapter);
            }
        }
        else {
            // The title is cat_name, which is "" unless the arguments supplied cat_name or
            // supplier_name.
            ContentActivity.mtv_topTitle.setText(cat_name);
            ContentActivity.img_cat.setImageResource(R.drawable.top_bar_1_cat_selected);
            ContentActivity.img_account.setImageResource(R.drawable.top_bar_2_account);
            if(getHomeClassArrayList.size()==0){
                getProducts();
            }
            else{
                mAdapter = new ProductListAdapter(act,getHomeClassArrayList,imgH,imgW,type);
                my_recycler_view.setAdapter(mAdapter);
                // scrollListener is still null if the first fetch returned no body, because the
                // listener is created only when a non-null page arrives.
                if (scrollListener != null)
                    my_recycler_view.addOnScrollListener(scrollListener);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests filed under this class's TAG are cancelled when the view is torn down.
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }
    /**
     * Unlike getProducts, this does not show the spinner or disable the layout before sending, but
     * both callbacks hide the spinner and enable the layout again. The user code goes as "0" when
     * the session has none.
     */
    public void GetFavorites() {

        LantelixAPICall.getCallingAPIInterface().GetFavorites("-1",
                (mSessionManager.getUserCode().equalsIgnoreCase("")?"0":mSessionManager.getUserCode()),
                "0", "0" , new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        if (mloading != null) {
                            Log.d("getContentses size",""+getProductses.size());
                            // Replaces rather than appends, so calling it again does not duplicate
                            // favourites.
                            getHomeClassArrayList.clear();
                            getHomeClassArrayList.addAll(getProductses);
                            // An odd count is padded to an even one with an item whose id is "-2".
                            // For example, 5 favourites become 6 items.
                            if(getHomeClassArrayList.size()%2==1){
                                GetProducts obj=new GetProducts();
                                obj.setId("-2");
                                getHomeClassArrayList.add(obj);
                            }
                            Log.d("contentsArrayList size",""+getHomeClassArrayList.size());
                            // Logging only; the list is not changed here.
                            for(int i=0;i<getHomeClassArrayList.size();i++){
                                Log.d("item_iddd","--"+getHomeClassArrayList.get(i).getId()+"==");
                            }

                            mloading.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);
                            mAdapter = new ProductListAdapter(act,getHomeClassArrayList,imgH,imgW,type);
                            my_recycler_view.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // On failure the list and the adapter are left as they were.
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                    }
                });
    }public void getProducts() {
        // The whole layout stays disabled under the spinner until either callback runs.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // Arguments in order: "0", categoryId, companyId, the session's default country and
        // currency, the page index as text, the user code or "0", and keyword.
        LantelixAPICall.getCallingAPIInterface().getProducts("0",
                categoryId, companyId, mSessionManager.getDefaultCountryID(), mSessionManager.getDefaultCurrencyID(),
                ""+page_index, (mSessionManager.getUserCode().equalsIgnoreCase("")?"0":mSessionManager.getUserCode()), keyword , new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        if (mloading != null) {
                            // A reply with no body leaves the list and adapter untouched. Only the
                            // spinner is hidden and the layout enabled.
                            if(getProductses!=null){
                            Log.d("getContentses size",""+getProductses.size());
                            getHomeClassArrayList.clear();
                            getHomeClassArrayList.addAll(getProductses);
                            Log.d("contentsArrayList size",""+getHomeClassArrayList.size());
                            if(getHomeClassArrayList.size()%2==1){
                                GetProducts obj=new GetProducts();
                                obj.setId("-2");
                                getHomeClassArrayList.add(obj);
                            }
                            for(int i=0;i<getHomeClassArrayList.size();i++){
                                Log.d("item_iddd","--"+getHomeClassArrayList.get(i).getId()+"==");
                            }
                            mloading.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);
                            mAdapter = new ProductListAdapter(act,getHomeClassArrayList,imgH,imgW,type);
                            my_recycler_view.setAdapter(mAdapter);

                            // Saved in scrollListener so that onStart can add the same listener to
                            // a list it rebinds.
                            my_recycler_view.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener()
                            {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                                {

                                    if(!endOfREsults) {
                                        visibleItemCount = mLayoutManager.getChildCount();
                                        totalItemCount = mLayoutManager.getItemCount();
                                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                                        if (loading_flag) {
                                            // Fires when the last visible row is within two rows
                                            // of the end. For example, with 20 items, first
                                            // visible position 12 and 6 rows on screen, 6+12+2=20
                                            // >= 20, so the next page is requested.
                                            if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                                // The bottom spinner is shown only when there are
                                                // already items to page after.
                                                if(getHomeClassArrayList.size()!=0) {
                                                    progress_loading_more.setVisibility(View.VISIBLE);
                                                    GlobalFunctions.DisableLayout(mainLayout);
                                                }
                                                // The flag is cleared and the index raised before
                                                // the call, so getMoreProducts sends the new page
                                                // number and no second request starts meanwhile.
                                                loading_flag = false;
                                                page_index = page_index + 1;
                                                getMoreProducts();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                            // Runs for a null body as well as for a page.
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
    /**
     * Sends the same query as getProducts, but with the page_index that the scroll listener has
     * just raised. It appends the result instead of replacing the list.
     */
    public void getMoreProducts() {
        LantelixAPICall.getCallingAPIInterface().getProducts("0",
                categoryId, companyId, mSessionManager.getDefaultCountryID(), mSessionManager.getDefaultCurrencyID(),
                ""+page_index, (mSessionManager.getUserCode().equalsIgnoreCase("")?"0":mSessionManager.getUserCode()), keyword , new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        // A reply with no body counts as an empty page.
                        if (getProductses == null)
                            getProductses = new ArrayList<>();
                        if (progress_loading_more != null) {
                            progress_loading_more.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);
                            // An empty page ends paging and moves page_index back to the last page
                            // that had products.
                            if(getProductses.isEmpty()){
                                endOfREsults=true;
                                page_index=page_index-1;
                            }

                            // The padding check looks at the whole list after appending. For
                            // example, 6 items (5 plus a pad) and a page of 3 give 9, so another
                            // pad makes 10.
                            getHomeClassArrayList.addAll(getProductses);
                            if(getHomeClassArrayList.size()%2==1){
                                GetProducts obj=new GetProducts();
                                obj.setId("-2");
                                getHomeClassArrayList.add(obj);
                            }
                            // Set even after an empty page, but endOfREsults then keeps the
                            // listener from sending anything.
                            loading_flag = true;
                            // Relies on mAdapter having been set by getProducts before this
                            // listener was attached.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        progress_loading_more.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                        // The page is asked for again on the next scroll.
                        page_index=page_index-1;
                        loading_flag = true;
                    }
                });
    }
}
