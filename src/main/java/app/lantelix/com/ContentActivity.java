package app.lantelix.com;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.AboutUsFragment;
import app.lantelix.com.fragments.ActivateAccountFragment;
import app.lantelix.com.fragments.AddAdFragment;
import app.lantelix.com.fragments.AddAddressFragment;
import app.lantelix.com.fragments.AddToCartFragment;
import app.lantelix.com.fragments.AddressFragment;
import app.lantelix.com.fragments.BestSellerProductListFragment;
import app.lantelix.com.fragments.CartFragment;
import app.lantelix.com.fragments.ChangePasswordFragment;
import app.lantelix.com.fragments.ContactUsFragment;
import app.lantelix.com.fragments.FeatureProductFragment;
import app.lantelix.com.fragments.ForgotPasswordFragment;
import app.lantelix.com.fragments.GeneralNoticeFragment;
import app.lantelix.com.fragments.HomeFragment;
import app.lantelix.com.fragments.LatestCompaniesFragment;
import app.lantelix.com.fragments.LoginFragment;
import app.lantelix.com.fragments.MoreFragment;
import app.lantelix.com.fragments.MyAccountSupplierFragment;
import app.lantelix.com.fragments.MyAccountUserFragment;
import app.lantelix.com.fragments.MyAdsFragment;
import app.lantelix.com.fragments.OrderDetailsFragment;
import app.lantelix.com.fragments.OrdersFragment;
import app.lantelix.com.fragments.ProductDetailsFragment;
import app.lantelix.com.fragments.ProductListFragment;
import app.lantelix.com.fragments.RegisterSupplierFragment;
import app.lantelix.com.fragments.RegisterUserFragment;
import app.lantelix.com.fragments.SearchFragment;
import app.lantelix.com.fragments.SelectEventDateFragment;
import app.lantelix.com.fragments.ShoppingAddressFragment;
import app.lantelix.com.fragments.SubscribeFragment;
import app.lantelix.com.fragments.SupplierOrderFragment;
import app.lantelix.com.fragments.WebViewDetailsFragment;
import app.lantelix.com.model.Cart;
import app.lantelix.com.model.GetProducts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The main screen: a shared top bar with the four tabs and the cart counter, and content_frame,
 * where every fragment is shown. The fragments reach the bars and each other through the statics.
 */
public class ContentActivity extends AppCompatActivity implements View.OnClickListener {

    static ContentActivity act;
    public static Typeface tf;
    public static View topBarView, bottomBarView, img_logo, img_topShare, img_topFav;
    public static TextView mtv_topTitle, tv_cartCounter;
    public static ImageView img_cat, img_account, img_add_ad, img_more;

    // Form state of the supplier screens, kept while they open sub-screens
    public static String countryId = "", country = "", username = "", name = "", minimum_amount = "",
            mobile = "", email = "", password = "", cpassword = "", company_name = "", about_company = "",
            time_from = "", time_to = "", off_days = "";
    public static String categoryId = "", categoryName = "", titleEn = "", titleAr = "", descEn = "",
            descAr = "", youTube = "", featureDescEn = "", featureDescAr = "", featurePrice = "",
            et_discount = "", tv_from_offer_date = "", tv_to_offer_date = "", latitude = "", longitude = "";
    public static ArrayList<GetProducts.ProductFeatures> featuresArrayList = new ArrayList<>();
    public static boolean showService = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        act = this;
        // The saved language is applied as SelectCountryActivity applies it.
        String lang = new LanguageSeassionManager(this).getLang();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
        tf = Typeface.createFromAsset(getAssets(), lang.equals("en") ? "fonts/verdana.ttf" : "fonts/GEDinarOne-Medium3.ttf");
        setContentView(R.layout.content_activity);

        topBarView = findViewById(R.id.topBarView);
        bottomBarView = findViewById(R.id.bottomBarView);
        img_logo = findViewById(R.id.img_logo);
        img_topShare = findViewById(R.id.img_topShare);
        img_topFav = findViewById(R.id.img_topFav);
        mtv_topTitle = (TextView) findViewById(R.id.mtv_topTitle);
        tv_cartCounter = (TextView) findViewById(R.id.tv_cartCounter);
        img_cat = (ImageView) findViewById(R.id.img_cat);
        img_account = (ImageView) findViewById(R.id.img_account);
        img_add_ad = (ImageView) findViewById(R.id.img_add_ad);
        img_more = (ImageView) findViewById(R.id.img_more);
        img_cat.setOnClickListener(this);
        img_more.setOnClickListener(this);
        img_account.setOnClickListener(this);
        img_add_ad.setOnClickListener(this);
        tv_cartCounter.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        setTextFonts((ViewGroup) findViewById(R.id.relative_main));

