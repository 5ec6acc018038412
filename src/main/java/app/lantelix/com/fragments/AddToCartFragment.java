/*
 * Shows one product's configurable properties, lets the user fill them in, and on the next button
 * appends the product with those choices to a cart kept as one JSON array in SessionManager.
 * onCreate reads the product and the chosen feature from JSON arguments. Each onStart fetches the
 * product's properties through LantelixAPICall, and the success callback builds two cloned lists:
 * userSelectedProductOptionsList, which records what the user picked, and a display list that
 * createBundleProductOptions turns into one row per property under linear_options. Each tap on a
 * yes/no, check-list or dialog item edits both lists and calls updateBundleProductOptions, which
 * removes all rows and builds them again from the display list. The static act, fragment and
 * mloading fields are shared by every instance of this fragment.
 */
package app.lantelix.com.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.StringListDialogAdapter;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Cart;
import app.lantelix.com.model.GetProductProperties;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.networking.LantelixAPICall;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Rows are chosen by getPropertyTypeId: "1" is a one-line text field, "2" a text area, "3" a check
 * list where any number of items can be on, "4" a single pick made in a dialog, and "5" a yes/no
 * pair. The fragment is its own click listener, and initViews registers it on tv_next only.
 */
public class AddToCartFragment extends Fragment implements View.OnClickListener {
    RelativeLayout mainLayout;
    TextView tv_options_label, tv_next, tv_from_date, tv_feature, tv_price, tv_company_name;
    LinearLayout linear_options;
    /**
     * Static, so every instance shares the spinner of the view that was inflated last. The API
     * callback tests this field for null before it touches any view, so that test is against the
     * shared spinner and not against this fragment's own view.
     */
    static ProgressBar mloading;
    protected static final String TAG = AddToCartFragment.class.getSimpleName();
    int[] XY;

    /**
     * newInstance stores the new fragment and the given activity in these static fields. onCreate
     * overwrites act with the real host. The click handlers and dialogs use act for inflation,
     * strings and fragment transactions, so act must point at a live activity whenever a row or
     * button is tapped.
     */
    static AddToCartFragment fragment;
    static FragmentActivity act;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;

    /**
     * Parsed from the "GetProducts" and "ProductFeatures" argument strings in onCreate. onStart,
     * the API call and the cart write all dereference both fields, so the fragment needs both
     * arguments before it starts; otherwise onStart throws a NullPointerException.
     */
    GetProducts products;
    GetProducts.ProductFeatures productFeatures;

    public AddToCartFragment() {
    }

