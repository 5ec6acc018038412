/*
 * A settings list for the app's "more" tab: it shows the Settings string array, routes taps by
 * position to screens opened through static ContentActivity helpers, and lets the user pick a
 * default country or an interface language from a dialog. Each onStart marks this tab as selected
 * in ContentActivity's shared top bar and fetches the country list through the Retrofit API into
 * getCountriesArrayList. onActivityCreated builds the list adapter, writing the saved country name
 * into entry 5 when a default country ID exists. Picking a country writes its ID, names and
 * currency to SessionManager; picking a language stores it and restarts ContentActivity.
 */
package app.lantelix.com.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import app.lantelix.com.model.GetCountries;
import app.lantelix.com.networking.LantelixAPICall;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The positions handled in onItemClick must follow the order of R.array.Settings; positions 0 to 7
 * have cases and any other position does nothing.
 */
public class MoreFragment extends ListFragment implements AdapterView.OnItemClickListener {

    protected static final String TAG = MoreFragment.class.getSimpleName();
    FragmentActivity act;
    View view;
    RelativeLayout relativeLayout;
    ProgressBar mloading;

    ArrayAdapter adapter;
    /**
     * Holds the countries from the last successful fetch; the country dialog's item index is used
     * directly as an index into this list, so both must stay in the same order.
     */
    ArrayList<GetCountries> getCountriesArrayList = new ArrayList<>();
    String countryId;
    /**
     * Static, so each call to newInstance replaces the shared reference, and mSessionManager below
     * is likewise shared by all instances.
     */
    static MoreFragment fragment;
    LanguageSeassionManager mLangSessionManager;
    static SessionManager mSessionManager;

