/*
 * Lets the current user choose a saved delivery address or type a new one, accept the terms, pick
 * a payment method and send the cart as an order. onStart labels the country, city and area
 * pickers with first entries and fetches the user's saved addresses over Volley. That answer
 * decides whether the saved-address list or the new-address form is shown. The order tap reads the
 * cart JSON from SessionManager and turns each item's chosen properties into form values. It then
 * loads payment methods through Retrofit and posts MakeOrder, inserting the typed address first
 * when the form is active. The flags isDefault and isAgree and the selected country, city and area
 * ids carry the user's choices between these callbacks. A payment URL answer is followed inside
 * the WebView until a thanks or error page is reached.
 */
package app.lantelix.com.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lantelix.com.AppController;
import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.SelectAddressAdapter;
import app.lantelix.com.adapters.StringListDialogAdapter;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Address;
import app.lantelix.com.model.Area;
import app.lantelix.com.model.Cart;
import app.lantelix.com.model.CityArea;
import app.lantelix.com.model.DynamicFormControlValue;
import app.lantelix.com.model.DynamicValues;
import app.lantelix.com.model.GetCountries;
import app.lantelix.com.model.GetPaymentMethods;
import app.lantelix.com.model.GetProductProperties;
import app.lantelix.com.model.MakeOrder;
import app.lantelix.com.networking.LantelixAPICall;
import app.lantelix.com.restfull.GsonRequest;
import app.lantelix.com.restfull.RequestParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedInput;

/**
 * Every tap goes through the one onClick switch below. initViews registers this fragment as the
 * listener for the tabs, the three pickers, the check image, the terms link and the order button.
 */