    /**
     * Sets no arguments. The caller must call setArguments with both JSON strings on the returned
     * fragment before it is added, or products and productFeatures stay null.
     */
    public static AddToCartFragment newInstance(FragmentActivity act) {
        fragment = new AddToCartFragment();
        AddToCartFragment.act = act;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act is always the host activity, also after a recreation without newInstance.
        act = getActivity();
        // Any exception thrown while the session managers are built or the arguments are read is
        // only logged. Everything after the failing step is then left unset, for example products
        // or productFeatures stays null.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

            if (getArguments() != null){
                Gson gson = new Gson();
                // Each argument is the Gson JSON of its model. A key absent from the bundle gives
                // a null string, and Gson returns null for null input, so that field stays null
                // without an exception being thrown here.
                products = gson.fromJson(getArguments().getString("GetProducts"), GetProducts.class);
                productFeatures = gson.fromJson(getArguments().getString("ProductFeatures"), GetProducts.ProductFeatures.class);
            }
        } catch (Exception ex) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated with a null parent, so the layout parameters declared on the root
            // RelativeLayout are not applied; the fragment machinery attaches the returned view to
            // the container itself. If inflation or binding throws, the exception is logged and
            // the method returns whatever mainLayout holds, which is null after a failed
            // inflation.
            mainLayout = (RelativeLayout) inflater.inflate(
                    R.layout.select_event_date, null);
            initViews(mainLayout);
        } catch (Exception ex) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }
        return mainLayout;
    }

    /**
     * Binds the fixed views of select_event_date and sets their fonts. A null layout, which only a
     * failed inflation produces, is skipped, and the tv_ fields then stay null, so onStart would
     * throw when it sets their text.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            tv_options_label = (TextView) mainLayout.findViewById(R.id.tv_options_label);
            linear_options = (LinearLayout) mainLayout.findViewById(R.id.linear_options);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            tv_next = (TextView) mainLayout.findViewById(R.id.tv_next);
            tv_from_date = (TextView) mainLayout.findViewById(R.id.tv_from_date);
            tv_feature = (TextView) mainLayout.findViewById(R.id.tv_feature);
            tv_price = (TextView) mainLayout.findViewById(R.id.tv_price);
            tv_company_name = (TextView) mainLayout.findViewById(R.id.tv_company_name);



            // setTextFonts runs over the whole tree first. The setTypeface calls that follow then
            // set these particular views again, and tv_price is set in bold.
            ContentActivity.setTextFonts(mainLayout);
            tv_next.setTypeface(ContentActivity.tf);
            tv_from_date.setTypeface(ContentActivity.tf);
            tv_feature.setTypeface(ContentActivity.tf);
            tv_price.setTypeface(ContentActivity.tf, Typeface.BOLD);
            tv_company_name.setTypeface(ContentActivity.tf);

            tv_next.setOnClickListener(this);
            // The date row starts hidden and initViews gives it no click listener. A date can
            // still be shown in onStart if fromEventDate was set earlier.
            tv_from_date.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on every start, including a return to this fragment from the back stack. Each run
     * fetches the properties again, and the success callback clears userSelectedProductOptionsList
     * and rebuilds the rows from reset copies, so any choices made earlier on this screen are lost
     * once the response arrives. The bottom bar is hidden here and shown again only in onDestroy,
     * so it also stays hidden while the fragment is only stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.bottomBarView.setVisibility(View.GONE);
        ContentActivity.setProductInCartCounter();
        // Asynchronous: the call returns at once and the option rows are built later in the
        // callback, so the labels below are filled before any row exists. The layout stays
        // disabled until the callback or the failure handler enables it again.
        GetProductProperties();
        // fromEventDate keeps the formatted text of the last date picked in fromDateListener.
        // Because it is a field of the fragment, it survives recreation of the view, and a
        // non-empty value is shown again here. An empty value leaves the layout's own text in
        // place.
        if (fromEventDate.length()>0) {
            tv_from_date.setText(fromEventDate);
        }
        tv_company_name.setText(products.getFullName());
        // Any language setting other than "en" uses the Arabic fields. The price is the feature's
        // final price, one space, then the symbol: a final price of 25 with symbol S shows as "25
        // S".
        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
            tv_feature.setText(productFeatures.getFeatureEN());
            tv_price.setText(productFeatures.getFinalPrice()+" "+productFeatures.getSymbolEN());
        } else {
            tv_feature.setText(productFeatures.getFeatureAR());
            tv_price.setText(productFeatures.getFinalPrice()+" "+productFeatures.getSymbolAR());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the hiding done in onStart through the same static ContentActivity.bottomBarView.
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
    }

    /**
     * Set together with fromEventDate by fromDateListener, which holds the same instant as text.
     */
    Date fromDate = null;
    /**
     * Full English month name, two-digit day, four-digit year, and a 12-hour time with an AM/PM
     * marker. Locale.ENGLISH keeps the month names and the marker in English whatever the device
     * language is. One formatter is reused on the main thread only, so the lack of thread safety
     * in SimpleDateFormat does not come into play here.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("MMMM dd yyyy hh:mm aa", Locale.ENGLISH);
    String fromEventDate = "";

    /**
     * For tv_next, checks the user entries and then either shows a DataMissing Snackbar or appends
     * the product to the stored cart and asks whether to view the cart or keep shopping. The other
     * two cases each open a date and time picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Each property type has a found flag and an error flag. Error flags start true
                // and are only ever cleared, never set back, and the checks after the loop clear
                // the error of any type that never appeared.
                boolean isMultiSelectOptionFound = false;
                boolean isSingleSelectOptionFound = false;
                boolean isTextInputOptionFound = false;
                boolean isTextAreaOptionFound = false;
                boolean isTruFalseOptionFound = false;

                boolean isMultiSelectOptionError = true;
                boolean isSingleSelectOptionError = true;
                boolean isTextInputOptionError = true;
                boolean isTextAreaOptionError = true;
                boolean isTruFalseOptionError = true;
                // An empty user list, as before the first response arrives or for a product
                // without properties, clears every error. The product can then be added with no
                // properties at all.
                if (userSelectedProductOptionsList.size() > 0) {
                    for (GetProductProperties productProperties : userSelectedProductOptionsList) {
                        Log.d("productProperties", "title --> " + productProperties.getDisplayNameEN());
                        Log.d("getSelections", "size --> " + productProperties.getSelections().size());

                        if (productProperties.getPropertyTypeId().equalsIgnoreCase("1")) {
                            isTextInputOptionFound = true;
                            isTextInputOptionError = false;
                        }
                        else if (productProperties.getPropertyTypeId().equalsIgnoreCase("2")) {
                            isTextAreaOptionFound = true;
                            isTextAreaOptionError = false;
                        }
                        else if (productProperties.getPropertyTypeId().equalsIgnoreCase("3")) {
                            // An untouched choice has no selections yet and still needs one.
                            isMultiSelectOptionFound = true;
                            // The scan stops at the first selection marked selected. Because the
                            // flag is shared by all type 3 entries and only ever cleared, one
                            // entry with a mark clears it for all of them: with two type 3 entries
                            // where only the first has a mark, the flag still ends false. A type 3
                            // entry gets its selection list only when the user taps one of its
                            // items.
                            if (productProperties.getSelections().size() > 0) {
                                for (GetProductProperties.Selections productoptionvalue : productProperties.getSelections()) {
                                    if (productoptionvalue.isSelected()) {
                                        isMultiSelectOptionError = false;
                                        break;
                                    }
                                }
                            }
                        }
                        else if (productProperties.getPropertyTypeId().equalsIgnoreCase("4")) {
                            isSingleSelectOptionFound = true;
                            // Same scan as for type 3. A type 4 user entry receives selections
                            // only when a dialog item is picked, so until then its list is empty,
                            // and the flag stays set unless another type 4 entry already has a
                            // selected item.
                            if (productProperties.getSelections().size() > 0) {
                                for (GetProductProperties.Selections productoptionvalue : productProperties.getSelections()) {
                                    Log.d("SingleSelectOption", "" + productoptionvalue.isSelected());
                                    if (productoptionvalue.isSelected()) {
                                        isSingleSelectOptionError = false;
                                        break;
                                    }
                                }
                            }
                        }
                        else if (productProperties.getPropertyTypeId().equalsIgnoreCase("5")) {
                            isTruFalseOptionFound = true;
                            isTruFalseOptionError = false;
                        }

                        // Logging only. Entries that have selections log up to two of them and
                        // skip the text lines below, so only entries without selections, such as
                        // text types, log their typed value.
                        if (productProperties.getSelections().size() > 0) {
                            Log.d("productProperties", "option value --> " + productProperties.getSelections().get(0).getNameEN() + " -- > " + productProperties.getSelections().get(0).isSelected());

                            if (productProperties.getSelections().size() > 1) {
                                Log.d("productProperties", "option value --> " + productProperties.getSelections().get(1).getNameEN() + " -- > " + productProperties.getSelections().get(1).isSelected());
                            }
                            continue;
                        }

                        Log.d("productProperties", "option value --> not selected");
                        Log.d("productProperties", "option value --> " + productProperties.getTextInputValue());
                    }
                } else {
                    isSingleSelectOptionError = false;
                    isMultiSelectOptionError = false;
                    isTextAreaOptionError = false;
                    isTextInputOptionError = false;
                    isTruFalseOptionError = false;
                }


                // A type that never appeared still has its starting error of true, so it is
                // cleared here; otherwise every product without a check list would be blocked.
                if (isMultiSelectOptionFound == false) {
                    isMultiSelectOptionError = false;
                }

                if (isTruFalseOptionFound == false) {
                    isTruFalseOptionError = false;
                }

                if (isTextInputOptionFound == false) {
                    isTextInputOptionError = false;
                }

                if (isTextAreaOptionFound == false) {
                    isTextAreaOptionError = false;
                }

                if (isSingleSelectOptionFound == false) {
                    isSingleSelectOptionError = false;
                }

                // Net rule: adding is blocked when a type 3 or type 4 entry has none of its
                // selections marked selected, also when the user never touched it. Types 1, 2 and
                // 5 never block, and text content is never checked.
                if (isMultiSelectOptionError == true ||
                        isSingleSelectOptionError == true ||
                        isTextAreaOptionError == true ||
                        isTextInputOptionError == true ||
                        isTruFalseOptionError == true) {
                    // Nothing is stored on this path. The user stays on the screen, and the
                    // earlier choices remain so they can be completed.
                    Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
                } else {

                    // Attaches the user entries to products. The product's feature list is then
                    // replaced by a one-element list that holds only the feature this fragment was
                    // opened for, so the cart entry records that single feature.
                    products.setProductPropertiesArrayList(userSelectedProductOptionsList);
                    ArrayList<GetProducts.ProductFeatures> tempProductFeatures = new ArrayList<GetProducts.ProductFeatures>();
                    tempProductFeatures.add(productFeatures);
                    products.setProductFeatures(tempProductFeatures);

                    Gson gson = new Gson();
                    ArrayList<Cart> productsArrayList = new ArrayList<Cart>();
                    // The whole cart is one JSON array of Cart kept as a string by SessionManager.
                    // A null or empty stored string leaves the fresh empty list in place; that
                    // matters because Gson returns null for empty input, and size() would then
                    // throw.
                    if (mSessionManager.getProductsInCart() != null &&
                            !mSessionManager.getProductsInCart().equals("")) {

                        // The TypeToken keeps the generic type ArrayList<Cart>, which Gson needs
                        // in order to build Cart elements rather than untyped maps.
                        Type listOfTestObject = new TypeToken<ArrayList<Cart>>() {
                        }.getType();
                        productsArrayList = gson.fromJson(mSessionManager.getProductsInCart(), listOfTestObject);
                    }

                    if (productsArrayList.size() > 0) {
                        boolean isOldProduct = false;
                        for (int i = 0; i < productsArrayList.size(); i++) {
                            if (productsArrayList.get(i).getProductPropertiesArrayList() != null){
                                Log.d("getProductProperties>1", "" + productsArrayList.get(i).getProductPropertiesArrayList().size()+"");


                            }
                        }

                        // The loop above only logs and leaves isOldProduct false, so this branch
                        // runs on every add. Each add therefore appends a new Cart entry with
                        // quantity "1", even when an entry with the same product id is already in
                        // the list.
                        if (!isOldProduct) {
                            Log.e("new product", "new product");
                            // Copies the product fields, the one-element feature list and the user
                            // entries onto a fresh Cart. The empty-cart branch below builds
                            // exactly the same entry.
                            Cart cart = new Cart();
                            cart.setId(products.getId());
                            cart.setTitleAR(products.getTitleAR());
                            cart.setTitleEN(products.getTitleEN());
                            cart.setPhoto(products.getPhoto());
                            cart.setProductFeatures(products.getProductFeatures());
                            cart.setProductPropertiesArrayList(products.getProductPropertiesArrayList());
                            cart.setQuantity("1");
                            cart.setProductRate(products.getProductRate());
                            cart.setSymbolEN(products.getSymbolEN());
                            cart.setSymbolAR(products.getSymbolAR());

                            productsArrayList.add(cart);
                        }
                    } else {
                        // Empty cart, or no stored cart at all: the same Cart is built and becomes
                        // the only element.
                        Log.e("first product", "first product");
                        Cart cart = new Cart();
                        cart.setId(products.getId());
                        cart.setTitleAR(products.getTitleAR());
                        cart.setTitleEN(products.getTitleEN());
                        cart.setPhoto(products.getPhoto());
                        cart.setProductFeatures(products.getProductFeatures());
                        cart.setProductPropertiesArrayList(products.getProductPropertiesArrayList());
                        cart.setQuantity("1");
                        cart.setProductRate(products.getProductRate());
                        cart.setSymbolEN(products.getSymbolEN());
                        cart.setSymbolAR(products.getSymbolAR());

                        productsArrayList.add(cart);
                    }

                    // The counter shows the number of Cart entries, not the sum of their
                    // quantities; entries with quantities "1" and "3" would show 2. It is updated
                    // before the write below, from the same list that is written.
                    ContentActivity.tv_cartCounter.setVisibility(View.VISIBLE);
                    ContentActivity.tv_cartCounter.setText(productsArrayList.size() + "");
                    // The whole list is written back as JSON and replaces the stored string, so
                    // the entries read from storage are kept and the new one is added at the end.
                    mSessionManager.setProductsInCart(gson.toJson(productsArrayList));
                    Log.e("productsArrayList", productsArrayList.size() + "");

                    // Shown only after the cart has been saved, so dismissing the dialog any other
                    // way keeps the product in the cart.
                    new AlertDialog.Builder(act)
                            .setTitle(act.getString(R.string.DoneLabel))
                            .setMessage(act.getString(R.string.ProductAddedLabel))
                            .setPositiveButton(act.getString(R.string.ViewCartLabel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Pops every back stack entry, including the one that holds
                                    // this fragment. It then places HomeFragment with type "home"
                                    // in content_frame, adds that transaction to the back stack,
                                    // and finally calls ContentActivity.openCartFragmentFadeIn.
                                    // The dialog is dismissed first, before the fragments change.
                                    act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    Fragment frag = HomeFragment.newInstance(act);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "home");
                                    frag.setArguments(bundle);
                                    act.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                                            .replace(R.id.content_frame, frag).addToBackStack(null).commit();
                                    ContentActivity.openCartFragmentFadeIn();
                                }
                            })
                            .setNegativeButton(act.getString(R.string.ContinueShoppingLabel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Pops only the top back stack entry of this fragment's
                                    // manager. When this fragment was added with addToBackStack,
                                    // that returns to the screen that opened it.
                                    getFragmentManager().popBackStack();
                                }
                            })
                            .setIcon(R.drawable.icon_512)
                            .show();
                }

                break;

            case R.id.tv_from_date:
                // The picker starts at the current time and reports to fromDateListener through
                // the activity's fragment manager.
                new SlideDateTimePicker.Builder(act.getSupportFragmentManager())
                        .setListener(fromDateListener)
                        .setInitialDate(new Date())
                        .build()
                        .show();
                break;

            case R.id.tv_to_date:
                // This picker reports to toDateListener, whose callbacks have empty bodies, so a
                // date picked here changes no field.
                new SlideDateTimePicker.Builder(act.getSupportFragmentManager())
                        .setListener(toDateListener)
                        .setInitialDate(new Date())
                        .build()
                        .show();
                break;
        }
    }

    private SlideDateTimeListener toDateListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
        }

        @Override
        public void onDateTimeCancel() {
        }

    };

    /**
     * A picked date is shown in tv_from_date and kept both as a Date and as formatted text;
     * onStart shows that text again. Cancel keeps the previous values.
     */
    private SlideDateTimeListener fromDateListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            tv_from_date.setText(mFormatter.format(date).toString());
            fromDate = date;
            fromEventDate = mFormatter.format(date).toString();
        }

        @Override
        public void onDateTimeCancel() {
        }

    };

    /**
     * Holds the objects from the last successful response. Each success replaces its contents and
     * clones it twice, once for the user entries and once for the display rows.
     */
    ArrayList<GetProductProperties> getProductPropertiesArrayList =
            new ArrayList<GetProductProperties>();
    /**
     * One entry per displayed property, at the same index as the display list. Type 3 and 4
     * entries get selection lists only when the user taps; type 5 entries are replaced by the
     * display object itself; text entries receive the typed text. onClick validates this list and
     * stores it in the cart.
     */
    ArrayList<GetProductProperties> userSelectedProductOptionsList =
            new ArrayList<GetProductProperties>();

    ArrayList<View> productOptionsViewList = new ArrayList<>();
    ArrayList<View> productRadioOptionsViewList = new ArrayList<>();

    /**
     * Calls DisableLayout and shows the spinner, then issues the request for the current product's
     * id. The success path with or without data, and the failure path, each hide the spinner and
     * call EnableLayout. The only exception is a null static spinner, in which case success does
     * nothing.
     */
    public void GetProductProperties() {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetProductProperties(products.getId(),
                new Callback<ArrayList<GetProductProperties>>() {
                    // Retrofit 1 delivers this callback on the Android main thread, so the views
                    // are changed here directly.
                    @Override
                    public void success(ArrayList<GetProductProperties> getProductProperties,
                                        Response response) {
                        if (mloading != null) {
                            if (getProductProperties != null) {
                                Log.d("getProperties size", getProductProperties.size() + "");
                                // clear then addAll keeps the same list object and replaces its
                                // contents with the new response.
                                getProductPropertiesArrayList.clear();
                                getProductPropertiesArrayList
                                        .addAll(getProductProperties);
                                Log.d("getProduct size", getProductPropertiesArrayList.size() + "");
                                mloading.setVisibility(View.GONE);
                                GlobalFunctions.EnableLayout(mainLayout);

                                // Two separate clone passes produce two sets of objects: the first
                                // becomes the user entries, the second is the source for the
                                // display rows. An element whose clone throws is logged and left
                                // out of that copy, which would shift the indices of every later
                                // element in it.
                                List<GetProductProperties> productoptionsList = new ArrayList<>
                                        (getProductPropertiesArrayList.size());
                                for (GetProductProperties foo : getProductPropertiesArrayList) {
                                    try {
                                        productoptionsList.add((GetProductProperties) foo.clone());
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                
                                List<GetProductProperties> productoptionsList1 = new ArrayList<>
                                        (getProductPropertiesArrayList.size());
                                for (GetProductProperties foo : getProductPropertiesArrayList) {
                                    try {
                                        productoptionsList1.add((GetProductProperties) foo.clone());
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Order matters: makeUserSelectedOptions must fill
                                // userSelectedProductOptionsList first, because
                                // createBundleProductOptions calls get and set on it by property
                                // index and would throw IndexOutOfBoundsException on a shorter
                                // list.
                                makeUserSelectedOptions(productoptionsList);
                                createBundleProductOptions(productoptionsList1);
                            }
                            // Repeated after the data branch so that a null body also hides the
                            // spinner and enables the layout again; on the data path the calls
                            // simply run a second time.
                            mloading.setVisibility(View.GONE);
                            GlobalFunctions.EnableLayout(mainLayout);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the rows and choices from any earlier load stay as they are,
                        // and no message is shown.
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                    }
                });
    }


    /**
     * Builds the rows once after each fetch. It works on a reset copy from addDefaultOptionFalse,
     * and that copy is captured by every listener as the display list. These listeners serve only
     * the first tap after a fetch; the rebuild they trigger attaches the listeners of
     * updateBundleProductOptions, which edit the same list from then on.
     */
    private void createBundleProductOptions(List<GetProductProperties> sourceOptionsList) {
        // Removes the rows of any earlier build so that a repeated fetch does not stack a second
        // set of rows.
        linear_options.removeAllViews();
      
        List<GetProductProperties> productoptionsList = addDefaultOptionFalse(sourceOptionsList);
        for (int i = 0; i < productoptionsList.size(); i++) {
            final GetProductProperties productoptions = productoptionsList.get(i);
                
            // Yes/no row. Selection 0 is Yes and selection 1 is No, as addDefaultOptionFalse sets
            // them up, with No selected at first.
            if (productoptions.getPropertyTypeId().equalsIgnoreCase("5")) {
                final View child = act.getLayoutInflater().inflate(R.layout.yes_no_field_item, null);
                final TextView tv_option_title = (TextView) child.findViewById(R.id.tv_option_title);
                final LinearLayout linear_yes = (LinearLayout) child.findViewById(R.id.linear_yes);
                final TextView tv_yes = (TextView) child.findViewById(R.id.tv_yes);
                final ImageView img_yes = (ImageView) child.findViewById(R.id.img_yes);
                final LinearLayout linear_no = (LinearLayout) child.findViewById(R.id.linear_no);
                final TextView tv_no = (TextView) child.findViewById(R.id.tv_no);
                final ImageView img_no = (ImageView) child.findViewById(R.id.img_no);
                
                tv_option_title.setTypeface(ContentActivity.tf);
                tv_yes.setTypeface(ContentActivity.tf);
                tv_no.setTypeface(ContentActivity.tf);

                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_option_title.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_option_title.setText(productoptions.getDisplayNameAR());
                }


                // The images are set only when both selections exist; with fewer, the layout's own
                // images stay and the handlers below would throw on get(1).
                if (productoptions.getSelections().size()>1){
                    Log.d("getSelections","getSelections1");
                    if(productoptions.getSelections().get(0).isSelected())
                    {
                        Log.d("getSelections","getSelections2");
                        img_yes.setImageResource(R.drawable.checked);
                    }
                    else
                    {
                        Log.d("getSelections","getSelections3");
                        img_yes.setImageResource(R.drawable.check);
                    }

                    if(productoptions.getSelections().get(1).isSelected())
                    {
                        Log.d("getSelections","getSelections4");
                        img_no.setImageResource(R.drawable.checked);
                    }
                    else
                    {
                        Log.d("getSelections","getSelections5");
                        img_no.setImageResource(R.drawable.check);
                    }
                }

                // For yes/no rows the display object itself becomes the user entry, so this row,
                // the rebuilds and onClick all read the same selection flags.
                userSelectedProductOptionsList.set(i, productoptions);

                linear_yes.setTag(userSelectedProductOptionsList.get(i));
                linear_no.setTag(userSelectedProductOptionsList.get(i));
                // The row index is kept in the tag of tv_yes, and of tv_no below, so that the
                // click handler can write the changed object back into the same slot of the
                // display list.
                tv_yes.setTag(i);
            
                // Each tap flips the pair whatever its current state. With Yes off and No on, the
                // default, a tap on Yes gives Yes on and No off; a second tap on Yes gives Yes off
                // and No on again. The set calls store each element back in its own slot.
                linear_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetProductProperties productoptions = (GetProductProperties) linear_yes.getTag();

                        if (productoptions.getSelections().get(0).isSelected()) {
                            productoptions.getSelections().get(0).setSelected(false);
                            productoptions.getSelections().set(0, productoptions.getSelections().get(0));

                            productoptions.getSelections().get(1).setSelected(true);
                            productoptions.getSelections().set(1, productoptions.getSelections().get(1));
                        } else {
                            productoptions.getSelections().get(0).setSelected(true);
                            productoptions.getSelections().set(0, productoptions.getSelections().get(0));

                            productoptions.getSelections().get(1).setSelected(false);
                            productoptions.getSelections().set(1, productoptions.getSelections().get(1));
                        }

                        linear_yes.setTag(productoptions);
                        productoptionsList.set((Integer)tv_yes.getTag(), productoptions);

                        // The rebuild replaces every row, the tapped one included, and reads the
                        // flags back from the display list.
                        updateBundleProductOptions(productoptionsList, false);
                    }
                });

                tv_no.setTag(i);
            
                // Mirror of the Yes handler: a tap on No while No is on turns Yes on, so either
                // button flips the pair.
                linear_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetProductProperties productoptions = (GetProductProperties) linear_no.getTag();

                        if(productoptions.getSelections().get(1).isSelected()) {
                            productoptions.getSelections().get(0).setSelected(true);
                            productoptions.getSelections().set(0, productoptions.getSelections().get(0));

                            productoptions.getSelections().get(1).setSelected(false);
                            productoptions.getSelections().set(1, productoptions.getSelections().get(1));
                        } else {
                            productoptions.getSelections().get(0).setSelected(false);
                            productoptions.getSelections().set(0, productoptions.getSelections().get(0));

                            productoptions.getSelections().get(1).setSelected(true);
                            productoptions.getSelections().set(1, productoptions.getSelections().get(1));
                        }

                        linear_no.setTag(productoptions);
                        productoptionsList.set((Integer)tv_no.getTag(), productoptions);

                        updateBundleProductOptions(productoptionsList, false);
                    }
                });
            
                linear_options.addView(child);
                productOptionsViewList.add(child);
                
            }
            else if (productoptions.getPropertyTypeId().equalsIgnoreCase("1")) {
                // One-line text row. The shared input_text layout holds both a field and an area,
                // and this type shows only the field.
                final View child = act.getLayoutInflater().inflate(R.layout.input_text, null);
                final TextView tv_input_text = (TextView) child.findViewById(R.id.tv_input_text);
                final EditText et_input_text = (EditText) child.findViewById(R.id.et_input_text);
                final EditText et_input_text_area = (EditText) child.findViewById(R.id.et_input_text_area);
                final LinearLayout linear_radio_parent = (LinearLayout) child.findViewById(R.id.linear_radio_parent);
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {

                    tv_input_text.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_input_text.setText(productoptions.getDisplayNameAR());
                }


                // On a first build the value is always empty, because addDefaultOptionFalse
                // cleared it. setText runs before the watcher is attached, so restoring text never
                // triggers it.
                if (productoptions.getTextInputValue().length()>0)
                {
                    et_input_text.setText(productoptions.getTextInputValue());
                }

                et_input_text_area.setTypeface(ContentActivity.tf);
                tv_input_text.setTypeface(ContentActivity.tf);
                et_input_text.setTypeface(ContentActivity.tf);


                et_input_text_area.setVisibility(View.GONE);
                et_input_text.setVisibility(View.VISIBLE);

                final int finalI = i;
                // Each keystroke writes the full text to the entry held in the tag of
                // linear_radio_parent, which is the user entry assigned just below, and puts that
                // user entry into the display list at this row's index. From then on both lists
                // share one object for this row, so the text survives rebuilds caused by taps on
                // other rows.
                et_input_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        GetProductProperties productoptions = (GetProductProperties) linear_radio_parent.getTag();
                        if (s.length()>0){
                            productoptions.setTextInputValue(s.toString());
                        }else{
                            productoptions.setTextInputValue("");
                        }
                        linear_radio_parent.setTag(productoptions);
                        productoptionsList.set(finalI, productoptions);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // Assigned after the watcher is added but before the user can type, so the watcher
                // always finds the user entry here.
                linear_radio_parent.setTag(userSelectedProductOptionsList.get(i));

                linear_options.addView(child);
                productOptionsViewList.add(child);

            }
            else if (productoptions.getPropertyTypeId().equalsIgnoreCase("2")){
                // Multi-line version of the row above: the area is shown, the one-line field is
                // hidden, and the watcher sits on the area instead.
                final View child = act.getLayoutInflater().inflate(R.layout.input_text, null);
                final TextView tv_input_text = (TextView) child.findViewById(R.id.tv_input_text);
                final EditText et_input_text = (EditText) child.findViewById(R.id.et_input_text);
                final EditText et_input_text_area = (EditText) child.findViewById(R.id.et_input_text_area);
                final LinearLayout linear_radio_parent = (LinearLayout) child.findViewById(R.id.linear_radio_parent);
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_input_text.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_input_text.setText(productoptions.getDisplayNameAR());
                }

                if (productoptions.getTextInputValue().length()>0) {
                    et_input_text_area.setText(productoptions.getTextInputValue());
                }

                et_input_text_area.setTypeface(ContentActivity.tf);
                tv_input_text.setTypeface(ContentActivity.tf);
                et_input_text.setTypeface(ContentActivity.tf);

                et_input_text.setVisibility(View.GONE);
                et_input_text_area.setVisibility(View.VISIBLE);

                final int finalI = i;
                // Works like the one-line watcher: the typed text goes to the user entry from the
                // tag, and that entry takes this row's slot in the display list.
                et_input_text_area.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        GetProductProperties productoptions = (GetProductProperties) linear_radio_parent.getTag();
                        if (s.length()>0){
                            productoptions.setTextInputValue(s.toString());
                        }else{
                            productoptions.setTextInputValue("");
                        }
                        linear_radio_parent.setTag(productoptions);
                        productoptionsList.set(finalI, productoptions);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                linear_radio_parent.setTag(userSelectedProductOptionsList.get(i));

                linear_options.addView(child);
                productOptionsViewList.add(child);


            }
            else if (productoptions.getPropertyTypeId().equalsIgnoreCase("3")) {
                Log.d("productoptions","radio -- "+i);
                // Check-list row: one child item per selection, each with its own check image. A
                // tap toggles only that selection, so any number of them can be on at once.
                final View child = act.getLayoutInflater().inflate(R.layout.multi_selection_title, null);
                final TextView tv_option_title = (TextView) child.findViewById(R.id.tv_option_title);
                final LinearLayout linear_radio = (LinearLayout) child.findViewById(R.id.linear_radio);

                tv_option_title.setTypeface(ContentActivity.tf);
                // The row index sits on linear_radio and each item's selection index j sits on its
                // linear_radio_parent, and the click handler reads both from these tags.
                linear_radio.setTag(i);

                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_option_title.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_option_title.setText(productoptions.getDisplayNameAR());
                }

                // A null selection list gives a titled row with no items.
                if (productoptions != null &&
                        productoptions.getSelections() != null) {
                    if (productoptions.getSelections() != null) {

                        for (int j=0; j<productoptions.getSelections().size(); j++) {
                            GetProductProperties.Selections productoptionvalue = productoptions.getSelections().get(j);

                            final View child1 = act.getLayoutInflater().inflate(R.layout.multi_selection_item, null);
                            final TextView tv_radio_title = (TextView) child1.findViewById(R.id.tv_radio_title);
                            final ImageView img_check = (ImageView) child1.findViewById(R.id.img_check);
                            final LinearLayout linear_radio_parent = (LinearLayout) child1.findViewById(R.id.linear_radio_parent);

                            if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                tv_radio_title.setText(productoptionvalue.getNameEN());
                            }else{
                                tv_radio_title.setText(productoptionvalue.getNameAR());
                            }


                            if(productoptionvalue.isSelected())
                            {
                                img_check.setImageResource(R.drawable.checked);
                            }
                            else
                            {
                                img_check.setImageResource(R.drawable.check);
                            }

                            Log.d("isSelected","1-- "+productoptionvalue.isSelected());

                            tv_radio_title.setTypeface(ContentActivity.tf);

                            linear_radio.addView(child1);
                            productRadioOptionsViewList.add(child1);

                            // Set on every pass of the item loop to the same user entry; the click
                            // handler reads it back as productoptions1.
                            tv_option_title.setTag(userSelectedProductOptionsList.get(i));
                            linear_radio_parent.setTag(j);
                        
                            linear_radio_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // After this handler the user entry holds the display entry's
                                    // own selection list, so both refer to the same flags.
                                    // Example: A off and B on; a tap on A (pos 0) turns A on, and
                                    // both the rebuilt row and onClick then see A and B on, which
                                    // clears the type 3 error.
                                    GetProductProperties productoptions1 = (GetProductProperties) tv_option_title.getTag();
                                
                                    int pos = (Integer) linear_radio_parent.getTag();
                                    ArrayList<GetProductProperties.Selections> productoptionvalueList =
                                            new ArrayList<>();
                                    productoptionvalueList.addAll(productoptions.getSelections());
                                    productoptions1.setSelections(productoptionvalueList);
                                    tv_option_title.setTag(productoptions1);

                                    ArrayList<GetProductProperties.Selections> productoptionvalueList1 = new ArrayList<>();
                                    productoptionvalueList1 = productoptions.getSelections();
                                    
                                    GetProductProperties.Selections productoptionvalue =
                                            productoptionvalueList1.get(pos);

                                    if (productoptionvalue.isSelected()) {
                                        productoptionvalue.setSelected(false);
                                    } else {
                                        productoptionvalue.setSelected(true);
                                    }

                                    productoptionvalueList1.set(pos, productoptionvalue);

                                    productoptions.setSelections(productoptionvalueList1);

                                    productoptions1.setSelections(productoptionvalueList1);
                                    tv_option_title.setTag(productoptions1);

                                    productoptionsList.set((Integer)linear_radio.getTag(), productoptions);
                                    Log.d("isSelected", productoptionsList.get((Integer)linear_radio.getTag()).getSelections().get(pos).isSelected()+"");

                                    updateBundleProductOptions(productoptionsList, false);
                                }
                            });
                        }
                    }
                }
                linear_options.addView(child);
                productOptionsViewList.add(child);
            }
            else if (productoptions.getPropertyTypeId().equalsIgnoreCase("4")) {
                Log.d("productoptions","select -- "+i);
                // Single-pick row: tv_option shows the chosen name, and a tap opens a dialog that
                // lists every selection followed by a Cancel item.
                final View child = act.getLayoutInflater().inflate(R.layout.single_selection_item, null);
                final TextView tv_option_title = (TextView) child.findViewById(R.id.tv_option_title);
                final TextView tv_option = (TextView) child.findViewById(R.id.tv_option);
                tv_option_title.setTag(i);
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_option_title.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_option_title.setText(productoptions.getDisplayNameAR());
                }

                tv_option.setTag(userSelectedProductOptionsList.get(i));

                // If several selections are marked, the name of the last one is shown. With none
                // marked, as after a fresh load, the layout's own text stays.
                for (GetProductProperties.Selections productoptionvalue : productoptions.getSelections()) {
                    if (productoptionvalue.isSelected()) {
                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                            tv_option.setText(productoptionvalue.getNameEN());
                        }else{
                            tv_option.setText(productoptionvalue.getNameAR());
                        }
                    }
                }

                tv_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     
                        ///alert dialog**********
                        Log.d("setOnClickListener","setOnClickListener 1");
                     
                        // A null or empty selection list means the tap opens no dialog at all.
                        if (productoptions != null &&
                                productoptions.getSelections() != null) {
                            Log.d("setOnClickListener","setOnClickListener 2");
                            if (productoptions.getSelections() != null &&
                                    productoptions.getSelections().size() > 0) {
                                Log.d("setOnClickListener","setOnClickListener 3");
                                LayoutInflater layoutInflaterAndroid = (LayoutInflater) act
                                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                                final View v1 = layoutInflaterAndroid.inflate(R.layout.country_dialog, null);
                                final ListView listView = (ListView) v1.findViewById(R.id.lv);

                                TextView tv_title = (TextView) v1.findViewById(R.id.tv_title);
                                tv_title.setText(getString(R.string.ChooseAnOptionLabel));
                                tv_title.setTypeface(ContentActivity.tf);

                                // create alert dialog
                                final ArrayList<String> arrayList = new ArrayList<String>();
                                for (GetProductProperties.Selections productoptionvalue : productoptions.getSelections()) {
                                    if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                        arrayList.add(productoptionvalue.getNameEN());
                                    }else{
                                        arrayList.add(productoptionvalue.getNameAR());
                                    }
                                }
                                arrayList.add(getString(R.string.CancelLabel));
                                StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
                                listView.setAdapter(alertAdapter);
                                FixControl.setListViewHeightBasedOnChildren(listView);

                                // The dialog is shown before its item listener is set; the
                                // listener is in place long before the user can tap. Touching
                                // outside also closes it, with no change made.
                                final MaterialDialog alert = new MaterialDialog(act).setContentView(v1);
                                alert.show();
                                alert.setCanceledOnTouchOutside(true);

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        alert.dismiss();
                                        final String item = arrayList.get(i);
                                        // Tapping Cancel, or any item whose text equals the Cancel
                                        // or title text, only closes the dialog.
                                        if (!item.equalsIgnoreCase(getString(R.string.CancelLabel))
                                                && !item.equalsIgnoreCase(getString(R.string.ChooseAnOptionLabel))) {
                                            tv_option.setText(item);

                                            // The user entry gets a one-element list holding the
                                            // picked selection object, and the next steps mark
                                            // that same object selected, so onClick finds a mark
                                            // on this entry. The display list keeps all
                                            // selections, with the picked one now marked.
                                            GetProductProperties productoptions1 = (GetProductProperties) tv_option.getTag();
                                            ArrayList<GetProductProperties.Selections> productoptionvalueList =
                                                    new ArrayList<GetProductProperties.Selections>();
                                            productoptionvalueList.add(productoptions.getSelections().get(i));
                                            productoptions1.setSelections(productoptionvalueList);
                                            tv_option.setTag(productoptions1);

                                            ArrayList<GetProductProperties.Selections> productoptionvalueList1 = new ArrayList<>();
                                            productoptionvalueList1 = productoptions.getSelections();
                                            GetProductProperties.Selections productoptionvalue =
                                                    productoptionvalueList1.get(i);

                                            productoptionvalue.setSelected(true);
                                            productoptionvalueList1.set(i, productoptionvalue);

                                            productoptions.setSelections(productoptionvalueList1);
                                            productoptionsList.set((Integer)tv_option_title.getTag(), productoptions);

                                            Log.d("isSelected", productoptionsList.get((Integer)tv_option_title.getTag()).getSelections().get(i).isSelected()+"");

                                            updateBundleProductOptions(productoptionsList, false);
                                        }
                                    }
                                });
                            }
                        }
                        
                    }
                });

                linear_options.addView(child);
                productOptionsViewList.add(child);
            }
        }
    }

    /**
     * Rebuilds every row from sourceOptionsList and keeps using it as the display list, so each
     * handler attached here edits that same list and calls this method again. After the first tap
     * following a fetch, all interaction runs through these handlers. upDateUI set to true runs
     * one extra rebuild with false; every call in this class passes false.
     */
    private void updateBundleProductOptions(List<GetProductProperties> sourceOptionsList, boolean upDateUI) {
        linear_options.removeAllViews();

        List<GetProductProperties> productoptionsList = sourceOptionsList;
        for (int i = 0; i < productoptionsList.size(); i++) {
            final GetProductProperties productoptions = productoptionsList.get(i);

            if (productoptions.getPropertyTypeId().equalsIgnoreCase("5")) {
                final View child = act.getLayoutInflater().inflate(R.layout.yes_no_field_item, null);
                final TextView tv_option_title = (TextView) child.findViewById(R.id.tv_option_title);
                final LinearLayout linear_yes = (LinearLayout) child.findViewById(R.id.linear_yes);
                final TextView tv_yes = (TextView) child.findViewById(R.id.tv_yes);
                final ImageView img_yes = (ImageView) child.findViewById(R.id.img_yes);
                final LinearLayout linear_no = (LinearLayout) child.findViewById(R.id.linear_no);
                final TextView tv_no = (TextView) child.findViewById(R.id.tv_no);
                final ImageView img_no = (ImageView) child.findViewById(R.id.img_no);

                tv_option_title.setTypeface(ContentActivity.tf);
                tv_yes.setTypeface(ContentActivity.tf);
                tv_no.setTypeface(ContentActivity.tf);

                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_option_title.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_option_title.setText(productoptions.getDisplayNameAR());
                }


                if (productoptions.getSelections().size()>1){
                    if(productoptions.getSelections().get(0).isSelected())
                    {
                        img_yes.setImageResource(R.drawable.checked);
                    }
                    else
                    {
                        img_yes.setImageResource(R.drawable.check);
                    }

                    if(productoptions.getSelections().get(1).isSelected())
                    {
                        img_no.setImageResource(R.drawable.checked);
                    }
                    else
                    {
                        img_no.setImageResource(R.drawable.check);
                    }
                }

                // The yes/no display object is again put into the user list at index i, which
                // keeps the two lists pointing at the same object through each rebuild.
                userSelectedProductOptionsList.set(i, productoptions);

                linear_yes.setTag(userSelectedProductOptionsList.get(i));
                linear_no.setTag(userSelectedProductOptionsList.get(i));
                tv_yes.setTag(i);

                // Same flip as in the first build: each tap on Yes turns whichever of the two is
                // on off, and the other on.
                linear_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetProductProperties productoptions = (GetProductProperties) linear_yes.getTag();

                        if (productoptions.getSelections().get(0).isSelected()) {
                            productoptions.getSelections().get(0).setSelected(false);
                            productoptions.getSelections().set(0, productoptions.getSelections().get(0));

                            productoptions.getSelections().get(1).setSelected(true);
                            productoptions.getSelections().set(1, productoptions.getSelections().get(1));
                        } else {
                            productoptions.getSelections().get(0).setSelected(true);
                            productoptions.getSelections().set(0, productoptions.getSelections().get(0));

                            productoptions.getSelections().get(1).setSelected(false);
                            productoptions.getSelections().set(1, productoptions.getSelections().get(1));
                        }

                        linear_yes.setTag(productoptions);
                        productoptionsList.set((Integer)tv_yes.getTag(), productoptions);

                        updateBundleProductOptions(productoptionsList, false);
                    }
                });

                tv_no.setTag(i);

                // Mirror of the Yes handler: a tap on No with No already on turns Yes on.
                linear_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetProductProperties productoptions = (GetProductProperties) linear_no.getTag();

                        if (productoptions.getSelections().get(1).isSelected()){
                            productoptions.getSelections().get(0).setSelected(true);
                            productoptions.getSelections().set(0, productoptions.getSelections().get(0));

                            productoptions.getSelections().get(1).setSelected(false);
                            productoptions.getSelections().set(1, productoptions.getSelections().get(1));
                        }else{
                            productoptions.getSelections().get(0).setSelected(false);
                            productoptions.getSelections().set(0, productoptions.getSelections().get(0));

                            productoptions.getSelections().get(1).setSelected(true);
                            productoptions.getSelections().set(1, productoptions.getSelections().get(1));
                        }

                        linear_no.setTag(productoptions);
                        productoptionsList.set((Integer)tv_no.getTag(), productoptions);

                        updateBundleProductOptions(productoptionsList, false);
                    }
                });

                linear_options.addView(child);
                productOptionsViewList.add(child);

            }
            else if (productoptions.getPropertyTypeId().equalsIgnoreCase("1")) {
                final View child = act.getLayoutInflater().inflate(R.layout.input_text, null);
                final TextView tv_input_text = (TextView) child.findViewById(R.id.tv_input_text);
                final EditText et_input_text = (EditText) child.findViewById(R.id.et_input_text);
                final EditText et_input_text_area = (EditText) child.findViewById(R.id.et_input_text_area);
                final LinearLayout linear_radio_parent = (LinearLayout) child.findViewById(R.id.linear_radio_parent);
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_input_text.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_input_text.setText(productoptions.getDisplayNameAR());
                }

                // Shows the text stored on the object in this slot. Once the watcher has put the
                // user entry into the display list, that is the typed text, so the text survives
                // rebuilds caused by taps on other rows. setText runs before the watcher is
                // attached, so restoring the text does not write it back.
                if (productoptions.getTextInputValue().length()>0)
                {
                    et_input_text.setText(productoptions.getTextInputValue());
                }

                et_input_text_area.setTypeface(ContentActivity.tf);
                tv_input_text.setTypeface(ContentActivity.tf);
                et_input_text.setTypeface(ContentActivity.tf);

                et_input_text_area.setVisibility(View.GONE);
                et_input_text.setVisibility(View.VISIBLE);

                final int finalI = i;
                // Same as in the first build: typing updates the user entry from the tag and puts
                // it into the display list at this row's index.
                et_input_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        GetProductProperties productoptions = (GetProductProperties) linear_radio_parent.getTag();
                        if (s.length()>0){
                            productoptions.setTextInputValue(s.toString());
                        }else{
                            productoptions.setTextInputValue("");
                        }
                        linear_radio_parent.setTag(productoptions);
                        productoptionsList.set(finalI, productoptions);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                linear_radio_parent.setTag(userSelectedProductOptionsList.get(i));

                linear_options.addView(child);
                productOptionsViewList.add(child);

            }
            else if (productoptions.getPropertyTypeId().equalsIgnoreCase("2")){
                final View child = act.getLayoutInflater().inflate(R.layout.input_text, null);
                final TextView tv_input_text = (TextView) child.findViewById(R.id.tv_input_text);
                final EditText et_input_text = (EditText) child.findViewById(R.id.et_input_text);
                final EditText et_input_text_area = (EditText) child.findViewById(R.id.et_input_text_area);
                final LinearLayout linear_radio_parent = (LinearLayout) child.findViewById(R.id.linear_radio_parent);
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_input_text.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_input_text.setText(productoptions.getDisplayNameAR());
                }

                if (productoptions.getTextInputValue().length()>0) {
                    et_input_text_area.setText(productoptions.getTextInputValue());
                }

                et_input_text_area.setTypeface(ContentActivity.tf);
                tv_input_text.setTypeface(ContentActivity.tf);
                et_input_text.setTypeface(ContentActivity.tf);

                et_input_text.setVisibility(View.GONE);
                et_input_text_area.setVisibility(View.VISIBLE);

                final int finalI = i;
                // Text-area variant of the watcher above, with the same write-back into the user
                // entry and the display list.
                et_input_text_area.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        GetProductProperties productoptions = (GetProductProperties) linear_radio_parent.getTag();
                        if (s.length()>0){
                            productoptions.setTextInputValue(s.toString());
                        }else{
                            productoptions.setTextInputValue("");
                        }
                        linear_radio_parent.setTag(productoptions);
                        productoptionsList.set(finalI, productoptions);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                linear_radio_parent.setTag(userSelectedProductOptionsList.get(i));

                linear_options.addView(child);
                productOptionsViewList.add(child);


            }
            else if (productoptions.getPropertyTypeId().equalsIgnoreCase("3")) {
                final View child = act.getLayoutInflater().inflate(R.layout.multi_selection_title, null);
                final TextView tv_option_title = (TextView) child.findViewById(R.id.tv_option_title);
                final LinearLayout linear_radio = (LinearLayout) child.findViewById(R.id.linear_radio);

                tv_option_title.setTypeface(ContentActivity.tf);
                linear_radio.setTag(i);

                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_option_title.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_option_title.setText(productoptions.getDisplayNameAR());
                }

                if (productoptions != null &&
                        productoptions.getSelections() != null) {
                    if (productoptions.getSelections() != null) {

                        // Builds one check item per selection, reading marks from the display
                        // entry, which the previous tap replaced with a fresh list.
                        for (int j=0; j<productoptions.getSelections().size(); j++) {
                            GetProductProperties.Selections productoptionvalue = productoptions.getSelections().get(j);

                            final View child1 = act.getLayoutInflater().inflate(R.layout.multi_selection_item, null);
                            final TextView tv_radio_title = (TextView) child1.findViewById(R.id.tv_radio_title);
                            final ImageView img_check = (ImageView) child1.findViewById(R.id.img_check);
                            final LinearLayout linear_radio_parent = (LinearLayout) child1.findViewById(R.id.linear_radio_parent);

                            if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                tv_radio_title.setText(productoptionvalue.getNameEN());
                            }else{
                                tv_radio_title.setText(productoptionvalue.getNameAR());
                            }


                            if(productoptionvalue.isSelected())
                            {
                                img_check.setImageResource(R.drawable.checked);
                            }
                            else
                            {
                                img_check.setImageResource(R.drawable.check);
                            }

                            Log.d("isSelected","1-- "+productoptionvalue.isSelected());

                            tv_radio_title.setTypeface(ContentActivity.tf);

                            linear_radio.addView(child1);
                            productRadioOptionsViewList.add(child1);

                            tv_option_title.setTag(userSelectedProductOptionsList.get(i));
                            linear_radio_parent.setTag(j);

                            linear_radio_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Unlike the first-build handler, this one toggles a cloned
                                    // list and gives that list to both the display entry and the
                                    // user entry, so each tap creates new selection objects and
                                    // leaves the previous list unchanged. Example: A off and B
                                    // off; a tap on B (pos 1) produces a new list with A off and B
                                    // on.
                                    GetProductProperties productoptions1 = (GetProductProperties) tv_option_title.getTag();

                                    int pos = (Integer) linear_radio_parent.getTag();
                                    ArrayList<GetProductProperties.Selections> productoptionvalueList =
                                            new ArrayList<GetProductProperties.Selections>();
                                    productoptionvalueList.addAll(productoptions.getSelections());
                                    productoptions1.setSelections(productoptionvalueList);
                                    tv_option_title.setTag(productoptions1);

                                    ArrayList<GetProductProperties.Selections> productoptionvalueList1 =
                                            new ArrayList<>
                                                    (productoptions.getSelections().size());
                                    // A selection whose clone throws is left out, which would make
                                    // pos refer to a different selection or run past the end.
                                    for (GetProductProperties.Selections foo : productoptions.getSelections()) {
                                        try {
                                            productoptionvalueList1.add((GetProductProperties.Selections) foo.clone());
                                        } catch (CloneNotSupportedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    GetProductProperties.Selections productoptionvalue =
                                            productoptionvalueList1.get(pos);

                                    if (productoptionvalue.isSelected()) {
                                        productoptionvalue.setSelected(false);
                                    } else {
                                        productoptionvalue.setSelected(true);
                                    }

                                    productoptionvalueList1.set(pos, productoptionvalue);

                                    productoptions.setSelections(productoptionvalueList1);

                                    productoptions1.setSelections(productoptionvalueList1);
                                    tv_option_title.setTag(productoptions1);

                                    productoptionsList.set((Integer) linear_radio.getTag(), productoptions);
                                    Log.d("isSelected", productoptionsList.get((Integer) linear_radio.getTag()).getSelections().get(pos).isSelected() + "");

                                    updateBundleProductOptions(productoptionsList, false);
                                }
                            });
                        }
                    }
                }
                linear_options.addView(child);
                productOptionsViewList.add(child);
            }
            else if (productoptions.getPropertyTypeId().equalsIgnoreCase("4")) {
                // Single-pick row rebuilt from the display entry; its dialog handler, unlike the
                // first-build one, clears earlier marks before setting the new one.
                final View child1 = act.getLayoutInflater().inflate(R.layout.single_selection_item, null);
                final TextView tv_option_title = (TextView) child1.findViewById(R.id.tv_option_title);
                final TextView tv_option = (TextView) child1.findViewById(R.id.tv_option);

                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_option_title.setText(productoptions.getDisplayNameEN());
                }else{
                    tv_option_title.setText(productoptions.getDisplayNameAR());
                }
                tv_option_title.setTag(i);
                tv_option.setTag(userSelectedProductOptionsList.get(i));

                // Shows the name of the last marked selection, which after a pick here is the only
                // one marked.
                for (GetProductProperties.Selections productoptionvalue : productoptions.getSelections()) {
                    if (productoptionvalue.isSelected()) {
                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                            tv_option.setText(productoptionvalue.getNameEN());
                        }else{
                            tv_option.setText(productoptionvalue.getNameAR());
                        }
                    }
                }

                tv_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ///alert dialog**********
                        Log.d("setOnClickListener","setOnClickListener 1");
                        
                        if (productoptions != null &&
                                productoptions.getSelections() != null) {
                            Log.d("setOnClickListener","setOnClickListener 2");
                            if (productoptions.getSelections() != null &&
                                    productoptions.getSelections().size() > 0) {
                                Log.d("setOnClickListener","setOnClickListener 3");
                                LayoutInflater layoutInflaterAndroid = (LayoutInflater) act
                                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                                final View v1 = layoutInflaterAndroid.inflate(R.layout.country_dialog, null);
                                final ListView listView = (ListView) v1.findViewById(R.id.lv);

                                TextView tv_title = (TextView) v1.findViewById(R.id.tv_title);
                                tv_title.setText(getString(R.string.ChooseAnOptionLabel));
                                tv_title.setTypeface(ContentActivity.tf);

                                // create alert dialog
                                final ArrayList<String> arrayList = new ArrayList<String>();
                                // The dialog lists names in selection order and ends with Cancel,
                                // so a picked position below the last one is the index of a
                                // selection.
                                for (GetProductProperties.Selections productoptionvalue : productoptions.getSelections()) {
                                    if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                        arrayList.add(productoptionvalue.getNameEN());
                                    }else{
                                        arrayList.add(productoptionvalue.getNameAR());
                                    }
                                }
                                arrayList.add(getString(R.string.CancelLabel));
                                StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
                                listView.setAdapter(alertAdapter);
                                FixControl.setListViewHeightBasedOnChildren(listView);

                                final MaterialDialog alert = new MaterialDialog(act).setContentView(v1);
                                alert.show();
                                alert.setCanceledOnTouchOutside(true);

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        alert.dismiss();
                                        String item = arrayList.get(i);
                                        Log.d("item", "item 1--> " + item);
                                        // Cancel only closes the dialog, as does an item whose
                                        // text equals the dialog title.
                                        if (item.equalsIgnoreCase(getString(R.string.CancelLabel))) {
                                            Log.d("item", "item 2--> " + item);
                                        } else if (!item.equalsIgnoreCase(getString(R.string.ChooseAnOptionLabel))) {
                                            Log.d("item", "item 4--> " + item);
                                            tv_option.setText(item);

                                            GetProductProperties productoptions1 = (GetProductProperties) tv_option.getTag();
                                            ArrayList<GetProductProperties.Selections> productoptionvalueList =
                                                    new ArrayList<GetProductProperties.Selections>();
                                            productoptionvalueList.add(productoptions.getSelections().get(i));
                                            productoptions1.setSelections(productoptionvalueList);
                                            tv_option.setTag(productoptions1);

                                            ArrayList<GetProductProperties.Selections> productoptionvalueList1 = new ArrayList<>
                                                    (productoptions.getSelections().size());
                                            for (GetProductProperties.Selections foo : productoptions.getSelections()) {
                                                try {
                                                    productoptionvalueList1.add((GetProductProperties.Selections) foo.clone());
                                                } catch (CloneNotSupportedException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // updateDefaultOptionFalse returns fresh copies with
                                            // every mark cleared, so exactly one selection is on
                                            // after position i is marked. Example: S on from an
                                            // earlier pick, and the user picks M at position 1:
                                            // the copies read S off, M off, L off, then M on.
                                            productoptionvalueList1 = updateDefaultOptionFalse(productoptions.getSelections());
                                            GetProductProperties.Selections productoptionvalue =
                                                    productoptionvalueList1.get(i);

                                            productoptionvalue.setSelected(true);
                                            productoptionvalueList1.set(i, productoptionvalue);

                                            productoptions.setSelections(productoptionvalueList1);
                                            productoptionsList.set((Integer)tv_option_title.getTag(), productoptions);

                                            // Gives the user entry the same new list, replacing
                                            // the one-element list set above, so onClick sees the
                                            // full list with one mark.
                                            productoptions1.setSelections(productoptionvalueList1);
                                            tv_option.setTag(productoptions1);

                                            Log.d("isSelected", productoptionsList.get((Integer)tv_option_title.getTag()).getSelections().get(i).isSelected()+"");

                                            updateBundleProductOptions(productoptionsList, false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                linear_options.addView(child1);
                productOptionsViewList.add(child1);
            }
        }

        if (upDateUI){
            updateBundleProductOptions(productoptionsList, false);
        }
    }

    /**
     * Returns clones of the given properties in a blank state: text cleared, yes/no properties
     * given fresh Yes (off) and No (on) selections, and every other property's selections
     * unmarked. The unmarking acts on the selection objects reached through each clone, so whether
     * the source's own selections are also changed depends on how much clone copies.
     */
    private List<GetProductProperties> addDefaultOptionFalse(List<GetProductProperties> sourceProperties) {
        List<GetProductProperties> productoptionvalueList1 = new ArrayList<>
                (sourceProperties.size());
        for (GetProductProperties foo : sourceProperties) {
            try {
                productoptionvalueList1.add((GetProductProperties) foo.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        List<GetProductProperties> productPropertiesList = productoptionvalueList1;
            
        for (int i=0; i<productPropertiesList.size(); i++) {
            GetProductProperties productProperties = productPropertiesList.get(i);

            // Clears the stored text on every clone, so first-build text rows always start empty.
            productProperties.setTextInputValue("");
            
            // Any selections sent by the server for a type 5 property are discarded and replaced
            // by these two local entries. They are named from the Yes and No string resources for
            // both languages, with id and property id "0".
            if (productProperties.getPropertyTypeId().equalsIgnoreCase("5")) {
                ArrayList<GetProductProperties.Selections> selectionsArrayList =
                        new ArrayList<>();
                
                GetProductProperties.Selections selections =
                        new GetProductProperties.Selections();
                selections.setId("0");
                selections.setNameAR(act.getString(R.string.Yes));
                selections.setNameEN(act.getString(R.string.Yes));
                selections.setPropertyId("0");
                selections.setSelected(false);
                selectionsArrayList.add(selections);

                GetProductProperties.Selections selections1 =
                        new GetProductProperties.Selections();
                selections1.setId("0");
                selections1.setNameAR(act.getString(R.string.No));
                selections1.setNameEN(act.getString(R.string.No));
                selections1.setPropertyId("0");
                selections1.setSelected(true);
                selectionsArrayList.add(selections1);

                productProperties.setSelections(selectionsArrayList);
                
            }
            else if (productProperties.getSelections() != null) {
                for (int j=0; j<productProperties.getSelections().size(); j++) {
                    ArrayList<GetProductProperties.Selections> productoptionvalueList = new ArrayList<>();

                    productoptionvalueList = productProperties.getSelections();
                    GetProductProperties.Selections productoptionvalue = productoptionvalueList.get(j);

                    productoptionvalue.setSelected(false);

                    productoptionvalueList.set(j, productoptionvalue);

                    productProperties.setSelections(productoptionvalueList);
                }
            }

            productPropertiesList.set(i, productProperties);
        }

        return productPropertiesList;
    }

    /**
     * Returns a new list of clones with every mark cleared; the marks change only on the clones,
     * not on the elements of sourceSelections. An element whose clone throws is skipped, so the
     * result can be shorter than the source, and an empty source gives an empty list.
     */
    private ArrayList<GetProductProperties.Selections> updateDefaultOptionFalse(ArrayList<GetProductProperties.Selections> sourceSelections) {
        List copiedProperties = new ArrayList<>
                (sourceSelections.size());
        for (GetProductProperties.Selections foo : sourceSelections) {
            try {
                copiedProperties.add(foo.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // The raw List is the ArrayList built just above, so the cast succeeds.
        ArrayList<GetProductProperties.Selections> selectionsArrayList = (ArrayList<GetProductProperties.Selections>) copiedProperties;
        
        ArrayList<GetProductProperties.Selections> productoptionvalueList =
                new ArrayList<>();
                    
        // All clones are unmarked, so the caller can mark exactly one.
        for (int j=0; j<selectionsArrayList.size(); j++) {
            productoptionvalueList = selectionsArrayList;
            GetProductProperties.Selections productoptionvalue =
                    productoptionvalueList.get(j);

            productoptionvalue.setSelected(false);
            productoptionvalueList.set(j, productoptionvalue);
        }
        return productoptionvalueList;
    }

    /**
     * Makes one entry per fetched property and replaces each entry's selections with an empty
     * list, so every user entry starts with no choice. Each successful load starts the list anew.
     * The bundle builders address this list by the property index i, so it must already hold at
     * least as many entries as the displayed list before they run.
     */
    private void makeUserSelectedOptions(List<GetProductProperties> propertiesList) {
        userSelectedProductOptionsList.clear();
        List<GetProductProperties> productoptionsList = propertiesList;
        for (GetProductProperties productoptions : productoptionsList) {
            ArrayList<GetProductProperties.Selections> productoptionvalueList =
                    new ArrayList<>();
            // Gives each entry a new empty list rather than clearing the one it holds, so a
            // selection list shared with another object keeps its items.
            productoptions.setSelections(productoptionvalueList);

            userSelectedProductOptionsList.add(productoptions);
        }
    }
}