    /**
     * The activity is stored directly on the new fragment; when the system recreates the fragment
     * without this factory, act is null and onCreate falls back to getActivity().
     */
    public static MoreFragment newInstance(FragmentActivity act) {
        fragment = new MoreFragment();
        fragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (act == null) {
            act = getActivity();
        }
        // Failures while building the session managers are logged with the exception message and
        // not rethrown.
        try {
            mLangSessionManager = new LanguageSeassionManager(act);
            mSessionManager = new SessionManager(act);


        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The more layout must contain relative_main and loading, since getCountries shows the
        // spinner and disables this layout while the request runs.
        view = inflater.inflate(R.layout.more, container, false);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_main);
        mloading = (ProgressBar) view.findViewById(R.id.loading);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The top bar widgets are static fields of ContentActivity, so this tab must set every tab
        // icon and title each time it becomes visible, marking only the more icon as selected.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_account.setImageResource(R.drawable.top_bar_2_account);
        ContentActivity.img_more.setImageResource(R.drawable.top_bar_4_more_selected);
        ContentActivity.img_cat.setImageResource(R.drawable.top_bar_1_cat);
        ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.mtv_topTitle.setText(getString(R.string.MoreLabel));
        ContentActivity.setProductInCartCounter();
        // Runs on every onStart, so the country dialog uses a freshly loaded list; until the first
        // success arrives the list is empty and tapping entry 5 does nothing.
        getCountries();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved country is shown only when the stored ID is non-null and non-empty; the
        // empty-string check is written as "".equals so it does not throw on null.
        if (!"".equals(mSessionManager.getDefaultCountryID()) && mSessionManager.getDefaultCountryID() != null) {
            Log.d("if", "" + mSessionManager.getDefaultCountryEN());
            // Writing strings[5] requires the Settings array to have at least six entries.
            String[] strings = getResources().getStringArray(R.array.Settings);
            // Entry 5 is the "change country" item; show the current country next to it
            if(mLangSessionManager.getLang().equalsIgnoreCase("en")) {
                strings[5] = getString(R.string.ChangeCountryLabel) + " (" + mSessionManager.getDefaultCountryEN() + ")";
            }else{
                strings[5] = getString(R.string.ChangeCountryLabel) + " (" + mSessionManager.getDefaultCountryAR() + ")";
            }
            adapter = new ArrayAdapter<String>(
                    getActivity(),
                    android.R.layout.simple_list_item_1,
                    strings);
            setListAdapter(adapter);
            getListView().setOnItemClickListener(this);
        } else {
            // With no saved country, the list shows the raw resource entries, so entry 5 carries
            // only its plain label.
            adapter = ArrayAdapter.createFromResource(
                    getActivity(),
                    R.array.Settings,
                    android.R.layout.simple_list_item_1);
            setListAdapter(adapter);
            getListView().setOnItemClickListener(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This bundle is used by cases 3 and 4; case 2 replaces it with a new one, and cases 0 and
        // 1 build their own.
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                Bundle mBundle = new Bundle();
                mBundle.putString("type", "more");
                ContentActivity.openLatestCompaniesFragmentFadeIn(mBundle);
                break;
            case 1:
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "terms");
                ContentActivity.openAboutUsFragmentFadeIn(bundle1);
                break;
            case 2:
                bundle = new Bundle();
                bundle.putString("type", "about");
                ContentActivity.openAboutUsFragmentFadeIn(bundle);
                break;
            case 3:
                // Cases 3 and 4 open the same contact screen and differ only in the type string
                // passed.
                bundle.putString("type", "1");
                ContentActivity.openContactUsFragmentFadeIn(bundle);
                break;
            case 4:
                bundle.putString("type", "2");
                ContentActivity.openContactUsFragmentFadeIn(bundle);
                break;
            case 5:
                // If no fetch has succeeded yet or the server returned no countries, the tap is
                // ignored and no dialog appears.
                if(getCountriesArrayList.size()>0) {
                    LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View v = inflater.inflate(R.layout.country_dialog, null);
                    ListView listView = (ListView) v.findViewById(R.id.lv);
                    TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                    tv_title.setText(getString(R.string.SelectCountry));
                    tv_title.setTypeface(ContentActivity.tf);
                    final ArrayList<String> arrayList = new ArrayList<>();
                    // Dialog names follow the language with an exact "en" match, otherwise Arabic
                    // titles are used.
                    for (GetCountries getCountries : getCountriesArrayList) {
                        if (mLangSessionManager.getLang().equals("en"))
                            arrayList.add(getCountries.getTitleEN());
                        else
                            arrayList.add(getCountries.getTitleAR());
                    }
                    // Last entry closes the dialog without a selection
                    arrayList.add(getString(R.string.CancelLabel));
                    final StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
                    listView.setAdapter(alertAdapter);
                    // Sizes the list to the height of all its rows so every country is visible
                    // inside the dialog.
                    FixControl.setListViewHeightBasedOnChildren(listView);
                    final MaterialDialog alert = new MaterialDialog(act)
                            .setContentView(v);

                    alert.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            alert.dismiss();
                            // Item i maps one to one onto getCountriesArrayList for the country
                            // rows; with 3 countries, indexes 0 to 2 are countries and index 3 is
                            // Cancel, which the text check below stops before get(i) would go out
                            // of range.
                            String item = arrayList.get(i);
                            if (!item.equalsIgnoreCase(getString(R.string.CancelLabel))) {
                                countryId = getCountriesArrayList.get(i).getId();
                                // Rebuilds the settings list at once with the chosen name in entry
                                // 5, instead of waiting for onActivityCreated to run again.
                                String[] strings = getResources().getStringArray(R.array.Settings);
                                strings[5] = getString(R.string.ChangeCountryLabel) + " (" + item + ")";
                                adapter = new ArrayAdapter<String>(
                                        getActivity(),
                                        android.R.layout.simple_list_item_1,
                                        strings);
                                setListAdapter(adapter);
                                // All six session values are written together so the saved ID,
                                // names and currency describe the same country.
                                mSessionManager.setDefaultCountryID(countryId);
                                mSessionManager.setDefaultCountryEN(getCountriesArrayList.get(i).getTitleEN());
                                mSessionManager.setDefaultCountryAR(getCountriesArrayList.get(i).getTitleAR());
                                // The stored currency label joins title and currency with " - ",
                                // so a country titled "A" with currency "B" is saved as "A - B".
                                mSessionManager.setDefaultCurrencyEN(getCountriesArrayList.get(i).getTitleEN() + " - " + getCountriesArrayList.get(i).getCurrencyEN());
                                mSessionManager.setDefaultCurrencyAR(getCountriesArrayList.get(i).getTitleAR() + " - " + getCountriesArrayList.get(i).getCurrencyAR());
                                mSessionManager.setDefaultCurrencyID(getCountriesArrayList.get(i).getCurrencyId());
                                Log.d("getDefaultCountryID", mSessionManager.getDefaultCountryID() + "");
                                Log.d("getDefaultCountryEN", mSessionManager.getDefaultCountryEN() + "");
                                Log.d("getDefaultCountryAR", mSessionManager.getDefaultCountryAR() + "");
                            }
                        }
                    });
                }
                break;
            case 6:
                LayoutInflater inflater1 = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View v1 = inflater1.inflate(R.layout.country_dialog, null);
                ListView listView1 = (ListView) v1.findViewById(R.id.lv);
                TextView tv_title1 = (TextView) v1.findViewById(R.id.tv_title);
                tv_title1.setText(getString(R.string.SelectLanguage));
                tv_title1.setTypeface(ContentActivity.tf);
                final ArrayList<String> arrayList1 = new ArrayList<>();
                arrayList1.add(act.getString(R.string.EnglishLabel));
                arrayList1.add(act.getString(R.string.ArabicLabel));
                arrayList1.add(getString(R.string.CancelLabel));
                final StringListDialogAdapter alertAdapter1 = new StringListDialogAdapter(act, arrayList1);
                listView1.setAdapter(alertAdapter1);
                FixControl.setListViewHeightBasedOnChildren(listView1);
                final MaterialDialog alert1 = new MaterialDialog(act)
                        .setContentView(v1);

                alert1.show();
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        alert1.dismiss();
                        String item = arrayList1.get(i);
                        Configuration config = new Configuration();
                        if (!item.equalsIgnoreCase(getString(R.string.CancelLabel))) {
                            // Switching language restarts ContentActivity so the new locale is applied
                            if (item.equalsIgnoreCase(getString(R.string.EnglishLabel))) {
                                // Pops the back stack down to and including the "HomeFragment"
                                // entry before the activity is replaced.
                                act.getSupportFragmentManager().popBackStack("HomeFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                mLangSessionManager.setLang("en");
                                // The new language is saved first so the restarted ContentActivity
                                // reads it; the fragType extra of 1 is handed to that activity,
                                // and finish closes the current one so only the new instance
                                // remains.
                                startActivity(new Intent(act, ContentActivity.class).putExtra("com.lantelix.fragType", 1));
                                // Called right after startActivity so the fade animations apply to
                                // this transition.
                                act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                act.finish();

                            } else if (item.equalsIgnoreCase(getString(R.string.ArabicLabel))) {
                                act.getSupportFragmentManager().popBackStack("HomeFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                mLangSessionManager.setLang("ar");
                                startActivity(new Intent(act, ContentActivity.class).putExtra("com.lantelix.fragType", 1));
                                act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                act.finish();
                            }

                        }

                    }
                });
                break;
            case 7:
                // Case 7 opens the general notice screen and needs no bundle.
                ContentActivity.openGeneralNoticeFragmentFadeIn();
                break;
        }
    }

    /**
     * Shows the spinner and disables the layout until the request returns; both callbacks undo
     * this, so the screen is re-enabled whether the request succeeds or fails.
     */
    private void getCountries() {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(relativeLayout);
        LantelixAPICall.getCallingAPIInterface().getCountries(new Callback<List<GetCountries>>() {
            @Override
            public void success(List<GetCountries> getCountries, Response response) {
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(relativeLayout);
                // Clearing before adding replaces the old list, so the repeated fetch on each
                // onStart does not stack duplicate countries.
                getCountriesArrayList.clear();
                getCountriesArrayList.addAll(getCountries);

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list keeps whatever an earlier successful fetch stored, or stays
                // empty if none did.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(relativeLayout);
            }
        });
    }


}
