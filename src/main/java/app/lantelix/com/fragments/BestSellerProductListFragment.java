/*
 * Shows one scrolling list that stacks best sellers, then promos, then regular products, and loads
 * more products as the user nears the end. onStart either shows lists kept in the static fields
 * from an earlier load, or starts a chain of calls in which each success callback starts the next:
 * GetProductSortedByBestSeller, then GetPromos, then getProducts. Each non-empty section begins
 * with a marker item (id "-11", "-33" or "-22") and a "-2" filler, and is padded to an even count
 * with another "-2". getProducts binds the adapter and adds a scroll listener that calls
 * getMoreProducts, which appends pages to the same list. loading_flag, page_index and endOfREsults
 * control those page requests, and the static lists and views are shared by every instance of the
 * fragment.
 */
package app.lantelix.com.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.lantelix.com.AppController;
import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.BestSellerProductListAdapter;
import app.lantelix.com.classes.FixControl;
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
 * use this Class To Show bestseller Items as grid view
 */
public class BestSellerProductListFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag, and also the tag under which onDestroyView asks AppController to cancel pending
     * requests.
     */
    protected final static String TAG = BestSellerProductListFragment.class.getSimpleName();
    static BestSellerProductListFragment fragment;
    /**
     * Static host activity shared by all instances, used for resources, sizes and adapters; each
     * onCreate replaces it.
     */
    static FragmentActivity act;
    static SessionManager mSessionManager;
    /**
     * Regular-product section from the latest getProducts or GetFavorites reply, markers included;
     * onStart takes a non-empty list as a sign that an earlier load finished.
     */
    public static ArrayList<GetProducts> getHomeClassArrayList = new ArrayList<>();
    /**
     * The list the adapter shows: best sellers, then promos, then the first product page, then any
     * pages getMoreProducts appends.
     */
    public static ArrayList<GetProducts> getBestSellerArrayList = new ArrayList<>();
    /**
     * Promo section as built by GetPromos; it is copied into getBestSellerArrayList only after a
     * non-empty reply.
     */
    public static ArrayList<GetProducts> getPromoArrayList = new ArrayList<>();
    RelativeLayout mainLayout;
    /**
     * Static and never cleared in this class, so once initViews has set it, the callbacks'
     * mloading != null checks pass.
     */
    static ProgressBar mloading;
    /**
     * Adapter over the list bound last; getMoreProducts calls notifyDataSetChanged on it after
     * appending to getBestSellerArrayList.
     */
    public static RecyclerView.Adapter mAdapter;
    static RecyclerView my_recycler_view;
    ProgressBar progress_loading_more;
    private LinearLayoutManager mLayoutManager;
    /**
     * Size of the no-image thumbnail bitmap, set by initViews and passed to each adapter as imgH,
     * then imgW.
     */
    static int imgW, imgH;
    int[] XY;
    LanguageSeassionManager languageSeassionManager;

    /**
     * Refreshed on each onScrolled call to decide when the next page is due.
     */
    int pastVisiblesItems;
    int totalItemCount;
    int visibleItemCount;
    /**
     * Page sent with each request: 0 on a first load; the listener raises it before
     * getMoreProducts, and an empty or failed page lowers it again.
     */
    int page_index = 0;
    /**
     * Set once a page comes back empty; after that the scroll listener does nothing.
     */
    boolean endOfREsults = false;
    /**
     * True while no page request is running; it is cleared before getMoreProducts and set again in
     * both callbacks, so a burst of scroll events starts one request.
     */
    private boolean loading_flag = true;
    /**
     * Loads the next page on scrolling; added again to the new list view of a kept list.
     */
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Sent with the requests, passed to the adapter or shown in the title; these defaults remain
     * only when onCreate finds no arguments.
     */
    String type = "";
    String categoryId = "0";
    String keyword = "";
    String supplier_name = "";
    String companyId = "0";
    String supplierId = "0";
    String cat_name = "";

    /**
     * Stores the activity in the static act before creating the fragment; no arguments are set
     * here, so the values onCreate reads must be put on the returned fragment.
     */
    public static BestSellerProductListFragment newInstance(FragmentActivity context) {
        act = context;
        fragment = new BestSellerProductListFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // act is always the host activity, also when newInstance was not called.
        act = getActivity();
        // Any exception is logged and not rethrown, so fields not yet reached keep their defaults.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            if (getArguments() != null) {
                type = getArguments().getString("type");
                keyword = getArguments().getString("keyword");
                supplierId = getArguments().getString("supplierId");
                categoryId = getArguments().getString("categoryId");
                // supplier_name and cat_name are read only when supplier_name is present;
                // otherwise both stay empty and the title shows only the arrow.
                if (getArguments().containsKey("supplier_name")) {
                    supplier_name = getArguments().getString("supplier_name");
                    cat_name = getArguments().getString("cat_name");
                }
            }
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // If inflation throws, null is returned; if initViews throws, the layout comes back with
        // only the views found so far.
        try {
            mainLayout = (RelativeLayout) inflater.inflate(
                    R.layout.product_list, null);
            initViews(mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    /**
     * Looks up the list and both progress bars and gives the list a vertical LinearLayoutManager,
     * which the scroll listener also queries for positions; nothing happens when mainLayout is
     * null.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            my_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            progress_loading_more = (ProgressBar) mainLayout.findViewById(R.id.progress_loading_more);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            my_recycler_view.setLayoutManager(mLayoutManager);
            my_recycler_view.setItemAnimator(new DefaultItemAnimator());
            // Thumbnail size is read from the bitmap behind the no-image drawable, so the cast
            // requires that drawable to be a BitmapDrawable.
            imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
            imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bars are static views of ContentActivity, so each onStart sets them up again for
        // this screen.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_more.setImageResource(R.drawable.top_bar_4_more);
        ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        // Title size is 50 before FixControl scaling; onDestroyView sets 65 again.
        ContentActivity.mtv_topTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX
                , FixControl.getActualFontSize(act, 50));
        // Html.fromHtml turns the &#x2192; entity into a right arrow between category and
        // supplier.
        ContentActivity.mtv_topTitle.setText(Html.fromHtml(cat_name + " &#x2192; " + supplier_name));
        ContentActivity.setProductInCartCounter();

        // Both lists are non-empty only after an earlier load, because getHomeClassArrayList is
        // filled at the end of the chain or by GetFavorites. In that case the kept items are shown
        // without a request. An empty product section leaves getHomeClassArrayList empty, so the
        // next onStart runs the whole chain again.
        if (getHomeClassArrayList.size() > 0 && getBestSellerArrayList.size() > 0) {
            mAdapter = new BestSellerProductListAdapter(act, getBestSellerArrayList, imgH, imgW, type);
            my_recycler_view.setAdapter(mAdapter);
            // A new instance has no listener yet, so it shows the kept items without paging.
            if (scrollListener != null)
                my_recycler_view.addOnScrollListener(scrollListener);
        } else {
            GetProductSortedByBestSeller();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled through AppController under TAG when the view is
        // destroyed.
        AppController.getInstance().cancelAllPendingRequest(TAG);
        ContentActivity.mtv_topTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX
                , FixControl.getActualFontSize(act, 65));
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Fetches favourites and shows them alone, replacing getHomeClassArrayList and binding a new
     * adapter over it; unlike the other loaders it adds no section marker, and sends "-1" and two
     * "0" values as fixed arguments.
     */
    public void GetFavorites() {
        // An empty user code is sent as "0", as in every other request here.
        LantelixAPICall.getCallingAPIInterface().GetFavorites("-1",
                (mSessionManager.getUserCode().equalsIgnoreCase("") ? "0" : mSessionManager.getUserCode()),
                "0", "0", new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        if (mloading != null) {
                            Log.d("getContentses size", "" + getProductses.size());
                            getHomeClassArrayList.clear();
                            getHomeClassArrayList.addAll(getProductses);
                            // pad an odd count with a placeholder item (id "-2")
                            if (getHomeClassArrayList.size() % 2 == 1) {
                                GetProducts getProducts = new GetProducts();
                                getProducts.setId("-2");
                                getHomeClassArrayList.add(getProducts);
                            }

                            Log.d("contentsArrayList size", "" + getHomeClassArrayList.size());

                            for (int i = 0; i < getHomeClassArrayList.size(); i++) {
                                Log.d("item_iddd", "--" + getHomeClassArrayList.get(i).getId() + "==");
                            }
                            // GetFavorites does not show mloading or disable the layout itself,
                            // yet hides and enables them here.
                            mloading.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);
                            mAdapter = new BestSellerProductListAdapter(act, getHomeClassArrayList, imgH, imgW, type);
                            my_recycler_view.setAdapter(mAdapter);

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
     * Calling getProducts webservice by doing retrofit call
     */
    public void getProducts() {
        // The progress stays up and the layout disabled until one of the callbacks runs.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // Same endpoint as getMoreProducts; here page_index is the value the chain began with, 0
        // for a new fragment.
        LantelixAPICall.getCallingAPIInterface().getProducts("0", categoryId, supplierId
                , mSessionManager.getDefaultCountryID(), mSessionManager.getDefaultCurrencyID(), page_index + ""
                , mSessionManager.getUserCode().equalsIgnoreCase("") ? "0" : mSessionManager.getUserCode(), keyword,
                new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        if (mloading != null) {
                            if (getProductses != null) {
                                Log.d("getContentses size", "" + getProductses.size());
                                // A null body skips this block, leaving the old section and adding
                                // no scroll listener.
                                getHomeClassArrayList.clear();
                                getHomeClassArrayList.addAll(getProductses);
                                Log.d("contentsArrayList size", "" + getHomeClassArrayList.size());
                                GetProducts getProducts2 = new GetProducts();
                                // Only a non-empty reply gets the "-22" marker and "-2" filler.
                                if (getProductses.size() > 0) {
                                    getProducts2 = new GetProducts();
                                    getProducts2.setId("-22");
                                    getHomeClassArrayList.add(0, getProducts2);
                                    getProducts2 = new GetProducts();
                                    getProducts2.setId("-2");
                                    getHomeClassArrayList.add(1, getProducts2);
                                }
                                // Padding depends on the reply's parity: 3 products give -22, -2,
                                // p1, p2, p3, -2, six items.
                                if (getProductses.size() % 2 == 1) {
                                    GetProducts getProducts = new GetProducts();
                                    getProducts.setId("-2");
                                    getHomeClassArrayList.add(getProducts);
                                }

                                mloading.setVisibility(View.GONE);
                                GlobalFunctions.EnableLayout(mainLayout);

                                // The product section goes after the best sellers and promos
                                // already in the shared list; getHomeClassArrayList keeps its own
                                // copy.
                                getBestSellerArrayList.addAll(getHomeClassArrayList);
                                for (int i = 0; i < getBestSellerArrayList.size(); i++) {
                                    Log.d("item_iddd", "--" + getBestSellerArrayList.get(i).getId() + "==");
                                }

                                // On a fresh load the adapter is first bound here, at the end of
                                // the chain.
                                mAdapter = new BestSellerProductListAdapter(act, getBestSellerArrayList, imgH, imgW, type);
                                my_recycler_view.setAdapter(mAdapter);

                                my_recycler_view.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                        if (!endOfREsults) {
                                            visibleItemCount = mLayoutManager.getChildCount();
                                            totalItemCount = mLayoutManager.getItemCount();
                                            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                                            // Fires when the visible rows reach within two of the
                                            // end: 6 visible from position 12 with 20 items gives
                                            // 6 + 12 + 2 = 20, which triggers. loading_flag then
                                            // blocks further calls until the reply.
                                            if (loading_flag && (visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                                // The loading bar and disabled layout appear only
                                                // when the product section has items;
                                                // getMoreProducts hides them either way.
                                                if (getHomeClassArrayList.size() != 0) {
                                                    progress_loading_more.setVisibility(View.VISIBLE);
                                                    GlobalFunctions.DisableLayout(mainLayout);
                                                }
                                                // The flag is cleared and the page raised before the
                                                // call, so getMoreProducts sends the next page.
                                                loading_flag = false;
                                                page_index = page_index + 1;
                                                getMoreProducts();
                                            }
                                        }
                                    }
                                });
                            }
                            // Also runs for a null body, so a successful reply never leaves the
                            // progress showing.
                            mloading.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);
                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure ends the chain, so no adapter or scroll listener is set.
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                    }
                });
    }

    /**
     * Calling GetProductSortedByBestSeller webservice by doing retrofit call
     */

    public void GetProductSortedByBestSeller() {
        // First call of the load chain; any successful reply, even an empty one, goes on to
        // GetPromos.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // Sends the same values as getProducts plus a fixed "10".
        LantelixAPICall.getCallingAPIInterface().GetProductSortedByBestSeller("0", categoryId, supplierId
                , mSessionManager.getDefaultCountryID(), mSessionManager.getDefaultCurrencyID(), page_index + ""
                , mSessionManager.getUserCode().equalsIgnoreCase("") ? "0" : mSessionManager.getUserCode(), keyword,
                "10", new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        if (mloading != null) {
                            // A null or empty reply does not clear the list, so items from an
                            // earlier load stay.
                            if (getProductses != null && getProductses.size() > 0) {
                                Log.d("getContentses size", "" + getProductses.size());
                                // Clearing resets the whole shared list, and the later calls
                                // rebuild the promo and product sections.
                                getBestSellerArrayList.clear();
                                getBestSellerArrayList.addAll(getProductses);
                                Log.d("contentsArrayList size", "" + getBestSellerArrayList.size());
                                // With 5 best sellers the list becomes -11, -2, five items and a
                                // padding -2, eight in all.
                                GetProducts getProducts2 = new GetProducts();
                                getProducts2.setId("-11");
                                getBestSellerArrayList.add(0, getProducts2);
                                getProducts2 = new GetProducts();
                                getProducts2.setId("-2");
                                getBestSellerArrayList.add(1, getProducts2);

                                if (getProductses.size() % 2 == 1) {
                                    GetProducts getProducts = new GetProducts();
                                    getProducts.setId("-2");
                                    getBestSellerArrayList.add(getProducts);
                                }
                                for (int i = 0; i < getBestSellerArrayList.size(); i++) {
                                    Log.d("item_iddd", "--" + getBestSellerArrayList.get(i).getId() + "==");
                                }
                                mloading.setVisibility(View.GONE);
                                GlobalFunctions.EnableLayout(mainLayout);

                            }
                            // Also runs after an empty reply; GetPromos shows the progress again
                            // at once.
                            mloading.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);

                            GetPromos();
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
     * Calling GetPromos webservice by doing retrofit call
     */

    public void GetPromos() {
        // Second call of the chain; it shows the progress again and passes control to getProducts
        // on success.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // Sends no category or keyword, only country, currency, supplier, page and user code.
        LantelixAPICall.getCallingAPIInterface().GetPromos(
                mSessionManager.getDefaultCountryID(), mSessionManager.getDefaultCurrencyID(), supplierId,
                page_index + "", mSessionManager.getUserCode().equalsIgnoreCase("") ? "0" : mSessionManager.getUserCode(),
                new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        if (mloading != null) {
                            // An empty or null reply adds nothing to the shared list, and
                            // getPromoArrayList keeps its earlier content.
                            if (getProductses != null && getProductses.size() > 0) {
                                Log.d("getContentses size", "" + getProductses.size());
                                getPromoArrayList.clear();
                                getPromoArrayList.addAll(getProductses);
                                Log.d("contentsArrayList size", "" + getPromoArrayList.size());
                                GetProducts getProducts2 = new GetProducts();
                                // The promo marker is "-33", with the same filler and padding as
                                // the best-seller section.
                                getProducts2.setId("-33");
                                getPromoArrayList.add(0, getProducts2);
                                getProducts2 = new GetProducts();
                                getProducts2.setId("-2");
                                getPromoArrayList.add(1, getProducts2);
                                if (getProductses.size() % 2 == 1) {
                                    GetProducts getProducts = new GetProducts();
                                    getProducts.setId("-2");
                                    getPromoArrayList.add(getProducts);
                                }
                                for (int i = 0; i < getPromoArrayList.size(); i++) {
                                    Log.d("item_iddd", "--" + getPromoArrayList.get(i).getId() + "==");
                                }
                                // Appended after the best sellers, ahead of the product section
                                // that getProducts adds next.
                                getBestSellerArrayList.addAll(getPromoArrayList);
                                mloading.setVisibility(View.GONE);
                                GlobalFunctions.EnableLayout(mainLayout);

                            }
                            mloading.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);

                            // Called for any successful reply, so products load even when there
                            // are no promos.
                            getProducts();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure stops the chain before getProducts runs.
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                    }
                });
    }

    /**
     * Loads the next page of products and appends it to the list
     */

    public void getMoreProducts() {
        // Same request as getProducts but with the raised page_index; the reply is appended, not
        // swapped in.
        LantelixAPICall.getCallingAPIInterface().getProducts("0", categoryId, supplierId
                , mSessionManager.getDefaultCountryID(), mSessionManager.getDefaultCurrencyID(), page_index + ""
                , mSessionManager.getUserCode().equalsIgnoreCase("") ? "0" : mSessionManager.getUserCode(), keyword,
                new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        // A reply with no body counts as an empty page.
                        if (getProductses == null)
                            getProductses = new ArrayList<>();
                        // The reply is used only when the layout had the progress_loading_more
                        // view.
                        if (progress_loading_more != null) {
                            progress_loading_more.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);

                            // An empty page marks the end and moves page_index back to the last
                            // page that had items.
                            if (getProductses.isEmpty()) {
                                endOfREsults = true;
                                page_index = page_index - 1;
                            }
                            // New items go at the end of the shared list, after the product
                            // section and any earlier pages.
                            getBestSellerArrayList.addAll(getProductses);
                            // Pads by the parity of the whole list, not the page: 20 items plus a
                            // page of 5 gives 25, so one "-2" makes 26.
                            if (getBestSellerArrayList.size() % 2 == 1) {
                                GetProducts getProducts = new GetProducts();
                                getProducts.setId("-2");
                                getBestSellerArrayList.add(getProducts);
                            }
                            // Re-arms paging for the next scroll; after the end, endOfREsults
                            // stops the listener instead.
                            loading_flag = true;
                            // mAdapter was built over getBestSellerArrayList in getProducts, so
                            // this refresh shows the appended items.
                            mAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progress_loading_more.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                        // The page is asked for again on the next scroll.
                        page_index = page_index - 1;
                        loading_flag = true;
                    }
                });
    }
}
