package app.lantelix.com.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetCategories;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.model.Product;
import app.lantelix.com.model.Product_WS;
import app.lantelix.com.networking.LantelixAPICall;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A new ad ("type" "1") or the edit of the "GetProducts" given ("type" "2"). The form lives in
 * ContentActivity's ad statics and SessionManager's image path, so it survives the location and
 * image screens; it is sent through AddProduct or UpdateProduct.
 */
public class AddAdFragment extends Fragment implements View.OnClickListener {

    static final int PICK_PHOTO = 7;
    static FragmentActivity act;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    RelativeLayout mainLayout;
    ProgressBar mloading;
    EditText et_title_en, et_title_ar, et_desc_en, et_desc_ar, et_youtube, et_feature_desc_en, et_feature_desc_ar,
            et_feature_price, et_discount;
    TextView tv_category, tv_from_offer_date, tv_to_offer_date, tv_location, tv_photo;
    LinearLayout linear_features, linear_service;
    GetProducts product;
    String type;
    private final SimpleDateFormat mFormatter = new SimpleDateFormat("MMMM dd yyyy hh:mm aa", Locale.ENGLISH);

    public static AddAdFragment newInstance(FragmentActivity activity) {
        act = activity;
        return new AddAdFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        mSessionManager = new SessionManager(act);
        languageSeassionManager = new LanguageSeassionManager(act);
        type = getArguments().getString("type");
        if (type.equals("2")) {
            product = new Gson().fromJson(getArguments().getString("GetProducts"), GetProducts.class);
            // The openers clear the statics, so the form starts from the ad itself
            ContentActivity.categoryId = product.getCategoryId();
            ContentActivity.categoryName = languageSeassionManager.getLang().equals("en") ? product.getCategoryEN() : product.getCategoryAR();
            ContentActivity.titleEn = product.getTitleEN();
            ContentActivity.titleAr = product.getTitleAR();
            ContentActivity.descEn = product.getDescriptionEN();
            ContentActivity.descAr = product.getDescriptionAR();
            ContentActivity.youTube = product.getYoutubeLink();
            ContentActivity.et_discount = product.getDiscount();
            ContentActivity.tv_from_offer_date = product.getPromoFromDate();
            ContentActivity.tv_to_offer_date = product.getPromoToDate();
            ContentActivity.latitude = product.getLatitude();
            ContentActivity.longitude = product.getLongitude();
            ContentActivity.featuresArrayList.addAll(product.getProductFeatures());
            mSessionManager.setImagePath(product.getPhoto());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.add_ad, null);
        mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
        et_title_en = (EditText) mainLayout.findViewById(R.id.et_title_en);
        et_title_ar = (EditText) mainLayout.findViewById(R.id.et_title_ar);
        et_desc_en = (EditText) mainLayout.findViewById(R.id.et_desc_en);
        et_desc_ar = (EditText) mainLayout.findViewById(R.id.et_desc_ar);
        et_youtube = (EditText) mainLayout.findViewById(R.id.et_youtube);
        et_feature_desc_en = (EditText) mainLayout.findViewById(R.id.et_feature_desc_en);
        et_feature_desc_ar = (EditText) mainLayout.findViewById(R.id.et_feature_desc_ar);
        et_feature_price = (EditText) mainLayout.findViewById(R.id.et_feature_price);
        et_discount = (EditText) mainLayout.findViewById(R.id.et_discount);
        tv_category = (TextView) mainLayout.findViewById(R.id.tv_category);
        tv_from_offer_date = (TextView) mainLayout.findViewById(R.id.tv_from_offer_date);
        tv_to_offer_date = (TextView) mainLayout.findViewById(R.id.tv_to_offer_date);
        tv_location = (TextView) mainLayout.findViewById(R.id.tv_location);
        tv_photo = (TextView) mainLayout.findViewById(R.id.tv_photo);
        linear_features = (LinearLayout) mainLayout.findViewById(R.id.linear_features);
        linear_service = (LinearLayout) mainLayout.findViewById(R.id.linear_service);
        for (int id : new int[]{R.id.tv_category, R.id.tv_from_offer_date, R.id.tv_to_offer_date, R.id.tv_location, R.id.tv_photo,
                R.id.tv_add_service, R.id.tv_add_feature, R.id.tv_save}) {
            mainLayout.findViewById(id).setOnClickListener(this);
        }
        showForm();
        ContentActivity.setTextFonts(mainLayout);
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.showTitle(getString(R.string.AddAdLabel));
        ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad_selected);
    }

    @Override
    public void onPause() {
        super.onPause();
        keepForm();
    }

    void showForm() {
        tv_category.setText(ContentActivity.categoryName);
        et_title_en.setText(ContentActivity.titleEn);
        et_title_ar.setText(ContentActivity.titleAr);
        et_desc_en.setText(ContentActivity.descEn);
        et_desc_ar.setText(ContentActivity.descAr);
        et_youtube.setText(ContentActivity.youTube);
        et_feature_desc_en.setText(ContentActivity.featureDescEn);
        et_feature_desc_ar.setText(ContentActivity.featureDescAr);
        et_feature_price.setText(ContentActivity.featurePrice);
        et_discount.setText(ContentActivity.et_discount);
        tv_from_offer_date.setText(ContentActivity.tv_from_offer_date);
        tv_to_offer_date.setText(ContentActivity.tv_to_offer_date);
        tv_location.setText(ContentActivity.latitude.isEmpty() ? "" : ContentActivity.latitude + ", " + ContentActivity.longitude);
        tv_photo.setText(mSessionManager.getImagePath());
        linear_service.setVisibility(ContentActivity.showService ? View.VISIBLE : View.GONE);
        linear_features.removeAllViews();
        for (GetProducts.ProductFeatures feature : ContentActivity.featuresArrayList) {
            TextView row = new TextView(act);
            row.setText(feature.getFeatureEN() + " / " + feature.getFeatureAR() + " - " + feature.getPrice());
            row.setTypeface(ContentActivity.tf);
            linear_features.addView(row);
        }
    }

    void keepForm() {
        ContentActivity.titleEn = et_title_en.getText().toString();
        ContentActivity.titleAr = et_title_ar.getText().toString();
        ContentActivity.descEn = et_desc_en.getText().toString();
        ContentActivity.descAr = et_desc_ar.getText().toString();
        ContentActivity.youTube = et_youtube.getText().toString();
        ContentActivity.featureDescEn = et_feature_desc_en.getText().toString();
        ContentActivity.featureDescAr = et_feature_desc_ar.getText().toString();
        ContentActivity.featurePrice = et_feature_price.getText().toString();
        ContentActivity.et_discount = et_discount.getText().toString();
    }

    @Override
    public void onClick(View v) {
        keepForm();
        switch (v.getId()) {
            case R.id.tv_category:
                pickCategory();
                break;
            case R.id.tv_from_offer_date:
            case R.id.tv_to_offer_date:
                final boolean from = v.getId() == R.id.tv_from_offer_date;
                new SlideDateTimePicker.Builder(act.getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                if (from) {
                                    ContentActivity.tv_from_offer_date = mFormatter.format(date);
                                } else {
                                    ContentActivity.tv_to_offer_date = mFormatter.format(date);
                                }
                                showForm();
                            }
                        })
                        .setInitialDate(new Date())
                        .build()
                        .show();
                break;
            case R.id.tv_location:
                act.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                        .replace(R.id.content_frame, CurrentLocationFragment.newInstance(act))
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.tv_photo:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
                break;
            case R.id.tv_add_service:
                ContentActivity.showService = !ContentActivity.showService;
                showForm();
                break;
            case R.id.tv_add_feature:
                if (ContentActivity.featureDescEn.isEmpty() || ContentActivity.featureDescAr.isEmpty() || ContentActivity.featurePrice.isEmpty()) {
                    Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();
                } else {
                    GetProducts.ProductFeatures feature = new GetProducts.ProductFeatures();
                    feature.setFeatureEN(ContentActivity.featureDescEn);
                    feature.setFeatureAR(ContentActivity.featureDescAr);
                    feature.setPrice(ContentActivity.featurePrice);
                    ContentActivity.featuresArrayList.add(feature);
                    ContentActivity.featureDescEn = ContentActivity.featureDescAr = ContentActivity.featurePrice = "";
                    showForm();
                }
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mSessionManager.setImagePath(data.getData().toString());
            tv_photo.setText(mSessionManager.getImagePath());
        }
    }

    void pickCategory() {
        LantelixAPICall.getCallingAPIInterface().getCategories("0", "-1", new Callback<ArrayList<GetCategories>>() {
            @Override
            public void success(final ArrayList<GetCategories> all, Response response) {
                final ArrayList<GetCategories> categories = new ArrayList<>();
                final ArrayList<String> titles = new ArrayList<>();
                for (GetCategories category : all) {
                    // "-1" rows are the ads the home list places between the categories
                    if (!category.getId().equals("-1")) {
                        categories.add(category);
                        titles.add(languageSeassionManager.getLang().equals("en") ? category.getTitleEN() : category.getTitleAR());
                    }
                }
                GlobalFunctions.chooseFrom(act, act.getString(R.string.ChooseAnOptionLabel), titles, position -> {
                    ContentActivity.categoryId = categories.get(position).getId();
                    ContentActivity.categoryName = titles.get(position);
                    tv_category.setText(ContentActivity.categoryName);
                });
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    void save() {
        if (ContentActivity.categoryId.isEmpty() || ContentActivity.titleEn.isEmpty() || ContentActivity.titleAr.isEmpty()
                || ContentActivity.featuresArrayList.isEmpty()) {
            Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();
            return;
        }
        Product_WS ad = new Product_WS();
        ad.setId(type.equals("2") ? product.getId() : "0");
        ad.setUserId(mSessionManager.getUserCode());
        ad.setCategoryId(ContentActivity.categoryId);
        ad.setTitleEN(ContentActivity.titleEn);
        ad.setTitleAR(ContentActivity.titleAr);
        ad.setDescriptionEN(ContentActivity.descEn);
        ad.setDescriptionAR(ContentActivity.descAr);
        ad.setYoutubeLink(ContentActivity.youTube);
        ad.setDiscount(ContentActivity.et_discount);
        ad.setPromoFromDate(ContentActivity.tv_from_offer_date);
        ad.setPromoToDate(ContentActivity.tv_to_offer_date);
        ad.setLatitude(ContentActivity.latitude);
        ad.setLongitude(ContentActivity.longitude);
        ad.setPhoto(mSessionManager.getImagePath());
        ad.setProductFeatures(ContentActivity.featuresArrayList);
        Product body = new Product();
        body.setProduct(ad);
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        Callback<Response> reply = new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
                String outResponse = GlobalFunctions.responseText(response);
                if (outResponse.equals("-2")) {
                    Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
                } else if (outResponse.startsWith("-") || outResponse.isEmpty()) {
                    Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(act.findViewById(R.id.content_frame), act.getString(R.string.AdSavedLabel), Snackbar.LENGTH_LONG).show();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        };
        if (type.equals("2")) {
            LantelixAPICall.getCallingAPIInterface().UpdateProduct("application/json", body, reply);
        } else {
            LantelixAPICall.getCallingAPIInterface().AddProduct("application/json", body, reply);
        }
    }
}
