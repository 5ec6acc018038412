/*
 * Searches products by the text confirmed in a MaterialSearchBar, shows the matches in a vertical
 * list, and loads further pages as the user scrolls. onStart hides ContentActivity's bars, asks
 * for the soft keyboard, binds earlier results again and installs the search listener. A confirmed
 * query resets paging and calls getProducts, whose success replaces the list and attaches a scroll
 * listener that calls getMoreProducts with the same query. The results list, the adapter and
 * several views are static, so they are shared by all instances; page_index, loading_flag and
 * endOfREsults carry paging state between callbacks.
 */
package app.lantelix.com.fragments;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.ProductListAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.networking.LantelixAPICall;

import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every request sends "0" for category and for company, so results depend only on the query text
 * and on the session's country, currency and user.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {
    static FragmentActivity act;
    static SearchFragment fragment;
    protected static final String TAG = SearchFragment.class.getSimpleName();
    int[] XY;
    public static RecyclerView.Adapter mAdapter;
    static RecyclerView my_recycler_view;
    private LinearLayoutManager mLayoutManager;
    static ProgressBar mloading;
    ProgressBar progress_loading_more;
    /**
     * Static, so results outlive an instance. onStart shows them again only while the search bar
     * still has text.
     */
    static ArrayList<GetProducts> getHomeClassArrayList = new ArrayList<>();
    RelativeLayout mainLayout;
    LanguageSeassionManager languageSeassionManager;
    static int imgW,imgH;
    /**
     * Reset to 0 on each confirmed query. It goes up by one before each next page and back by one
     * when that page is empty or fails.
     */
    int page_index = 0;
    /**
     * Set after an empty page and cleared only when a new query is confirmed.
     */
    boolean endOfREsults = false;
    private boolean loading_flag = true;
    int  pastVisiblesItems, visibleItemCount, totalItemCount;
    MaterialSearchBar searchBar;
    /**
     * An instance field here, filled in onCreate. The request methods need onCreate to have run
     * first.
     */
    SessionManager mSessionManager;

    public static SearchFragment newInstance(FragmentActivity act) {
        fragment = new SearchFragment();
        SearchFragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the activity passed to newInstance with the one this fragment is attached to.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager=new SessionManager(act);
            languageSeassionManager=new LanguageSeassionManager(act);

        }
        catch (Exception e)
        {
            // Failures are logged, not rethrown, so creation goes on with whatever was set before
            // the exception.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainLayout= (RelativeLayout) inflater.inflate(R.layout.search,null);
            initViews(mainLayout);
        }
        catch (Exception e){
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }
    /**
     * Binds the search bar, the list and both spinners, and gives the list the vertical
     * LinearLayoutManager that the scroll listener reads.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            searchBar=(MaterialSearchBar)mainLayout.findViewById ( R.id.searchBar );
            my_recycler_view=(RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            progress_loading_more=(ProgressBar) mainLayout.findViewById(R.id.progress_loading_more);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            my_recycler_view.setLayoutManager(mLayoutManager);
            my_recycler_view.setItemAnimator(new DefaultItemAnimator());
            // The placeholder bitmap's pixel size is passed to each adapter as the image size,
            // height first. The cast requires a bitmap drawable.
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
        // The search screen hides both shared bars. Other screens make them visible again in their
        // own onStart.
        ContentActivity.topBarView.setVisibility(View.GONE);
        ContentActivity.bottomBarView.setVisibility(View.GONE);
        ContentActivity.setProductInCartCounter();
        // Asks for the keyboard for this fragment's root view, implicitly, each time the fragment
        // starts.
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(getView(), InputMethodManager.SHOW_IMPLICIT);
        // Both conditions must hold. Results kept while the bar is empty are not shown.
        if(getHomeClassArrayList.size()>0 && searchBar.getText().length()>0){

            mAdapter = new ProductListAdapter(act,getHomeClassArrayList,imgH,imgW,"");
            my_recycler_view.setAdapter(mAdapter);
        }
        // Installed on every start, replacing the previous listener on the same bar.
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                Log.d("search onStateChanged",""+enabled);
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                Log.d("search onConfirmed",""+text);
                // Empty text only clears the shown results and sends no request.
                if(text.length()>0) {
                    // The old results are cleared and redrawn before the request, so they vanish
                    // while the new query runs.
                    getHomeClassArrayList.clear();
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    // a new query starts paging from the first page
                    page_index = 0;
                    endOfREsults = false;
                    loading_flag = true;
                    getProducts(""+text);
                }
                else{
                    // Empty text only clears the results and leaves the paging state as it was.
                    getHomeClassArrayList.clear();
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onButtonClicked(int buttonCode) {
                Log.d("search onButtonClicked",""+buttonCode);
            }
        });

    }
    /**
     * Does not show the spinner before sending, but the reply hides it and enables the layout.
     * query is final so that the scroll listener can pass the same text to later pages.
     */
    public void getProducts(final String query) {
        LantelixAPICall.getCallingAPIInterface().getProducts("0",
                "0", "0", mSessionManager.getDefaultCountryID(), mSessionManager.getDefaultCurrencyID(),
                ""+page_index, (mSessionManager.getUserCode().equalsIgnoreCase("")?"0":mSessionManager.getUserCode()), query, new Callback<ArrayList<GetProducts>>() {


                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        if (mloading != null) {
                            // A reply with no body leaves the list, the adapter and the scroll
                            // listeners unchanged.
                            if(getProductses!=null){
                            Log.d("getContentses size",""+getProductses.size());
                            getHomeClassArrayList.clear();
                            getHomeClassArrayList.addAll(getProductses);
                            Log.d("contentsArrayList size",""+getHomeClassArrayList.size());
                            // An odd count is padded with an item whose id is "-2". For example, 7
                            // matches become 8 items.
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
                            // Passes "" as the adapter's type, the same value ProductListFragment
                            // gets when it has no type argument.
                            mAdapter = new ProductListAdapter(act,getHomeClassArrayList,imgH,imgW,"");
                            my_recycler_view.setAdapter(mAdapter);

                            // drop the listener of an earlier query so it does not page in its results
                            my_recycler_view.clearOnScrollListeners();
                            my_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener()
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
                                            // of the end. For example, with 10 items, first
                                            // visible position 5 and 4 on screen, 4+5+2=11 >= 10.
                                            if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                                if(getHomeClassArrayList.size()!=0) {
                                                    progress_loading_more.setVisibility(View.VISIBLE);
                                                    GlobalFunctions.DisableLayout(mainLayout);
                                                }
                                                // The flag is cleared and the index raised before
                                                // the call, so the request carries the new page
                                                // number and scrolling meanwhile sends nothing.
                                                loading_flag = false;
                                                page_index = page_index + 1;
                                                // Uses the query captured when this listener was
                                                // made, not the current text in the search bar.
                                                getMoreProducts(query);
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
                        // On failure, any earlier results stay in the list and on screen.
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);

                    }
                });
    }
    /**
     * Appends one page for the query to the shared list. It runs only from the scroll listener,
     * after page_index has been raised.
     */
    public void getMoreProducts(String query) {
        LantelixAPICall.getCallingAPIInterface().getProducts("0",
                "0", "0", mSessionManager.getDefaultCountryID(), mSessionManager.getDefaultCurrencyID(),
                ""+page_index, (mSessionManager.getUserCode().equalsIgnoreCase("")?"0":mSessionManager.getUserCode()), query, new Callback<ArrayList<GetProducts>>() {

                    @Override
                    public void success(ArrayList<GetProducts> getProductses, Response response) {
                        // A reply with no body counts as an empty page.
                        if (getProductses == null)
                            getProductses = new ArrayList<>();
                        if (progress_loading_more != null) {
                            progress_loading_more.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);
                            // An empty page ends paging for this query and moves page_index back
                            // to the last page that had matches.
                            if(getProductses.isEmpty()){
                                endOfREsults=true;
                                page_index=page_index-1;
                            }
                            // Padding is checked on the whole list after appending. For example, 8
                            // items and a page of 5 give 13, so a pad makes 14.
                            getHomeClassArrayList.addAll(getProductses);
                            if(getHomeClassArrayList.size()%2==1){
                                GetProducts obj=new GetProducts();
                                obj.setId("-2");
                                getHomeClassArrayList.add(obj);
                            }
                            loading_flag = true;
                            // mAdapter was set by getProducts before the listener that leads here
                            // was added.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        // The bottom spinner is hidden and the layout enabled whether or not a
                        // page arrived.
                        progress_loading_more.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                        // The page is asked for again on the next scroll.
                        page_index=page_index-1;
                        loading_flag = true;
                    }
                });
    }
}
