/*
 * Shows the logged-in user's own products through MyAdAdapter and lets them be deleted after a
 * confirmation. Every field is static so that the static getAds and deleteItem can reach the
 * views, session and list without an instance. They therefore hold whatever the most recent
 * onCreateView set. onStart calls getAds on each start, so the list is fetched again whenever the
 * screen comes back. After a confirmed delete, getAds runs again through thenOrFailed to redraw
 * the list.
 */
package app.lantelix.com.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.MyAdAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.networking.LantelixAPICall;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The logged-in supplier's products, two a row; MyAdAdapter edits them or deletes them here.
 */
public class MyAdsFragment extends Fragment {

    /**
     * Static state: set by newInstance and onCreateView, and read by deleteItem to build its
     * dialog.
     */
    static FragmentActivity act;
    static SessionManager mSessionManager;
    static RelativeLayout mainLayout;
    static ProgressBar mloading;
    static RecyclerView my_recycler_view;
    /**
     * One list object is reused across loads: it is cleared and refilled each time, and each new
     * adapter gets that same instance.
     */
    static final ArrayList<GetProducts> ads = new ArrayList<>();
    /**
     * The pixel size of the placeholder thumbnail bitmap, handed to the adapter as height first,
     * then width.
     */
    static int imgW, imgH;

    public static MyAdsFragment newInstance(FragmentActivity activity) {
        act = activity;
        return new MyAdsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        mSessionManager = new SessionManager(act);
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.product_list, null);
        mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
        my_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(act));
        // The cast requires the drawable to be a BitmapDrawable. Width and height come from two
        // separate getDrawable calls on the same resource.
        imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
        imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.showTitle(getString(R.string.MyAdsLabel));
        ContentActivity.img_account.setImageResource(R.drawable.top_bar_2_account_selected);
        // Loads on every start, so changes made on another screen show up on return.
        getAds();
    }

    /** All the supplier's products, in any country. */
    static void getAds() {
        // Shows loading and disables the layout before the request; both callbacks undo this.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // The session user code goes in the third and seventh places and the session's default
        // currency ID in the fifth. The other literals are passed as they stand.
        LantelixAPICall.getCallingAPIInterface().getProducts("0", "0", mSessionManager.getUserCode(), "0",
                mSessionManager.getDefaultCurrencyID(), "-1", mSessionManager.getUserCode(), "", new Callback<ArrayList<GetProducts>>() {
                    @Override
                    public void success(ArrayList<GetProducts> products, Response response) {
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                        // Clearing before adding means a reload replaces the list rather than
                        // appending, so reloading after a delete adds no duplicates.
                        ads.clear();
                        ads.addAll(products);
                        // the adapter hides a right cell whose id is "-2"
                        if (ads.size() % 2 == 1) {
                            // Example: 5 products get a filler and become 6; 4 products get none.
                            // The filler has only its id set.
                            GetProducts filler = new GetProducts();
                            filler.setId("-2");
                            ads.add(filler);
                        }
                        // A new adapter is made on every load.
                        my_recycler_view.setAdapter(new MyAdAdapter(act, ads, imgH, imgW));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the list keeps the last successful load.
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                    }
                });
    }

    /** Deletes the ad after the supplier confirms, then shows the list again. */
    public static void deleteItem(final GetProducts product) {
        // The dialog is built on the static activity, which is the one last set by onCreateView or
        // newInstance.
        new AlertDialog.Builder(act)
                .setTitle(act.getString(R.string.ConfirmationLabel))
                .setMessage(act.getString(R.string.ConfirmationMessageLabel))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The product's id and the session user code are sent. getAds is passed as
                        // the step to run afterwards, so the whole list is fetched again.
                        LantelixAPICall.getCallingAPIInterface().DeleteItem(mSessionManager.getUserCode(), product.getId(),
                                GlobalFunctions.thenOrFailed(mainLayout, MyAdsFragment::getAds));
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(R.drawable.icon_512)
                .show();
    }
}
