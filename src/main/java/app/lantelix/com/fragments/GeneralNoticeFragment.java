/*
 * Shows the current user's general notices in a vertical RecyclerView that loads more pages on
 * scroll. onStart sets the activity title and calls GetGeneralNotices, which resets the paging
 * state and fetches page 0 for the session's user code. It then installs a fresh adapter over
 * generalNoticesArrayList and attaches a scroll listener. Near the end of the list the listener
 * raises page_index and calls GetMoreGeneralNotices, which appends the next page to the same list
 * and notifies the adapter. loading_flag allows only one page request at a time, and endOfREsults
 * stops paging after an empty page.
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

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.GeneralNoticeAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.classes.SpacesItemDecorationBottom;
import app.lantelix.com.model.GetGeneralNotices;
import app.lantelix.com.networking.LantelixAPICall;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GeneralNoticeFragment extends Fragment implements View.OnClickListener {
    protected static final String TAG = GeneralNoticeFragment.class.getSimpleName();
    static GeneralNoticeFragment fragment;
    static FragmentActivity act;
    static ProgressBar mloading;
    /**
     * Static, so GetMoreGeneralNotices notifies whichever adapter the latest GetGeneralNotices
     * reply installed, across instances.
     */
    public static RecyclerView.Adapter mAdapter;
    int[] XY;
    RelativeLayout mainLayout;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    RecyclerView my_recycler_view;
    ProgressBar progress_loading_more;
    int totalItemCount;
    /**
     * Zero-based page number, sent as a string. It is raised before each extra request and lowered
     * again when that request fails or comes back empty.
     */
    int page_index = 0;
    int visibleItemCount, pastVisiblesItems;
    /**
     * Set once a page comes back empty. Only GetGeneralNotices clears it.
     */
    boolean endOfREsults = false;
    /**
     * True means a new page may be requested; it is false while a page request is in flight.
     */
    private boolean loading_flag = true;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter is built over this same list, so appending to it and calling
     * notifyDataSetChanged shows new rows without a new adapter.
     */
    ArrayList<GetGeneralNotices> generalNoticesArrayList = new ArrayList<>();

    public static GeneralNoticeFragment newInstance(FragmentActivity activity) {
        fragment = new GeneralNoticeFragment();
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


        } catch (Exception ex) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.general_notices, null);
            initViews(mainLayout);
        } catch (Exception ex) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }

        return mainLayout;
    }

    void initViews(RelativeLayout mainLayout) {

        if (mainLayout != null) {

            progress_loading_more = (ProgressBar) mainLayout.findViewById(R.id.progress_loading_more);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            my_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            my_recycler_view.setLayoutManager(mLayoutManager);
            my_recycler_view.setItemAnimator(new DefaultItemAnimator());
            my_recycler_view.addItemDecoration(new SpacesItemDecorationBottom(0));


            ContentActivity.setTextFonts(mainLayout);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen reloads the list from page 0.
        ContentActivity.mtv_topTitle.setText(R.string.GeneralNoticesLabel);
        GetGeneralNotices();

    }

    @Override
    public void onClick(View view) {

    }

    public void GetGeneralNotices() {
        // Reset together so that a reload starts from page 0 with paging allowed again.
        endOfREsults = false;
        loading_flag = true;
        page_index = 0;
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetGeneralNotices("" + page_index, mSessionManager.getUserCode(), new Callback<ArrayList<GetGeneralNotices>>() {
            @Override
            public void success(ArrayList<GetGeneralNotices> getGeneralNotices, Response response) {
                // The list is cleared even when the body is null, so a null reply shows an empty
                // list.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);
                generalNoticesArrayList.clear();
                if (getGeneralNotices != null) {

                    Log.d("getCountries size", "" + getGeneralNotices.size());
                    generalNoticesArrayList.addAll(getGeneralNotices);
                }


                mAdapter = new GeneralNoticeAdapter(act, generalNoticesArrayList);
                my_recycler_view.setAdapter(mAdapter);
                my_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (!endOfREsults) {
                            // Worked case: with 5 rows visible, the first at position 13 and 20
                            // items in all, 5 + 13 + 2 = 20 reaches 20, so the next page is
                            // requested. With the first at position 12 the sum is 19 and nothing
                            // happens.
                            visibleItemCount = mLayoutManager.getChildCount();
                            totalItemCount = mLayoutManager.getItemCount();
                            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                            if (loading_flag) {
                                // load the next page when the end of the list comes near
                                if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {

                                    // The footer spinner and the disabled layout appear only when
                                    // rows already exist. With an empty list the request still
                                    // goes out.
                                    if (generalNoticesArrayList.size() != 0) {
                                        progress_loading_more.setVisibility(View.VISIBLE);
                                        GlobalFunctions.DisableLayout(mainLayout);
                                    }
                                    // Cleared before the request, so further scroll events do
                                    // nothing until a callback sets it back to true.
                                    loading_flag = false;
                                    page_index = page_index + 1;
                                    GetMoreGeneralNotices();

                                }
                            }
                        }
                    }


                });

            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }

    /**
     * Fetches the page_index set by the scroll listener and appends that page. Failure always sets
     * loading_flag back to true; success does so only when the footer spinner exists.
     */
    public void GetMoreGeneralNotices() {
        LantelixAPICall.getCallingAPIInterface().GetGeneralNotices("" + page_index, mSessionManager.getUserCode(), new Callback<ArrayList<GetGeneralNotices>>() {
            @Override
            public void success(ArrayList<GetGeneralNotices> getGeneralNotices, Response response) {
                // A reply with no body counts as an empty page.
                if (getGeneralNotices == null)
                    getGeneralNotices = new ArrayList<>();
                if (progress_loading_more != null) {
                    progress_loading_more.setVisibility(View.GONE);
                    GlobalFunctions.EnableLayout(mainLayout);
                    // An empty page ends paging and steps page_index back to the last page that
                    // had rows; for example, an empty page 3 leaves page_index at 2.
                    if (getGeneralNotices.isEmpty()) {
                        endOfREsults = true;
                        page_index = page_index - 1;
                    }
                    generalNoticesArrayList.addAll(getGeneralNotices);
                    loading_flag = true;

                    // A full refresh is triggered even when the page added nothing.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Hides the footer spinner and re-enables the layout; the page is asked for again
                // on the next scroll.
                progress_loading_more.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
                // For example, a failed page 2 sets page_index back to 1, and the next trigger
                // raises it to 2 again.
                page_index = page_index - 1;
                loading_flag = true;
            }
        });
    }


}
