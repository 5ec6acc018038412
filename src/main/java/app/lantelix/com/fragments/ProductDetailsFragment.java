/*
 * Reads one product from the fragment's arguments in onCreate, then fills the detail layout in the
 * language stored in LanguageSeassionManager. While started, it shows ContentActivity's shared
 * top-bar share and favourite buttons and wires them to this fragment. A share click builds a
 * plain-text send intent, and a favourite click calls setFavorite only when a user code is stored.
 * setFavorite writes the server's answer into both the parsed product and the argument JSON, so
 * products and productJson stay equal and Book always forwards the current state.
 */
package app.lantelix.com.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.networking.LantelixAPICall;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one product, passed as JSON under the "GetProducts" argument: its photo, title, supplier,
 * price and description. The top bar's share and favourite buttons act on it, and Book goes on to
 * its features, through the express login when nobody is logged in.
 */
public class ProductDetailsFragment extends Fragment implements View.OnClickListener {

    protected static final String TAG = ProductDetailsFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; onCreate sets it again from getActivity, so the
     * callbacks read strings from the activity this fragment is attached to.
     */
    static FragmentActivity act;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    RelativeLayout mainLayout;
    /**
     * Parsed from productJson in onCreate; setFavorite changes its favourite flag and
     * re-serialises it, so the object and the JSON must change together.
     */
    GetProducts products;
    String productJson;

    /**
     * Stores the activity and nothing else; the caller must still give the fragment arguments
     * holding "GetProducts", because onCreate reads them unconditionally.
     */
    public static ProductDetailsFragment newInstance(FragmentActivity activity) {
        act = activity;
        return new ProductDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the attached activity, so act is correct even when the fragment was built
        // without newInstance.
        act = getActivity();
        mSessionManager = new SessionManager(act);
        languageSeassionManager = new LanguageSeassionManager(act);
        // The raw JSON is kept as well as parsed, so Book can pass the same text on without
        // re-serialising.
        productJson = getArguments().getString("GetProducts");
        products = new Gson().fromJson(productJson, GetProducts.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.product_details, null);
        // Case is ignored, and any code other than "en" picks the Arabic fields.
        boolean english = languageSeassionManager.getLang().equalsIgnoreCase("en");
        ((TextView) mainLayout.findViewById(R.id.tv_title)).setText(english ? products.getTitleEN() : products.getTitleAR());
        ((TextView) mainLayout.findViewById(R.id.tv_desc)).setText(english ? products.getDescriptionEN() : products.getDescriptionAR());
        ((TextView) mainLayout.findViewById(R.id.tv_supplier)).setText(products.getFullName());
        // Only the first feature sets the price, and with no features the price view keeps its
        // layout text; for example, a final price of 12.5 shows "12.5 " followed by the symbol in
        // the chosen language.
        if (products.getProductFeatures() != null && products.getProductFeatures().size() > 0) {
            GetProducts.ProductFeatures feature = products.getProductFeatures().get(0);
            ((TextView) mainLayout.findViewById(R.id.tv_price)).setText(feature.getFinalPrice() + " " + (english ? feature.getSymbolEN() : feature.getSymbolAR()));
        }
        // Picasso is called only for a non-empty photo path; the same drawable covers both the
        // wait and a failed load.
        if (products.getPhoto() != null && products.getPhoto().length() > 0) {
            Picasso.with(act).load(products.getPhoto()).placeholder(R.drawable.prod_details_no_img)
                    .error(R.drawable.prod_details_no_img).fit().centerCrop()
                    .into((ImageView) mainLayout.findViewById(R.id.img_product));
        }
        // Only Book lives in this layout; share and favourite belong to the activity's bar, so
        // onStart wires them.
        mainLayout.findViewById(R.id.tv_book).setOnClickListener(this);
        ContentActivity.setTextFonts(mainLayout);
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These bars are static views shared by every screen, so each start sets their visibility,
        // title and listeners again.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.showTitle(products.getFullName());
        ContentActivity.img_topShare.setVisibility(View.VISIBLE);
        ContentActivity.img_topFav.setVisibility(View.VISIBLE);
        // Selected only when IsFavorite reads "true" in any case; null or any other text leaves it
        // unselected.
        ContentActivity.img_topFav.setSelected("true".equalsIgnoreCase(products.getIsFavorite()));
        ContentActivity.img_topShare.setOnClickListener(this);
        ContentActivity.img_topFav.setOnClickListener(this);
        ContentActivity.setProductInCartCounter();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the onStart visibility change, so the next screen does not inherit these two
        // buttons.
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_topShare:
                // For example, the title "Lamp" and the supplier "Shop" give the text "Lamp -
                // Shop", then a newline and the photo path.
                String title = languageSeassionManager.getLang().equalsIgnoreCase("en") ? products.getTitleEN() : products.getTitleAR();
                Intent share = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, title)
                        .putExtra(Intent.EXTRA_TEXT, title + " - " + products.getFullName() + "\n" + products.getPhoto());
                startActivity(Intent.createChooser(share, getString(R.string.ShareLabel)));
                break;
            case R.id.img_topFav:
                // A non-empty user code is the only login test here; guests get a message and no
                // request is sent.
                if (mSessionManager.getUserCode().length() > 0) {
                    setFavorite();
                } else {
                    Snackbar.make(mainLayout, act.getString(R.string.PleaseLoggedIn), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_book:
                Bundle bundle = new Bundle();
                // Passes productJson, which already includes any favourite change made on this
                // screen.
                bundle.putString("GetProducts", productJson);
                if (mSessionManager.getUserCode().length() > 0) {
                    ContentActivity.openFeatureProductFragmentFadeIn(bundle);
                } else {
                    // Adds type "express" to the same bundle, so the login screen receives both
                    // the product JSON and this marker.
                    bundle.putString("type", "express");
                    ContentActivity.openLoginFragmentFadeIn(bundle);
                }
                break;
        }
    }

    /**
     * Toggles the favourite on the server; the reply is 1 when the product is now a favourite and
     * 0 when it is not.
     */
    void setFavorite() {
        // The reply body is read as text; anything other than exactly "1" or "0" counts as a
        // failure.
        LantelixAPICall.getCallingAPIInterface().setProductFavorite(mSessionManager.getUserCode(), products.getId(), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                String outResponse = GlobalFunctions.responseText(response);
                if (outResponse.equals("1") || outResponse.equals("0")) {
                    products.setIsFavorite(outResponse.equals("1") ? "true" : "false");
                    productJson = new Gson().toJson(products);
                    // Writes the updated JSON back into the arguments, so a recreated fragment
                    // reads the new favourite state in onCreate.
                    getArguments().putString("GetProducts", productJson);
                    // The bar button follows the server's answer, not the state it showed before
                    // the tap.
                    ContentActivity.img_topFav.setSelected(outResponse.equals("1"));
                } else {
                    Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP errors get the same message as an unexpected reply.
                Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