        if (savedInstanceState == null && getIntent().getIntExtra("com.lantelix.fragType", 1) == 1) {
            openHomeFragmentFadeIn(homeBundle());
        }
    }

    static Bundle homeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "home");
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cat:
                openHomeFragmentFadeIn(homeBundle());
                break;
            case R.id.img_account:
                openAccount();
                break;
            case R.id.img_add_ad:
                MyAccountSupplierFragment.newInstance(act);
                MyAccountSupplierFragment.addAd(img_add_ad);
                break;
            case R.id.img_more:
                open(MoreFragment.newInstance(act), null);
                break;
            case R.id.tv_cartCounter:
                openCartFragmentFadeIn();
                break;
            case R.id.tv_search:
                open(SearchFragment.newInstance(act), null);
                break;
        }
    }

    /**
     * The account tab: log in when nobody is, else the account menu of the user's type.
     */
    public static void openAccount() {
        SessionManager session = new SessionManager(act);
        if (!session.isLoggedin()) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "login");
            openLoginFragmentFadeIn(bundle);
        } else if (session.getUserType().equals("2")) {
            open(MyAccountUserFragment.newInstance(act), null);
        } else if (session.getUserType().equals("1")) {
            open(MyAccountSupplierFragment.newInstance(act), null);
        }
    }

    /**
     * Back pops one screen; from the first screen it leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    static void open(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        act.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the number of cart lines stored in the session, or hides the counter for an empty cart.
     */
    public static void setProductInCartCounter() {
        String json = new SessionManager(act).getProductsInCart();
        ArrayList<Cart> cart = null;
        if (json != null && json.length() > 0) {
            cart = new Gson().fromJson(json, new TypeToken<ArrayList<Cart>>() {
            }.getType());
        }
        if (cart != null && cart.size() > 0) {
            tv_cartCounter.setVisibility(View.VISIBLE);
            tv_cartCounter.setText("" + cart.size());
        } else {
            tv_cartCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the title in the top bar in place of the logo.
     */
    public static void showTitle(CharSequence title) {
        img_logo.setVisibility(View.GONE);
        mtv_topTitle.setVisibility(View.VISIBLE);
        mtv_topTitle.setText(title);
    }

    /**
     * Puts tf on every TextView inside the layout.
     */
    public static void setTextFonts(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                setTextFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(tf);
            }
        }
    }

    public static void openHomeFragmentFadeIn(Bundle bundle) {
        open(HomeFragment.newInstance(act), bundle);
    }

    public static void openLatestCompaniesFragmentFadeIn(Bundle bundle) {
        open(LatestCompaniesFragment.newInstance(act), bundle);
    }

    public static void openAboutUsFragmentFadeIn(Bundle bundle) {
        open(AboutUsFragment.newInstance(act), bundle);
    }

    public static void openContactUsFragmentFadeIn(Bundle bundle) {
        open(ContactUsFragment.newInstance(act), bundle);
    }

    public static void openGeneralNoticeFragmentFadeIn() {
        open(GeneralNoticeFragment.newInstance(act), null);
    }

    public static void openProductListFragmentFadeIn(Bundle bundle) {
        open(ProductListFragment.newInstance(act), bundle);
    }

    public static void openBestSellerProductListFragmentFadeIn(Bundle bundle) {
        open(BestSellerProductListFragment.newInstance(act), bundle);
    }

    public static void openProductDetailsFragmentFadeIn(Bundle bundle) {
        open(ProductDetailsFragment.newInstance(act), bundle);
    }

    public static void openFeatureProductFragmentFadeIn(Bundle bundle) {
        open(FeatureProductFragment.newInstance(act), bundle);
    }

    public static void openAddToCartFragmentFadeIn(Bundle bundle) {
        open(AddToCartFragment.newInstance(act), bundle);
    }

    public static void openCartFragmentFadeIn() {
        open(CartFragment.newInstance(act), null);
    }

    public static void openSelectEventDateFragmentFadeIn(Bundle bundle) {
        open(SelectEventDateFragment.newInstance(act), bundle);
    }

    public static void openShoppingAddressFragmentFadeIn(Bundle bundle) {
        open(ShoppingAddressFragment.newInstance(act), bundle);
    }

    public static void openAddressFragmentFadeIn() {
        open(AddressFragment.newInstance(act), null);
    }

    public static void openAddAddressFragmentFadeIn() {
        open(AddAddressFragment.newInstance(act), null);
    }

    public static void openOrdersFragmentFadeIn() {
        open(OrdersFragment.newInstance(act), null);
    }

    public static void openOrderDetailsFragmentFadeIn(Bundle bundle) {
        open(OrderDetailsFragment.newInstance(act), bundle);
    }

    public static void openLoginFragmentFadeIn(Bundle bundle) {
        open(LoginFragment.newInstance(act), bundle);
    }

    public static void openRegisterUserFragmentFadeIn(Bundle bundle) {
        open(RegisterUserFragment.newInstance(act), bundle);
    }

    public static void openRegisterFragmentFadeIn() {
        // the customer registration
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        openRegisterUserFragmentFadeIn(bundle);
    }

    public static void openActivateAccountFragmentFadeIn(Bundle bundle) {
        open(ActivateAccountFragment.newInstance(act), bundle);
    }

    public static void openForgotPasswordFragmentFadeIn() {
        open(ForgotPasswordFragment.newInstance(act), null);
    }

    public static void openChangePasswordFragmentFadeIn() {
        open(ChangePasswordFragment.newInstance(act), null);
    }

    public static void openRegisterSupplierFragmentFadeIn(Bundle bundle) {
        open(RegisterSupplierFragment.newInstance(act), bundle);
    }

    public static void openMyAdsFragmentFadeIn() {
        open(MyAdsFragment.newInstance(act), null);
    }

    public static void openAddAdFragmentFadeIn(Bundle bundle) {
        open(AddAdFragment.newInstance(act), bundle);
    }

    public static void openSupplierOrderFragmentFadeIn() {
        open(SupplierOrderFragment.newInstance(act), null);
    }

    public static void openSubscribeFragmentFadeIn() {
        open(SubscribeFragment.newInstance(act), null);
    }

    public static void openWebViewDetailsFragmentFadeIn(Bundle bundle) {
        open(WebViewDetailsFragment.newInstance(act), bundle);
    }
}