public class ShoppingAddressFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Serves as the log prefix and as the Volley request tag for every request built here, so
	 * onDestroyView can cancel all of them in one call.
	 */
	protected static final String	TAG			= ShoppingAddressFragment.class.getSimpleName();

	/**
	 * Static, so all instances share it, and each newInstance call replaces it.
	 */
	static ShoppingAddressFragment	fragment;
	/**
	 * Static host activity shared by every instance. newInstance stores it and onCreate overwrites
	 * it from getActivity(), so later callbacks use the activity the fragment is attached to.
	 */
	static FragmentActivity			act;

	LanguageSeassionManager			languageSeassionManager;

	RelativeLayout					mainLayout, relative_main;
	LinearLayout					mlin_add, mlin_tabs, mlin_terms, mlin_otherArea_2;

	ListView						listView;

	TextView						mtv_address1, mtv_address2, mtv_order, mtv_terms, mtv_country_2, mtv_city_2;
	TextView						tv_area_2;

	ImageView						mimg_check;
	ProgressBar						mloading;
	EditText						med_otherArea_2, med_block_2, med_street_2, ed_house_2, med_building_2, ed_floor_2, ed_apartment_2, med_addressDetails_2;
	SessionManager					mSessionManager;
	int[]							XY;

	/**
	 * Saved addresses from the last GetAddresses answer. It stays null until that answer arrives,
	 * which is why the list tab checks it before switching.
	 */
	ArrayList<Address>				addresses;

	ArrayList<GetCountries>			countries;
	/**
	 * -1 means no country is chosen, and while it holds the city picker sends nothing. getCities
	 * sets it at start, and a tap in the country dialog replaces it with the tapped country's id.
	 */
	int								selectedCountryId	= -1;

	ArrayList<CityArea>				cityAreas;
	/**
	 * -1 means no city. getCities sets it to the first city returned. The area picker and getAreas
	 * both need it to be set.
	 */
	int								selectedCity		= -1;

	ArrayList<Area>					areas;
	/**
	 * -1 means no area, and the new-address check refuses to insert while it holds. An id of 0 is
	 * sent together with the typed other-area text.
	 */
	int								selectedArea		= -1;

	private GsonRequest<Address[]>	getDefaultAddress;
	GsonRequest<Address[]>			getAddresses;
	GsonRequest<GetCountries[]>		getCountries;
	GsonRequest<CityArea[]>			getCityArea;
	GsonRequest<Area[]>				getArea;
	SelectAddressAdapter			adapter;

	/**
	 * True while the saved-address list is the active tab, and also set when a row is tapped. The
	 * order button orders with defaultAddress when this is true and validates and inserts the
	 * typed form when it is false.
	 */
	boolean							isDefault	= false;
	/**
	 * Toggled by the check image. Ordering is refused with a snackbar until this is true.
	 */
	boolean							isAgree		= false;

	/**
	 * Address id source on the saved-address path. It is set to the last address flagged default
	 * in the GetAddresses answer, then to any row the user taps.
	 */
	Address							defaultAddress		= null;

	/**
	 * Only written to the log before ordering. MakeOrder is built without it.
	 */
	String							couponNo			= "";
	
	WebView	webView;
	
	/**
	 * loadingFinished and redirect together decide when a payment page has really finished
	 * loading. This keeps the spinner up between a page and the page it redirects to;
	 * onPageFinished holds the full trace.
	 */
	boolean loadingFinished = true;
	boolean redirect = false;
	
	
	/**
	 * Filled from the fragment arguments in onCreate. event_from_date is passed into the order
	 * request.
	 */
	String	event_from_date	= "", event_to_date = "";
	String	productFeatureId	= "", price = "";															
	
	
	/**
	 * Builds a fragment and stores it and the given activity in the static fields. It sets no
	 * arguments, so onCreate leaves the event and price fields empty unless the caller adds a
	 * Bundle before the fragment is created.
	 */
	public static ShoppingAddressFragment newInstance(FragmentActivity act)
	{
		fragment = new ShoppingAddressFragment();
		ShoppingAddressFragment.act = act;
		return fragment;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Replaces whatever activity newInstance stored with the one this fragment is actually
		// attached to.
		act = getActivity();
		try
		{
			XY = GlobalFunctions.getScreenWidthAndHeight(act);
			mSessionManager = new SessionManager(act);
			languageSeassionManager = new LanguageSeassionManager(act);
			// Bundle.getString returns null for a missing key. A Bundle lacking one of these keys
			// therefore replaces the empty-string default with null.
			if(getArguments() != null){
				event_from_date = getArguments().getString("event_from_date");
				event_to_date = getArguments().getString("event_to_date");
				productFeatureId = getArguments().getString("productFeatureId");
				price = getArguments().getString("price");
			}
		}
		catch (Exception _ex)
		{
			// Any failure during setup is only logged, with a line number read from the current
			// stack trace. The fragment then carries on with whichever fields had already been
			// set.
			Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), _ex.getMessage());
		}
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{
			// Inflated with no parent, so no container is given for the root's layout_ attributes.
			// If this throws, the catch logs it and null is returned as the fragment's view.
			mainLayout = (RelativeLayout) inflater.inflate(R.layout.shopping_address, null);
			
			initViews(mainLayout);
		}
		catch (Exception _ex)
		{
			Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), _ex.getMessage());
		}
		return mainLayout;
	}

	
	/**
	 * Finds each widget, registers this fragment as click listener on the tappable ones, and
	 * applies the activity's fonts. When mainLayout is null nothing is assigned, and every view
	 * field stays null for the later lifecycle calls.
	 */
	void initViews(RelativeLayout mainLayout)
	{
		if (mainLayout != null)
		{
			
			relative_main = (RelativeLayout) mainLayout.findViewById(R.id.relative_main);
			webView = (WebView) mainLayout.findViewById(R.id.webView);
			
			listView = (ListView) mainLayout.findViewById(R.id.lv);
			mlin_add = (LinearLayout) mainLayout.findViewById(R.id.lin_add);
			mlin_tabs = (LinearLayout) mainLayout.findViewById(R.id.lin_tabs);
			mlin_terms = (LinearLayout) mainLayout.findViewById(R.id.lin_terms);
			mtv_terms = (TextView) mainLayout.findViewById(R.id.tv_terms);
			mtv_terms.setOnClickListener(this);
			mimg_check = (ImageView) mainLayout.findViewById(R.id.img_check);
			mimg_check.setOnClickListener(this);
			mtv_address1 = (TextView) mainLayout.findViewById(R.id.tv_address1);
			mtv_address1.setOnClickListener(this);
			mtv_address2 = (TextView) mainLayout.findViewById(R.id.tv_address2);
			mtv_address2.setOnClickListener(this);

			mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);

			mtv_order = (TextView) mainLayout.findViewById(R.id.tv_order);
			mtv_order.setOnClickListener(this);

			med_otherArea_2 = (EditText) mainLayout.findViewById(R.id.ed_otherArea_2);
			mlin_otherArea_2 = (LinearLayout) mainLayout.findViewById(R.id.lin_otherArea_2);
			med_block_2 = (EditText) mainLayout.findViewById(R.id.ed_block_2);
			med_street_2 = (EditText) mainLayout.findViewById(R.id.ed_street_2);
			med_building_2 = (EditText) mainLayout.findViewById(R.id.ed_building_2);
			ed_house_2 = (EditText) mainLayout.findViewById(R.id.ed_house_2);
			ed_floor_2 = (EditText) mainLayout.findViewById(R.id.ed_floor_2);
			ed_apartment_2 = (EditText) mainLayout.findViewById(R.id.ed_apartment_2);
			med_addressDetails_2 = (EditText) mainLayout.findViewById(R.id.ed_addressDetails_2);
			mtv_country_2 = (TextView) mainLayout.findViewById(R.id.tv_country_2);
			mtv_country_2.setOnClickListener(this);
			mtv_city_2 = (TextView) mainLayout.findViewById(R.id.tv_city_2);
			mtv_city_2.setOnClickListener(this);
			tv_area_2 = (TextView) mainLayout.findViewById(R.id.tv_area_2);
			tv_area_2.setOnClickListener(this);

			ContentActivity.setTextFonts(mainLayout);
			
			
			// The pixel width of the list_white_bg bitmap becomes the width of each address text
			// field listed below. The cast expects that resource to load as a BitmapDrawable.
			int imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.list_white_bg)).getBitmap().getWidth();
			med_block_2.getLayoutParams().width = imgW;
			med_street_2.getLayoutParams().width = imgW;
			ed_house_2.getLayoutParams().width = imgW;
			med_building_2.getLayoutParams().width = imgW;
			ed_floor_2.getLayoutParams().width = imgW;
			ed_apartment_2.getLayoutParams().width = imgW;
			med_addressDetails_2.getLayoutParams().width = imgW; 
		}
	}

	
	/**
	 * Runs on every start, including a return from the back stack, so the pickers and the address
	 * list reload each time. The three lookups are sent in order but answer asynchronously. On the
	 * first start selectedCity is still -1, so the getAreas call here sends nothing and the areas
	 * come from getCities' answer instead. On later starts the earlier city is kept, and its areas
	 * are fetched at once as well.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		ContentActivity.setProductInCartCounter();
		getCountries();
		getCities();
		getAreas();

		// Hides the favourite and share icons and the bottom bar on the shared activity chrome,
		// and shows the top bar, while checkout is visible.
		ContentActivity.img_topFav.setVisibility(View.GONE);
		ContentActivity.img_topShare.setVisibility(View.GONE);
		ContentActivity.bottomBarView.setVisibility(View.GONE);
		ContentActivity.topBarView.setVisibility(View.VISIBLE);
		
		// A tapped row becomes the order address and the list tab's path becomes active. The
		// adapter is rebuilt with the row index i, while the first build after GetAddresses passes
		// -1 because no row has been tapped yet.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				isDefault = true;
				defaultAddress = addresses.get(i);
				adapter = new SelectAddressAdapter(act, addresses, i);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});
		
		
		// Get Addresses List
		RequestParameters parameters = new RequestParameters();
		// addId 0 together with the user's code is sent to GetAddresses.
		// RequestParameters.getParams appends the pairs to the URL, which is also what the debug
		// log prints.
		parameters.setParams("addId", "0");
		parameters.setParams("userId", mSessionManager.getUserCode());

		mloading.setVisibility(View.VISIBLE);

		// The layout is disabled while the request runs. It is enabled again in both the success
		// and the error listener, so either outcome restores input.
		GlobalFunctions.DisableLayout(mainLayout);

		Log.d("GetAddresses", LantelixConstant.BASE_URL + "/GetAddresses" + parameters.getParams());

		getAddresses = new GsonRequest<Address[]>(LantelixConstant.BASE_URL + "/GetAddresses" + parameters.getParams(), Address[].class, null, null, new Response.Listener<Address[]>()
		{
			@Override
			public void onResponse(Address[] response)
			{
				if (response != null)
				{
					// Rebuilt from scratch on every answer, so addresses from an earlier start do
					// not linger.
					addresses = new ArrayList<Address>();
					addresses.addAll(Arrays.asList(response));
					if (addresses.size() > 0)
					{
						mtv_address1.setTextColor(act.getResources().getColor(R.color.mainColor));
						mtv_address1.setBackgroundResource(R.drawable.tab_selected);
						mtv_address2.setBackgroundResource(R.drawable.tab);
						mtv_address2.setTextColor(Color.parseColor("#000000"));
						mlin_add.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Scans every address. If several are flagged default, the last one wins.
						// If none is flagged, isDefault and defaultAddress keep whatever values
						// they already had.
						for (int i = 0; i < addresses.size(); i++)
						{
							if (addresses.get(i).isDefault())
							{
								isDefault = true;
								defaultAddress = addresses.get(i);
							}
						}
						// -1 tells SelectAddressAdapter that no row was tapped. The list's height
						// is then fixed from its rows by FixControl once the adapter is in place.
						adapter = new SelectAddressAdapter(act, addresses, -1);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						FixControl.setListViewHeightBasedOnChildren(listView);

					}
					else
					{
						// With no saved addresses the form is the only choice. Removing the list
						// tab's listener makes it untappable, isDefault is cleared so the order
						// button takes the form path, and the form tab is styled as selected.
						mlin_add.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						mtv_address1.setOnClickListener(null);
						isDefault = false;
						mtv_address2.setTextColor(act.getResources().getColor(R.color.mainColor));
						mtv_address2.setBackgroundResource(R.drawable.tab_selected);
						mtv_address1.setBackgroundResource(R.drawable.tab);
						mtv_address1.setTextColor(Color.parseColor("#000000"));
					}
				}
				mloading.setVisibility(View.INVISIBLE);

				GlobalFunctions.EnableLayout(mainLayout);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				mloading.setVisibility(View.INVISIBLE);
				GlobalFunctions.EnableLayout(mainLayout);
				VolleyLog.d(TAG + " " + getAddresses.getUrl(), "Error: " + error.getMessage());
				// Volley fills networkResponse only when a server replied, so its absence is
				// reported as a connection problem. Status codes other than 404, 500 and 200 show
				// nothing to the user.
				if (error.networkResponse != null)
				{
					switch (error.networkResponse.statusCode)
					{
						case HttpURLConnection.HTTP_NOT_FOUND:
							Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
							break;
						case HttpURLConnection.HTTP_INTERNAL_ERROR:
							Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
							break;
						case HttpURLConnection.HTTP_OK:
							Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
							break;
					}
				}
				else
				{
					Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Not cached, so every start asks the server again. DefaultRetryPolicy(10000, 2, default
		// multiplier) starts at a 10 s timeout and allows two retries. With Volley's default
		// multiplier of 1 the timeout grows from 10 s to 20 s to 40 s over the three tries.
		getAddresses.setShouldCache(false);
		getAddresses.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		getAddresses.setTag(TAG);
		// IMMEDIATE lets this request go ahead of lower-priority requests still waiting in the
		// queue.
		getAddresses.setPriority(Request.Priority.IMMEDIATE);
		AppController.getInstance().addToRequestQueue(getAddresses, TAG);
	}

	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	
	@Override
	public void onResume()
	{
		super.onResume();

	}

	
	/**
	 * Cancels the Volley requests queued under TAG so their listeners do not touch views that no
	 * longer exist. The Retrofit payment-method and order calls are not queued this way.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();		
		AppController.getInstance().cancelAllPendingRequest(TAG);
	}

	
	
	// Multiple List Dialogs'
	@Override
	public void onClick(View v)
	{
		// Built on every click, including taps that never use it. Only the country, city and area
		// cases show it, and only after their list has arrived. It is final so the item listeners
		// below can dismiss it.
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background and no title bar leave only the list_dialog layout
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.list_dialog);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		TextView title = (TextView) dialog.findViewById(R.id.tv_dlTitle);
		title.setTypeface(ContentActivity.tf);
		ListView mls_data = (ListView) dialog.findViewById(R.id.lst_data);
		ImageView mimg_close = (ImageView) dialog.findViewById(R.id.img_searchClose);
		mimg_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		// Dispatches on the id of the tapped view. Each case is one control registered in
		// initViews.
		switch (v.getId())
		{
			case R.id.tv_country_2:
				// Countries are fetched again on each tap rather than reused from the start-up
				// lookup. The dialog opens only after they arrive.
				mloading.setVisibility(View.VISIBLE);

				GlobalFunctions.DisableLayout(mainLayout);
				getCountries = new GsonRequest<GetCountries[]>(LantelixConstant.BASE_URL + "/GetCountries", GetCountries[].class, null, null, new Response.Listener<GetCountries[]>()
				{
					@Override
					public void onResponse(GetCountries[] response)
					{
						if (response != null)
						{
							countries = new ArrayList<GetCountries>();
							countries.addAll(Arrays.asList(response));
							ArrayList<String> list = new ArrayList<String>();
							for (GetCountries country : countries)
							{
								// Titles follow the session language. English is used only when
								// the language is exactly en, and Arabic for any other value.
								if (languageSeassionManager.getLang().equals("en"))
									list.add(country.getTitleEN());
								else
									list.add(country.getTitleAR());
							}
							StringListDialogAdapter lstAdapter = new StringListDialogAdapter(act, list);
							mls_data.setAdapter(lstAdapter);
							mls_data.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id)
								{
									// Positions in the dialog map straight into countries, because
									// the title list was built from it in the same order.
									selectedCountryId = Integer.valueOf(countries.get(position).getId());
									if (languageSeassionManager.getLang().equals("en"))
										mtv_country_2.setText(countries.get(position).getTitleEN());
									else
										mtv_country_2.setText(countries.get(position).getTitleAR());
									// A city and area of another country no longer hold.
									selectedCity = selectedArea = -1;
									mtv_city_2.setText("");
									tv_area_2.setText("");
									dialog.dismiss();
								}
							});
							// Shown only for a non-null answer. A null answer never opens the
							// dialog, but the layout is still enabled again below.
							dialog.show();
						}
						mloading.setVisibility(View.INVISIBLE);

						GlobalFunctions.EnableLayout(mainLayout);
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						mloading.setVisibility(View.INVISIBLE);
						GlobalFunctions.EnableLayout(mainLayout);
						VolleyLog.d(TAG + " " + getCountries.getUrl(), "Error: " + error.getMessage());
						if (error.networkResponse != null)
						{
							switch (error.networkResponse.statusCode)
							{
								case HttpURLConnection.HTTP_NOT_FOUND:
									Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
									break;
								case HttpURLConnection.HTTP_INTERNAL_ERROR:
									Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
									break;
								case HttpURLConnection.HTTP_OK:
									Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
									break;
							}
						}
						else
						{
							Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
						}
					}
				});
				getCountries.setShouldCache(false);
				getCountries.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// Adding request to request queue
				getCountries.setTag(TAG);
				getCountries.setPriority(Request.Priority.IMMEDIATE);
				AppController.getInstance().addToRequestQueue(getCountries, TAG);
				break;

			case R.id.tv_city_2:
				// Without a chosen country the tap does nothing: no request is sent and no message
				// is shown.
				if (selectedCountryId != -1)
				{
					RequestParameters parameters = new RequestParameters();
					parameters.setParams("countryId", selectedCountryId);

					mloading.setVisibility(View.VISIBLE);

					GlobalFunctions.DisableLayout(mainLayout);
					getCityArea = new GsonRequest<CityArea[]>(LantelixConstant.BASE_URL + "/GetCities" + parameters.getParams(), CityArea[].class, null, null, new Response.Listener<CityArea[]>()
					{
						@Override
						public void onResponse(CityArea[] response)
						{
							if (response != null)
							{
								cityAreas = new ArrayList<CityArea>();
								cityAreas.addAll(Arrays.asList(response));
								ArrayList<String> list = new ArrayList<String>();
								for (CityArea cityArea : cityAreas)
								{
									if (languageSeassionManager.getLang().equals("en"))
										list.add(cityArea.getTitleEN());
									else
										list.add(cityArea.getTitleAR());
								}
								StringListDialogAdapter lstAdapter = new StringListDialogAdapter(act, list);
								mls_data.setAdapter(lstAdapter);
								mls_data.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id)
									{
										// The position indexes cityAreas directly, since the
										// dialog titles were added from it in order.
										selectedCity = Integer.valueOf(cityAreas.get(position).getId());
										if (languageSeassionManager.getLang().equals("en"))
											mtv_city_2.setText(cityAreas.get(position).getTitleEN());
										else
											mtv_city_2.setText(cityAreas.get(position).getTitleAR());
										// An area of another city no longer holds.
										selectedArea = -1;
										tv_area_2.setText("");
										dialog.dismiss();
									}
								});
								dialog.show();
							}
							mloading.setVisibility(View.INVISIBLE);

							GlobalFunctions.EnableLayout(mainLayout);
						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							mloading.setVisibility(View.INVISIBLE);
							GlobalFunctions.EnableLayout(mainLayout);
							VolleyLog.d(TAG + " " + getCityArea.getUrl(), "Error: " + error.getMessage());
							if (error.networkResponse != null)
							{
								switch (error.networkResponse.statusCode)
								{
									case HttpURLConnection.HTTP_NOT_FOUND:
										Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
										break;
									case HttpURLConnection.HTTP_INTERNAL_ERROR:
										Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
										break;
									case HttpURLConnection.HTTP_OK:
										Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
										break;
								}
							}
							else
							{
								Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
							}
						}
					});
					getCityArea.setShouldCache(false);
					getCityArea.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					getCityArea.setTag(TAG);
					getCityArea.setPriority(Request.Priority.IMMEDIATE);
					AppController.getInstance().addToRequestQueue(getCityArea, TAG);
				}
				break;

			case R.id.tv_area_2:
				// Needs a chosen city. getCities normally supplies one at start, and choosing a
				// new country clears it to -1, which makes this tap do nothing until a city is
				// picked again.
				if (selectedCity != -1)
				{
					RequestParameters parameters = new RequestParameters();
					parameters.setParams("cityId", selectedCity);

					mloading.setVisibility(View.VISIBLE);

					GlobalFunctions.DisableLayout(mainLayout);
					getArea = new GsonRequest<Area[]>(LantelixConstant.BASE_URL + "/GetAreas" + parameters.getParams(), Area[].class, null, null, new Response.Listener<Area[]>()
					{
						@Override
						public void onResponse(Area[] response)
						{
							if (response != null)
							{
								areas = new ArrayList<Area>();
								areas.addAll(Arrays.asList(response));
								ArrayList<String> list = new ArrayList<String>();
								for (Area area : areas)
								{
									if (languageSeassionManager.getLang().equals("en"))
										list.add(area.getTitleEN());
									else
										list.add(area.getTitleAR());
								}
								StringListDialogAdapter lstAdapter = new StringListDialogAdapter(act, list);
								mls_data.setAdapter(lstAdapter);
								mls_data.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id)
									{
										// Stores the tapped area's id. Unlike the country and city
										// pickers, nothing further is cleared here because the
										// area is the last level.
										selectedArea = Integer.valueOf(areas.get(position).getId());
										if (languageSeassionManager.getLang().equals("en"))
											tv_area_2.setText(areas.get(position).getTitleEN());
										else
											tv_area_2.setText(areas.get(position).getTitleAR());
										dialog.dismiss();
									}
								});
								dialog.show();
							}
							mloading.setVisibility(View.INVISIBLE);

							GlobalFunctions.EnableLayout(mainLayout);
						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							mloading.setVisibility(View.INVISIBLE);
							GlobalFunctions.EnableLayout(mainLayout);
							VolleyLog.d(TAG + " " + getCityArea.getUrl(), "Error: " + error.getMessage());
							if (error.networkResponse != null)
							{
								switch (error.networkResponse.statusCode)
								{
									case HttpURLConnection.HTTP_NOT_FOUND:
										Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
										break;
									case HttpURLConnection.HTTP_INTERNAL_ERROR:
										Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
										break;
									case HttpURLConnection.HTTP_OK:
										Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
										break;
								}
							}
							else
							{
								Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
							}
						}
					});
					getArea.setShouldCache(false);
					getArea.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					getArea.setTag(TAG);
					getArea.setPriority(Request.Priority.IMMEDIATE);
					AppController.getInstance().addToRequestQueue(getArea, TAG);
				}
				break;

			// Terms agreement check box
			case R.id.img_check:
				// Flips the agreement flag and swaps the image to match. The two ifs are
				// exclusive, so exactly one image is set per tap.
				isAgree = !isAgree;
				if (isAgree)
					mimg_check.setImageResource(R.drawable.checked);

				if (!isAgree)
					mimg_check.setImageResource(R.drawable.check);

				break;

			// Show Address List			
			case R.id.tv_address1:
				// Acts only when saved addresses exist. When the list is empty, the GetAddresses
				// answer has already removed this listener.
				if (addresses != null && addresses.size() > 0)
				{
					// Slides the list in from the right. When that slide starts, the tab fades in
					// and the form slides out to the left. The form is set GONE only when the
					// list's slide ends, so both are visible during the 500 ms transition.
					YoYo.with(Techniques.SlideInRight).duration(500).interpolate(new BounceInterpolator()).withListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animation)
						{
							YoYo.with(Techniques.FadeIn).duration(500).interpolate(new BounceInterpolator()).withListener(new Animator.AnimatorListener()
							{
								@Override
								public void onAnimationStart(Animator animation)
								{
									// isDefault turns true when the fade starts, so an order tap
									// during the animation already takes the saved-address path.
									listView.setVisibility(View.VISIBLE);
									isDefault = true;
								}

								@Override
								public void onAnimationEnd(Animator animation)
								{
									mtv_address1.setTextColor(act.getResources().getColor(R.color.mainColor));
									mtv_address1.setBackgroundResource(R.drawable.tab_selected);
									mtv_address2.setBackgroundResource(R.drawable.tab);
									mtv_address2.setTextColor(Color.parseColor("#000000"));
								}

								@Override
								public void onAnimationCancel(Animator animation)
								{
								}

								@Override
								public void onAnimationRepeat(Animator animation)
								{
								}
							}).playOn(mtv_address1);
							YoYo.with(Techniques.SlideOutLeft).duration(500).interpolate(new BounceInterpolator()).playOn(mlin_add);
						}

						@Override
						public void onAnimationEnd(Animator animation)
						{
							mlin_add.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationCancel(Animator animation)
						{
						}

						@Override
						public void onAnimationRepeat(Animator animation)
						{
						}
					}).playOn(listView);
				}
				break;

			// Show Add Address Layout
			case R.id.tv_address2:
				// Acts only while the list tab is active. Tapping the form tab while the form
				// already shows does nothing.
				if (isDefault)
				{
					// Mirror of the list tab. The form slides in from the left while the list
					// slides out to the right, and the list is set GONE when the form's slide
					// ends.
					YoYo.with(Techniques.SlideInLeft).duration(500).interpolate(new BounceInterpolator()).withListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animation)
						{
							YoYo.with(Techniques.FadeIn).duration(500).interpolate(new BounceInterpolator()).withListener(new Animator.AnimatorListener()
							{
								@Override
								public void onAnimationStart(Animator animation)
								{
									// isDefault turns false here, so from this point the order
									// button validates and inserts the typed address.
									isDefault = false;
									mlin_add.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationEnd(Animator animation)
								{
									mtv_address1.setBackgroundResource(R.drawable.tab);
									mtv_address1.setTextColor(Color.parseColor("#000000"));
									mtv_address2.setTextColor(act.getResources().getColor(R.color.mainColor));
									mtv_address2.setBackgroundResource(R.drawable.tab_selected);
								}

								@Override
								public void onAnimationCancel(Animator animation)
								{
								}

								@Override
								public void onAnimationRepeat(Animator animation)
								{
								}
							}).playOn(mtv_address2);
							YoYo.with(Techniques.SlideOutRight).duration(500).interpolate(new BounceInterpolator()).playOn(listView);
						}

						@Override
						public void onAnimationEnd(Animator animation)
						{
							listView.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationCancel(Animator animation)
						{
						}

						@Override
						public void onAnimationRepeat(Animator animation)
						{
						}
					}).playOn(mlin_add);
				}
				break;

			// Make order
			case R.id.tv_order:
				// Nothing is built or sent until the terms are accepted. Otherwise a snackbar
				// anchored on the order button asks the user to agree first.
				if (isAgree)
				{
					
					DynamicValues dynamicValues = new DynamicValues();
					// The outer list holds one inner list per cart item, in cart order. An item
					// with no chosen property values contributes an empty inner list.
					List<List<DynamicFormControlValue>> list = new ArrayList<>();
					List<DynamicFormControlValue> dynamicFormControlValueList = new ArrayList<>();
					DynamicFormControlValue dynamicFormControlValue = new DynamicFormControlValue();
					
					Gson gson = new Gson();
					ArrayList<Cart> productsArrayList = new ArrayList<Cart>();
					// The cart is kept in the session as a JSON string. A null or empty string
					// means an empty cart, and the value list stays empty.
					if (mSessionManager.getProductsInCart() != null && !mSessionManager.getProductsInCart().equals(""))
					{
						// The anonymous TypeToken subclass keeps the generic type ArrayList<Cart>
						// at runtime, so Gson builds Cart objects instead of plain maps.
						Type type = new TypeToken<ArrayList<Cart>>()
						{
						}.getType();
						productsArrayList = gson.fromJson(mSessionManager.getProductsInCart(), type);
						if (productsArrayList.size() > 0)
						{
							for (Cart cart : productsArrayList)
							{
								// A fresh list for each item, so values never carry over from one
								// product to the next.
								dynamicFormControlValueList = new ArrayList<>();
								
								ArrayList<GetProductProperties> productPropertiesArrayList = cart.getProductPropertiesArrayList();
								// multipleOptionValue gathers the comma-joined ids of a type 3
								// property. multipleOptionId remembers which property those ids
								// belong to.
								String multipleOptionValue = "", multipleOptionId = "";
								if (productPropertiesArrayList != null)
								{
									for (GetProductProperties getProductProperties : productPropertiesArrayList)
									{
										// Property types are compared as strings, ignoring case.
										// Types 1 and 2 send the typed text and are skipped when
										// that text is null or empty.
										if (getProductProperties.getPropertyTypeId().equalsIgnoreCase("1"))
										{
											if (getProductProperties.getTextInputValue() != null && getProductProperties.getTextInputValue().length() > 0)
											{
												dynamicFormControlValue = new DynamicFormControlValue();
												dynamicFormControlValue.setPropertyId(getProductProperties.getId());
												dynamicFormControlValue.setPropertyValue(getProductProperties.getTextInputValue());
												dynamicFormControlValueList.add(dynamicFormControlValue);
											}
										}
										else if (getProductProperties.getPropertyTypeId().equalsIgnoreCase("2"))
										{
											if (getProductProperties.getTextInputValue() != null && getProductProperties.getTextInputValue().length() > 0)
											{
												dynamicFormControlValue = new DynamicFormControlValue();
												dynamicFormControlValue.setPropertyId(getProductProperties.getId());
												dynamicFormControlValue.setPropertyValue(getProductProperties.getTextInputValue());
												dynamicFormControlValueList.add(dynamicFormControlValue);
											}
										}
										else if (getProductProperties.getPropertyTypeId().equalsIgnoreCase("3")) // selected ids joined into one comma separated value
										{
											// Example: a property with selections 4, 7 and 9,
											// where 4 and 9 are selected, first sets the value to
											// 4, then to 4,9. A property with nothing selected
											// adds no entry.
											for (GetProductProperties.Selections selections : getProductProperties.getSelections())
											{
												if (selections.isSelected())
												{
													multipleOptionId = getProductProperties.getId();
													if (multipleOptionValue.length() > 0)
														multipleOptionValue = multipleOptionValue + "," + selections.getId();
													else
														multipleOptionValue = selections.getId();
												}
											}
											// one value per property, so another multiple choice starts its own
											if (multipleOptionValue.length() > 0)
											{
												dynamicFormControlValue = new DynamicFormControlValue();
												dynamicFormControlValue.setPropertyId(multipleOptionId);
												dynamicFormControlValue.setPropertyValue(multipleOptionValue);
												dynamicFormControlValueList.add(dynamicFormControlValue);
												multipleOptionValue = "";
											}
										}
										else if (getProductProperties.getPropertyTypeId().equalsIgnoreCase("4"))
										{
											// Type 4 adds one entry per selected choice, each
											// carrying that choice's id. Two selected choices
											// therefore give two entries with the same property
											// id.
											for (GetProductProperties.Selections selections : getProductProperties.getSelections())
											{
												if (selections.isSelected())
												{
													dynamicFormControlValue = new DynamicFormControlValue();
													dynamicFormControlValue.setPropertyId(getProductProperties.getId());
													dynamicFormControlValue.setPropertyValue(selections.getId());
													dynamicFormControlValueList.add(dynamicFormControlValue);
												}
											}
										}
										else if (getProductProperties.getPropertyTypeId().equalsIgnoreCase("5"))
										{
											// Type 5 sends the literal string true for the
											// property, once for each selected choice. Unselected
											// choices add nothing.
											for (GetProductProperties.Selections selections : getProductProperties.getSelections())
											{
												if (selections.isSelected())
												{
													dynamicFormControlValue = new DynamicFormControlValue();
													dynamicFormControlValue.setPropertyId(getProductProperties.getId());
													dynamicFormControlValue.setPropertyValue("true");
													dynamicFormControlValueList.add(dynamicFormControlValue);
												}
											}
										}
									}
								}
								
								// Added even when empty, which keeps the outer list aligned with
								// the cart's item order.
								list.add(dynamicFormControlValueList);
							}
							
							dynamicValues.setDynamicValues(list);
							Log.d("dynamicValues", "--> " + list.size());
						}
					}

					// isDefault picks the path. Either the saved address is ordered directly, or
					// the typed address is inserted first and its new id is used.
					if (isDefault)
					{
						// With the saved path active but no address tapped or flagged default, the
						// tap does nothing.
						if (defaultAddress != null)
						{
							// Payment methods come through Retrofit. Its failure callback below is
							// empty, so a failed fetch leaves the screen unchanged without a
							// message.
							LantelixAPICall.getCallingAPIInterface().getPaymentMethods(new Callback<ArrayList<GetPaymentMethods>>()
							{

								@Override
								public void success(ArrayList<GetPaymentMethods> getPaymentMethodsArrayList, retrofit.client.Response response)
								{
									LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									final View v1 = inflater.inflate(R.layout.category_dialog, null);
									final ListView listView = (ListView) v1.findViewById(R.id.lv);
									TextView tv_title = ((TextView) v1.findViewById(R.id.tv_title));
									tv_title.setText(act.getString(R.string.PaymentMethod));
									tv_title.setTypeface(ContentActivity.tf);
									final ArrayList<String> arrayList = new ArrayList<String>();
									for (GetPaymentMethods getPaymentMethods : getPaymentMethodsArrayList)
									{
										if (languageSeassionManager.getLang().equals("en"))
											arrayList.add(getPaymentMethods.getTitleEN());
										else
											arrayList.add(getPaymentMethods.getTitleAR());
									}
									// Cancel is appended last, so rows 0 to n-1 match
									// getPaymentMethodsArrayList and row n is Cancel. Example: two
									// methods give rows 0 and 1, with Cancel at row 2.
									arrayList.add(act.getString(R.string.CancelLabel));
									StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
									listView.setAdapter(alertAdapter);
									FixControl.setListViewHeightBasedOnChildren(listView);
									final MaterialDialog alert = new MaterialDialog(act).setContentView(v1);
									alert.show();
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
									{
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id)
										{
											alert.dismiss();
											String item = arrayList.get(position);
											// Cancel is recognised by its text, not its position.
											// Any other row indexes the payment list at the same
											// position.
											if (!item.equalsIgnoreCase(act.getString(R.string.CancelLabel)))
											{
												Log.d("userId", "" + mSessionManager.getUserCode());
												Log.d("addId", "" + defaultAddress.getId());
												Log.d("couponNo", "" + couponNo);
												Log.d("paymentMethodId", "" + getPaymentMethodsArrayList.get(position).getId());
												Log.d("currencyId", "" + mSessionManager.getDefaultCurrencyID());
												Log.d("appLang", "" + languageSeassionManager.getLang());
												mloading.setVisibility(View.VISIBLE);
												GlobalFunctions.DisableLayout(mainLayout);
												// Prices, product ids and quantities come from
												// CartFragment's static helpers. The per-item
												// property values built above go in through
												// setDynamicValues.
												MakeOrder makeOrder = new MakeOrder();
												makeOrder.setPrices(CartFragment.calculatePricesOrder());
												makeOrder.setUserId(mSessionManager.getUserCode());
												makeOrder.setProIds(CartFragment.calculatePIDSOrder());
												makeOrder.setAppLang(languageSeassionManager.getLang());
												makeOrder.setPaymentMethodId(getPaymentMethodsArrayList.get(position).getId());
												makeOrder.setEventDateTo(event_from_date);
												makeOrder.setDynamicValues(list);
												makeOrder.setCurrencyId(mSessionManager.getDefaultCurrencyID());
												// The regex removes a single trailing comma, so 2,1,
												// becomes 2,1. A string without a trailing comma is
												// unchanged.
												makeOrder.setQtys(CartFragment.calculateQuantityOrder().replaceAll(",$", ""));
												makeOrder.setAddId(defaultAddress.getId());
												makeOrder.setEventDateFrom(event_from_date);

												LantelixAPICall.getCallingAPIInterface().MakeOrder("application/json", makeOrder, new Callback<retrofit.client.Response>()
												{
													@Override
													public void success(retrofit.client.Response s, retrofit.client.Response response)
													{

														// Reads the raw body of the second Response argument
														// line by line, adding a line separator after each
														// line. Any exception is printed and leaves
														// outResponse as the empty string.
														TypedInput body = response.getBody();
														String outResponse = "";
														try
														{
															BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));

															StringBuilder out = new StringBuilder();
															String newLine = System.getProperty("line.separator");
															String line;
															while ((line = reader.readLine()) != null)
															{
																out.append(line);
																out.append(newLine);
															}
															outResponse = out.toString();
															Log.d("outResponse", "" + outResponse);

														}
														catch (Exception ex)
														{
															ex.printStackTrace();
														}

														if (outResponse != null)
														{
															Log.e("outResponse not null ", outResponse);
															// Trimming drops the separator added after the last
															// line before the comparisons. Example: a body of -2
															// plus a newline trims to -2 and shows DataMissing.
															// Any text other than -1, -2 or -3 is parsed as
															// JSON.
															if (outResponse.trim().equals("-1"))
																Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
															else if (outResponse.trim().equals("-2"))
																Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
															else if (outResponse.trim().equals("-3"))
																Snackbar.make(mainLayout, act.getString(R.string.CurrencyNotExist), Snackbar.LENGTH_LONG).show();
															else
															{
																Log.d("order outResponse", outResponse);
																try
																{
																	// The body is expected to be a JSON object whose d
																	// field holds a URL, a number or a message. A body
																	// that is not JSON, or that has no d, only prints
																	// the JSONException.
																	JSONObject object = new JSONObject(outResponse);
																	Log.d("object", "" + object.getString("d"));
																	final String finalText = object.getString("d");
																	// Any d containing http is treated as a payment
																	// page. The form is hidden and the page opens in the
																	// WebView with JavaScript, automatic window opening
																	// and plugins enabled.
																	if(finalText.contains("http"))
																	{
																		// open webView for payment
																		relative_main.setVisibility(View.GONE);
																		webView.setVisibility(View.VISIBLE);
																		webView.setWebViewClient(new WebViewClient());
																    	webView.getSettings().setJavaScriptEnabled(true);
																    	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
																    	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
																    	webView.setWebChromeClient(new WebChromeClient());
																    	
																    	webView.loadUrl(finalText);
																    	// This client replaces the plain one set a few lines
																    	// above and handles every later navigation of the
																    	// payment page.
																    	webView.setWebViewClient(new WebViewClient()
																    	{
																    		
																			@Override
																			public boolean shouldOverrideUrlLoading(WebView view, String url)
																			{
																				// A navigation that arrives while a page is still
																				// loading marks a redirect, so that page's finish
																				// event will not hide the spinner.
																				if (!loadingFinished)
																					redirect = true;
																				
																				loadingFinished = false;
																				
																				
																				// The checkout result is read from the URL. A URL
																				// containing thanks.aspx completes the order, one
																				// containing error.aspx shows a payment error, and
																				// both bring the form back. Other URLs load in this
																				// same WebView, and returning true stops the system
																				// from handling them itself.
																				if(url.toLowerCase().contains("thanks.aspx")){
																					relative_main.setVisibility(View.VISIBLE);
																					webView.setVisibility(View.GONE);
																					orderSuccessfullySent();
																				}
																				else if(url.toLowerCase().contains("error.aspx")){
																					relative_main.setVisibility(View.VISIBLE);
																					webView.setVisibility(View.GONE);
																					Snackbar.make(mainLayout, act.getString(R.string.ErrorOnPaymentLabel), Snackbar.LENGTH_LONG).show();
																				}
																				else
																				{
																					Log.d("loadUrl", url);
																	    			webView.loadUrl(url);
																				}
																    			return true;
																			}
																			
																			
																			@Override
																    		public void onPageStarted(WebView view, String url, Bitmap favicon)
																    		{
																				// Each new page marks loading as unfinished and
																				// blocks the layout until onPageFinished decides the
																				// load is over.
																				loadingFinished = false;
																				mloading.setVisibility(View.VISIBLE);
																				GlobalFunctions.DisableLayout(mainLayout);
																    		
																    		}
																			
																			
																    		@Override
																    		public void onPageFinished(WebView view, String url)
																    		{
																    			super.onPageFinished(view, url);
																    			
																    		
																    			// Trace: page A starts, then redirects to B before
																    			// finishing. shouldOverrideUrlLoading sees
																    			// loadingFinished false and sets redirect. A's
																    			// finish finds redirect true, keeps the spinner up
																    			// and clears redirect. B's finish then finds
																    			// redirect false, sets loadingFinished and hides the
																    			// spinner.
																    			if (!redirect)
																    			{
																    				loadingFinished = true;
																    				
																    				mloading.setVisibility(View.INVISIBLE);
																	    			GlobalFunctions.EnableLayout(mainLayout);
																    			}
																    			// After the first block has run, this only hides the
																    			// spinner again. Otherwise this is where redirect is
																    			// cleared, ready for the next finish.
																    			if(loadingFinished && !redirect){
																    				mloading.setVisibility(View.INVISIBLE);
																    				GlobalFunctions.EnableLayout(mainLayout);
																    			}else{
																    				redirect = false;
																    			}
																    		}
																		});
																	}
																	else
																	{
																		// A d that is not a URL is read as a number. Zero,
																		// or any text that does not parse, is shown as a
																		// message dialog; any other number, negative
																		// included, counts as a placed order. Example: d of
																		// 0 or abc opens the dialog, while d of 1523 clears
																		// the cart.
																		int finalNumber;
																		try
																		{
																			finalNumber = Integer.parseInt(finalText);
																		}
																		catch (Exception ex)
																		{
																			finalNumber = 0;
																		}
																		if (finalNumber == 0)
																		{
																			new AlertDialog.Builder(act)
																		    .setTitle(act.getString(R.string.MessageLabel))
																		    .setMessage(finalText)
																		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
																		    {
																		        public void onClick(DialogInterface dialog, int which)
																		        {
																		            dialog.dismiss();
																		        }
																		    })
																		    .setIcon(R.drawable.icon_512)
																		    .show();
																			
																		}
																		else
																			orderSuccessfullySent();
																	}
																}
																catch (JSONException e)
																{
																	e.printStackTrace();
																}
															}
														}
														// Runs after every outcome that does not throw. For
														// a payment URL the WebView's onPageStarted turns
														// the spinner on again as each page loads.
														mloading.setVisibility(View.INVISIBLE);
														GlobalFunctions.EnableLayout(mainLayout);
													}

													@Override
													public void failure(RetrofitError error)
													{
														// A failed order call only restores the screen. No
														// message is shown.
														mloading.setVisibility(View.INVISIBLE);
														GlobalFunctions.EnableLayout(mainLayout);
													}
												});
											}
										}
									});
								}

								@Override
								public void failure(RetrofitError error)
								{
								}
							});
						}
					}
					else
					{
						// The typed address is inserted only when country, city and area are all
						// chosen and block, building and street are non-empty. House, floor,
						// apartment and details may be left blank.
						if (selectedCountryId != -1 && selectedCity != -1 && selectedArea != -1 && med_block_2.getText().length() > 0 && med_building_2.getText().length() > 0 && med_street_2.getText().length() > 0)
						{
							mloading.setVisibility(View.VISIBLE);
							GlobalFunctions.DisableLayout(mainLayout);
							RequestParameters parameters = new RequestParameters();
							parameters.setParams("userId", mSessionManager.getUserCode());
							// An area id of 0 sends areaId 0 with the typed other-area text. Any
							// other id is sent with an empty otherArea.
							if (selectedArea == 0)
							{
								parameters.setParams("areaId", "0");
								parameters.setParams("otherArea", GlobalFunctions.EncodeParameter(med_otherArea_2.getText().toString()));
							}
							else
							{
								parameters.setParams("areaId", selectedArea);
								parameters.setParams("otherArea", "");
							}
							// Each typed field passes through GlobalFunctions.EncodeParameter
							// before it is put into the URL query.
							parameters.setParams("block", GlobalFunctions.EncodeParameter(med_block_2.getText().toString()));
							parameters.setParams("street", GlobalFunctions.EncodeParameter(med_street_2.getText().toString()));
							parameters.setParams("house", GlobalFunctions.EncodeParameter(ed_house_2.getText().toString()));
							parameters.setParams("floor", GlobalFunctions.EncodeParameter(ed_floor_2.getText().toString()));
							parameters.setParams("apartment", GlobalFunctions.EncodeParameter(ed_apartment_2.getText().toString()));
							parameters.setParams("building", GlobalFunctions.EncodeParameter(med_building_2.getText().toString()));
							parameters.setParams("addressDetails", GlobalFunctions.EncodeParameter(med_addressDetails_2.getText().toString()));
							// The inserted address is not made the user's default.
							parameters.setParams("isDefault", false);
							Log.e(TAG, "Insert Address URL == " + LantelixConstant.BASE_URL + "/InsertAddress" + parameters.getParams());
							// A Volley StringRequest with the parameters in the URL. Its body is
							// either the new address id or an error code.
							StringRequest									insertAddress	= new StringRequest(LantelixConstant.BASE_URL + "/InsertAddress" + parameters.getParams(), new Response.Listener<String>()
																					{
																						@Override
																						public void onResponse(final String response)
																						{
																							Log.e(TAG, "Insert Address Response == " + response);
																							if (response != null)
																							{
																								// The body is parsed as an integer. A positive value
																								// is the new address id and starts the
																								// payment-method step. -1 and -2 show toasts, and 0
																								// or any other negative value shows nothing.
																								if (Integer.valueOf(response) > 0)
																								{
																									// Kept as the server's string, so MakeOrder receives
																									// it unchanged.
																									final String newAddID = response;
																									
																									LantelixAPICall.getCallingAPIInterface().getPaymentMethods(new Callback<ArrayList<GetPaymentMethods>>()
																									{

																										@Override
																										public void success(ArrayList<GetPaymentMethods> getPaymentMethodsArrayList, retrofit.client.Response _response)
																										{
																											LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
																											final View v1 = inflater.inflate(R.layout.category_dialog, null);
																											final ListView listView = (ListView) v1.findViewById(R.id.lv);
																											TextView tv_title = ((TextView) v1.findViewById(R.id.tv_title));
																											tv_title.setText(act.getString(R.string.PaymentMethod));
																											tv_title.setTypeface(ContentActivity.tf);
																											final ArrayList<String> arrayList = new ArrayList<String>();
																											for (GetPaymentMethods getPaymentMethods : getPaymentMethodsArrayList)
																											{
																												if (languageSeassionManager.getLang().equals("en"))
																													arrayList.add(getPaymentMethods.getTitleEN());
																												else
																													arrayList.add(getPaymentMethods.getTitleAR());
																											}
																											// As on the saved-address path, Cancel is the last
																											// row and is recognised by its text.
																											arrayList.add(act.getString(R.string.CancelLabel));
																											StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
																											listView.setAdapter(alertAdapter);
																											FixControl.setListViewHeightBasedOnChildren(listView);
																											final MaterialDialog alert = new MaterialDialog(act).setContentView(v1);
																											alert.show();
																											listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
																											{
																												@Override
																												public void onItemClick(AdapterView<?> parent, View view, int position, long id)
																												{
																													alert.dismiss();
																													String item = arrayList.get(position);
																													if (!item.equalsIgnoreCase(act.getString(R.string.CancelLabel)))
																													{
																														Log.d("userId", "" + mSessionManager.getUserCode());
																														Log.d("new addId", "" + newAddID);
																														Log.d("couponNo", "" + couponNo);
																														Log.d("paymentMethodId", "" + getPaymentMethodsArrayList.get(position).getId());
																														Log.d("currencyId", "" + mSessionManager.getDefaultCurrencyID());
																														Log.d("appLang", "" + languageSeassionManager.getLang());
																														mloading.setVisibility(View.VISIBLE);
																														GlobalFunctions.DisableLayout(mainLayout);
																														MakeOrder makeOrder = new MakeOrder();
																														makeOrder.setPrices(CartFragment.calculatePricesOrder());
																														makeOrder.setUserId(mSessionManager.getUserCode());
																														makeOrder.setProIds(CartFragment.calculatePIDSOrder());
																														makeOrder.setAppLang(languageSeassionManager.getLang());
																														makeOrder.setPaymentMethodId(getPaymentMethodsArrayList.get(position).getId());
																														makeOrder.setEventDateTo(event_from_date);
																														makeOrder.setDynamicValues(list);
																														makeOrder.setCurrencyId(mSessionManager.getDefaultCurrencyID());
																														makeOrder.setQtys(CartFragment.calculateQuantityOrder());
																														// The freshly inserted address id takes the place of
																														// defaultAddress on this path.
																														makeOrder.setAddId(newAddID);
																														makeOrder.setEventDateFrom(event_from_date);
																														
																														LantelixAPICall.getCallingAPIInterface().MakeOrder("application/json", makeOrder, new Callback<retrofit.client.Response>()
																														{
																															@Override
																															public void success(retrofit.client.Response s, retrofit.client.Response response)
																															{
																																

																																// Reads the body the same way as the saved-address
																																// order, so the same trimming and -1, -2 and -3
																																// checks apply.
																																TypedInput body = response.getBody();
																																String outResponse = "";
																																try
																																{
																																	BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));

																																	StringBuilder out = new StringBuilder();
																																	String newLine = System.getProperty("line.separator");
																																	String line;
																																	while ((line = reader.readLine()) != null)
																																	{
																																		out.append(line);
																																		out.append(newLine);
																																	}
																																	outResponse = out.toString();
																																	Log.d("outResponse", "" + outResponse);

																																}
																																catch (Exception ex)
																																{
																																	ex.printStackTrace();
																																}

																																if (outResponse != null)
																																{
																																	Log.e("outResponse not null ", outResponse);
																																	if (outResponse.trim().equals("-1"))
																																		Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
																																	else if (outResponse.trim().equals("-2"))
																																		Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
																																	else if (outResponse.trim().equals("-3"))
																																		Snackbar.make(mainLayout, act.getString(R.string.CurrencyNotExist), Snackbar.LENGTH_LONG).show();
																																	else
																																	{
																																		Log.d("order outResponse", outResponse);
																																		try
																																		{
																																			JSONObject object = new JSONObject(outResponse);
																																			Log.d("object", "" + object.getString("d"));
																																			final String finalText = object.getString("d");

																																			// Handles the payment page the same way as the
																																			// saved-address path and shares the loadingFinished
																																			// and redirect fields with it.
																																			if(finalText.contains("http"))
																																			{
																																				// open webView for payment
																																				relative_main.setVisibility(View.GONE);
																																				webView.setVisibility(View.VISIBLE);
																																				webView.setWebViewClient(new WebViewClient());
																																		    	webView.getSettings().setJavaScriptEnabled(true);
																																		    	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
																																		    	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
																																		    	webView.setWebChromeClient(new WebChromeClient());
																																		    	
																																		    	webView.loadUrl(finalText);
																																		    	webView.setWebViewClient(new WebViewClient()
																																		    	{
																																		    		
																																					@Override
																																					public boolean shouldOverrideUrlLoading(WebView view, String url)
																																					{
																																						if (!loadingFinished)
																																							redirect = true;
																																						
																																						loadingFinished = false;
																																						
																																						
																																						if(url.toLowerCase().contains("thanks.aspx")){
																																							relative_main.setVisibility(View.VISIBLE);
																																							webView.setVisibility(View.GONE);
																																							orderSuccessfullySent();
																																						}
																																						else if(url.toLowerCase().contains("error.aspx")){
																																							relative_main.setVisibility(View.VISIBLE);
																																							webView.setVisibility(View.GONE);
																																							Snackbar.make(mainLayout, act.getString(R.string.ErrorOnPaymentLabel), Snackbar.LENGTH_LONG).show();
																																						}
																																						else
																																						{
																																							Log.d("loadUrl", url);
																																			    			webView.loadUrl(url);
																																						}
																																		    			return true;
																																					}
																																					
																																					
																																					@Override
																																		    		public void onPageStarted(WebView view, String url, Bitmap favicon)
																																		    		{
																																						loadingFinished = false;
																																						mloading.setVisibility(View.VISIBLE);
																																						GlobalFunctions.DisableLayout(mainLayout);
																																		    		
																																		    		}
																																					
																																					
																																		    		@Override
																																		    		public void onPageFinished(WebView view, String url)
																																		    		{
																																		    			super.onPageFinished(view, url);
																																		    			
																																		    		
																																		    			if (!redirect)
																																		    			{
																																		    				loadingFinished = true;
																																		    				
																																		    				mloading.setVisibility(View.INVISIBLE);
																																			    			GlobalFunctions.EnableLayout(mainLayout);
																																		    			}
																																		    			if(loadingFinished && !redirect){
																																		    				mloading.setVisibility(View.INVISIBLE);
																																		    				GlobalFunctions.EnableLayout(mainLayout);
																																		    			}else{
																																		    				redirect = false;
																																		    			}
																																		    		}
																																				});
																																			}
																																			else
																																			{
																																				// Zero or non-numeric text is shown as a message,
																																				// and any other number completes the order, exactly
																																				// as on the saved-address path.
																																				int finalNumber;
																																				try
																																				{
																																					finalNumber = Integer.parseInt(finalText);
																																				}
																																				catch (Exception ex)
																																				{
																																					finalNumber = 0;
																																				}
																																				if (finalNumber == 0)
																																				{
																																					new AlertDialog.Builder(act)
																																				    .setTitle(act.getString(R.string.MessageLabel))
																																				    .setMessage(finalText)
																																				    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
																																				    {
																																				        public void onClick(DialogInterface dialog, int which)
																																				        {
																																				            dialog.dismiss();
																																				        }
																																				    })
																																				    .setIcon(R.drawable.icon_512)
																																				    .show();
																						
																																				}
																																				else
																																					orderSuccessfullySent();															
																																			}
																																		}
																																		catch (JSONException e)
																																		{
																																			e.printStackTrace();
																																		}
																																	}
																																}
																																mloading.setVisibility(View.INVISIBLE);
																																GlobalFunctions.EnableLayout(mainLayout);
																															}

																															@Override
																															public void failure(RetrofitError error)
																															{
																																mloading.setVisibility(View.INVISIBLE);
																																GlobalFunctions.EnableLayout(mainLayout);
																															}
																														});
																													}
																												}
																											});
																										}

																										@Override
																										public void failure(RetrofitError error)
																										{
																										}
																									});
																								}
																								else if (response.equals("-1"))
																									Toast.makeText(act, act.getString(R.string.OperationFailed), Toast.LENGTH_LONG).show();
																								else if (response.equals("-2"))
																									Toast.makeText(act, act.getString(R.string.DataMissing), Toast.LENGTH_LONG).show();
																							}
																							// Re-enables the layout once the insert answer has
																							// been handled. The payment-method dialog that
																							// follows manages the spinner on its own.
																							mloading.setVisibility(View.INVISIBLE);
																							GlobalFunctions.EnableLayout(mainLayout);
																						}
																					}, new Response.ErrorListener()
																					{
																						@Override
																						public void onErrorResponse(VolleyError error)
																						{
																							Log.e(TAG, "Insert Address Response == ERROR");
																							mloading.setVisibility(View.INVISIBLE);
																							GlobalFunctions.EnableLayout(mainLayout);

																							// Same status mapping as the lookups: 404, 500 and
																							// 200 get a toast, other codes are silent, and no
																							// reply at all asks the user to check the network.
																							if (error.networkResponse != null)
																							{
																								switch (error.networkResponse.statusCode)
																								{
																									case HttpURLConnection.HTTP_NOT_FOUND:
																										Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
																										break;
																									case HttpURLConnection.HTTP_INTERNAL_ERROR:
																										Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
																										break;
																									case HttpURLConnection.HTTP_OK:
																										Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
																										break;
																								}
																							}
																							else
																							{
																								Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
																							}
																						}
																					});
							insertAddress.setShouldCache(false);
							// Same retry policy as the lookups (10 s timeout, two retries), but no
							// IMMEDIATE priority is set.
							insertAddress.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
							insertAddress.setTag(TAG);
							AppController.getInstance().addToRequestQueue(insertAddress, TAG);
						}
						else
							Toast.makeText(act, act.getString(R.string.FillAllFields), Toast.LENGTH_LONG).show();
					}
				}
				else
					Snackbar.make(mtv_order, act.getString(R.string.MustAgreeFirst), Snackbar.LENGTH_LONG).show();
				break;

			// Opens the terms page through ContentActivity, passing type terms in the bundle.
			case R.id.tv_terms:
				Bundle bundle = new Bundle();
				bundle.putString("type", "terms");
				ContentActivity.openAboutUsFragmentFadeIn(bundle);
				break;
			default:
				break;

		}
	}

	/**
	 * Start-up country lookup. It only labels the country field with the first entry and does not
	 * change selectedCountryId, which getCities sets on its own.
	 */
	private void getCountries()
	{
		mloading.setVisibility(View.VISIBLE);

		GlobalFunctions.DisableLayout(mainLayout);
		getCountries = new GsonRequest<GetCountries[]>(LantelixConstant.BASE_URL + "/GetCountries", GetCountries[].class, null, null, new Response.Listener<GetCountries[]>()
		{
			@Override
			public void onResponse(GetCountries[] response)
			{
				if (response != null)
				{
					countries = new ArrayList<GetCountries>();
					countries.addAll(Arrays.asList(response));
					ArrayList<String> list = new ArrayList<String>();
					for (GetCountries country : countries)
					{
						if (languageSeassionManager.getLang().equals("en"))
							list.add(country.getTitleEN());
						else
							list.add(country.getTitleAR());
					}
					// An empty answer leaves the label unchanged.
					if (countries.size() > 0)
					{
						if (languageSeassionManager.getLang().equals("en"))
							mtv_country_2.setText(countries.get(0).getTitleEN());
						else
							mtv_country_2.setText(countries.get(0).getTitleAR());
					}
				}
				mloading.setVisibility(View.INVISIBLE);

				GlobalFunctions.EnableLayout(mainLayout);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				mloading.setVisibility(View.INVISIBLE);
				GlobalFunctions.EnableLayout(mainLayout);
				VolleyLog.d(TAG + " " + getCountries.getUrl(), "Error: " + error.getMessage());
				if (error.networkResponse != null)
				{
					switch (error.networkResponse.statusCode)
					{
						case HttpURLConnection.HTTP_NOT_FOUND:
							Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
							break;
						case HttpURLConnection.HTTP_INTERNAL_ERROR:
							Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
							break;
						case HttpURLConnection.HTTP_OK:
							Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
							break;
					}
				}
				else
				{
					Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
				}
			}
		});
		getCountries.setShouldCache(false);
		getCountries.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		getCountries.setTag(TAG);
		getCountries.setPriority(Request.Priority.IMMEDIATE);
		AppController.getInstance().addToRequestQueue(getCountries, TAG);
	}

	/**
	 * Sets selectedCountryId to 1 on every call, replacing any earlier choice, so the check below
	 * always passes and GetCities is asked for country 1. Because the city picker reads
	 * selectedCountryId, it becomes usable as soon as the fragment starts.
	 */
	private void getCities()
	{
		selectedCountryId = 1;

		if (selectedCountryId != -1)
		{
			RequestParameters parameters = new RequestParameters();
			parameters.setParams("countryId", selectedCountryId);

			mloading.setVisibility(View.VISIBLE);

			GlobalFunctions.DisableLayout(mainLayout);
			
			getCityArea = new GsonRequest<CityArea[]>(LantelixConstant.BASE_URL + "/GetCities" + parameters.getParams(), CityArea[].class, null, null, new Response.Listener<CityArea[]>()
			{
				@Override
				public void onResponse(CityArea[] response)
				{
					if (response != null)
					{
						cityAreas = new ArrayList<CityArea>();
						cityAreas.addAll(Arrays.asList(response));
						ArrayList<String> list = new ArrayList<String>();
						for (CityArea cityArea : cityAreas)
						{
							if (languageSeassionManager.getLang().equals("en"))
								list.add(cityArea.getTitleEN());
							else
								list.add(cityArea.getTitleAR());
						}
						if (cityAreas.size() > 0)
						{
							// The first city becomes the selection. An empty answer keeps the
							// previous city id and fetches no areas.
							selectedCity = Integer.valueOf(cityAreas.get(0).getId());
							if (languageSeassionManager.getLang().equals("en"))
								mtv_city_2.setText(cityAreas.get(0).getTitleEN());
							else
								mtv_city_2.setText(cityAreas.get(0).getTitleAR());
							// The first city's areas, now that the city is known.
							getAreas();
						}
					}
					mloading.setVisibility(View.INVISIBLE);

					GlobalFunctions.EnableLayout(mainLayout);
				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					mloading.setVisibility(View.INVISIBLE);
					GlobalFunctions.EnableLayout(mainLayout);
					VolleyLog.d(TAG + " " + getCityArea.getUrl(), "Error: " + error.getMessage());
					if (error.networkResponse != null)
					{
						switch (error.networkResponse.statusCode)
						{
							case HttpURLConnection.HTTP_NOT_FOUND:
								Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
								break;
							case HttpURLConnection.HTTP_INTERNAL_ERROR:
								Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
								break;
							case HttpURLConnection.HTTP_OK:
								Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
								break;
						}
					}
					else
					{
						Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
					}
				}
			});
			getCityArea.setShouldCache(false);
			getCityArea.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			getCityArea.setTag(TAG);
			getCityArea.setPriority(Request.Priority.IMMEDIATE);
			AppController.getInstance().addToRequestQueue(getCityArea, TAG);
		}
	}

	/**
	 * Does nothing while selectedCity is -1. Otherwise it asks GetAreas for that city and
	 * preselects the first area, so the form can pass the area check without the user opening the
	 * picker.
	 */
	private void getAreas()
	{
		if (selectedCity != -1)
		{
			RequestParameters parameters = new RequestParameters();
			parameters.setParams("cityId", selectedCity);

			mloading.setVisibility(View.VISIBLE);

			GlobalFunctions.DisableLayout(mainLayout);
			getArea = new GsonRequest<Area[]>(LantelixConstant.BASE_URL + "/GetAreas" + parameters.getParams(), Area[].class, null, null, new Response.Listener<Area[]>()
			{
				@Override
				public void onResponse(Area[] response)
				{
					if (response != null)
					{
						areas = new ArrayList<Area>();
						areas.addAll(Arrays.asList(response));
						ArrayList<String> list = new ArrayList<String>();
						for (Area area : areas)
						{
							if (languageSeassionManager.getLang().equals("en"))
								list.add(area.getTitleEN());
							else
								list.add(area.getTitleAR());
						}
						if (areas.size() > 0)
						{
							// The first area becomes the selection. An empty answer keeps the
							// previous selectedArea.
							selectedArea = Integer.valueOf(areas.get(0).getId());
							if (languageSeassionManager.getLang().equals("en"))
								tv_area_2.setText(areas.get(0).getTitleEN());
							else
								tv_area_2.setText(areas.get(0).getTitleAR());
						}
					}
					mloading.setVisibility(View.INVISIBLE);
					GlobalFunctions.EnableLayout(mainLayout);
				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					mloading.setVisibility(View.INVISIBLE);
					GlobalFunctions.EnableLayout(mainLayout);
					
					// The log line reads its URL from getCityArea.
					VolleyLog.d(TAG + " " + getCityArea.getUrl(), "Error: " + error.getMessage());
					if (error.networkResponse != null)
					{
						switch (error.networkResponse.statusCode)
						{
							case HttpURLConnection.HTTP_NOT_FOUND:
								Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
								break;
							case HttpURLConnection.HTTP_INTERNAL_ERROR:
								Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
								break;
							case HttpURLConnection.HTTP_OK:
								Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
								break;
						}
					}
					else
					{
						Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
					}
				}
			});
			getArea.setShouldCache(false);
			getArea.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			getArea.setTag(TAG);
			getArea.setPriority(Request.Priority.IMMEDIATE);
			AppController.getInstance().addToRequestQueue(getArea, TAG);
		}
	}

	/**
	 * Ends checkout after a confirmed order. It empties the session cart, blanks the cart counter
	 * and shows a confirmation snackbar.
	 */
	private void orderSuccessfullySent()
	{
		mSessionManager.setProductsInCart("");
		ContentActivity.tv_cartCounter.setText("");
		Snackbar.make(mainLayout, act.getString(R.string.OrderPlaced), Snackbar.LENGTH_LONG).show();
		// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, removing this
		// fragment and everything before it before the home screen opens.
		act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Bundle bundle = new Bundle();
		bundle.putString("type", "home");
		ContentActivity.openHomeFragmentFadeIn(bundle);
	}
}
