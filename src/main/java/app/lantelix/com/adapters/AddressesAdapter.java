/*
 * Shows a user's saved addresses in a list and lets the user pick one as the default through a
 * server call. The constructor picks a font asset by the current language and keeps it in static
 * fields; each newly inflated row gets that font once. getView fills a recycled row from the
 * Address at its position, joining the country, city and area names in English or in Arabic by
 * language, then adding the optional parts. Tapping the star on a row that is not the default
 * sends a Volley GET to SetAddressDefault through AppController's queue. A positive numeric reply
 * clears every item's default flag, sets this one's and redraws all rows.
 */
package app.lantelix.com.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lantelix.com.AppController;
import app.lantelix.com.R;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Address;
import app.lantelix.com.restfull.RequestParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class AddressesAdapter extends BaseAdapter {


    /**
     * Taken from the activity once in the constructor and reused for every row inflation.
     */
    private LayoutInflater inflater = null;
    FragmentActivity act;
    ArrayList<Address> data;
    /**
     * Static, so a newly built adapter overwrites the font path and Typeface for every instance.
     */
    public static String typeFace;
    protected static final String TAG = AddressesAdapter.class.getSimpleName();
    public static Typeface tf;
    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;

    /**
     * The activity serves as context for preferences, assets, strings and toasts, and the list is
     * kept by reference, so the default-flag updates below change the caller's own Address
     * objects.
     */
    public AddressesAdapter(FragmentActivity activity, ArrayList<Address> d) {
        this.act = activity;
        this.data = d;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager=new SessionManager(act);
        inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any language value other than "en" selects the GEDinarOne asset.
        if (languageSeassionManager.getLang().equals("en")) {
            typeFace = "fonts/verdana.ttf";
            tf = Typeface.createFromAsset(act.getAssets(), typeFace);
        } else {
            typeFace = "fonts/GEDinarOne-Medium3.ttf";
            tf = Typeface.createFromAsset(act.getAssets(), typeFace);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, not the address id, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        try {
            final ViewHolder holder;
            if (vi == null) {
                vi = inflater.inflate(R.layout.address_item, null);

                holder = new ViewHolder();
                holder.country = (TextView) vi.findViewById(R.id.tv_country);
                holder.city = (TextView) vi.findViewById(R.id.tv_city);
                holder.area = (TextView) vi.findViewById(R.id.tv_area);
                holder.block = (TextView) vi.findViewById(R.id.tv_block);
                holder.street = (TextView) vi.findViewById(R.id.tv_street);
                holder.building = (TextView) vi.findViewById(R.id.tv_building);
                holder.details = (TextView) vi.findViewById(R.id.tv_addressDetails);
                holder.tv1 = (TextView) vi.findViewById(R.id.tv1);
                holder.tv2 = (TextView) vi.findViewById(R.id.tv2);
                holder.tv3 = (TextView) vi.findViewById(R.id.tv3);
                holder.tv4 = (TextView) vi.findViewById(R.id.tv4);
                holder.tv5 = (TextView) vi.findViewById(R.id.tv5);
                holder.tv6 = (TextView) vi.findViewById(R.id.tv6);
                holder.tv_add_address = (TextView) vi.findViewById(R.id.tv_add_address);
                holder.linear_address = (LinearLayout) vi.findViewById(R.id.linear_address);
                holder.def = (ImageView) vi.findViewById(R.id.img_default);

                // Fonts are set here only, since a recycled row keeps the Typeface it got when
                // first inflated.
                holder.country.setTypeface(tf);
                holder.city.setTypeface(tf);
                holder.street.setTypeface(tf);
                holder.block.setTypeface(tf);
                holder.details.setTypeface(tf);
                holder.building.setTypeface(tf);
                holder.area.setTypeface(tf);
                holder.tv_add_address.setTypeface(tf, Typeface.BOLD);
                holder.tv1.setTypeface(tf);
                holder.tv2.setTypeface(tf);
                holder.tv3.setTypeface(tf);
                holder.tv4.setTypeface(tf);
                holder.tv5.setTypeface(tf);
                holder.tv6.setTypeface(tf);
                // The holder is stored on the view so later calls with this recycled view skip the
                // findViewById lookups.
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            // A null entry skips all binding, and the view is returned with whatever it last
            // showed.
            if (getItem(position) != null) {

                // An item with id "-1" stands for the "add address" entry
                if (data.get(position).getId().equalsIgnoreCase("-1")) {
                    holder.linear_address.setVisibility(View.GONE);
                    holder.tv_add_address.setVisibility(View.VISIBLE);
                } else {
                    holder.linear_address.setVisibility(View.VISIBLE);
                    holder.tv_add_address.setVisibility(View.GONE);
                    holder.details.setText(data.get(position).getAddressDetails());
                    holder.building.setText(data.get(position).getBuilding());
                    holder.block.setText(data.get(position).getBlock());
                    holder.street.setText(data.get(position).getStreet());

                    // The star image shows the flag: rate_on for the default address, rate_off for
                    // the others.
                    if(data.get(position).isDefault()){
                        holder.def.setImageResource(R.drawable.rate_on);
                    }else{
                        holder.def.setImageResource(R.drawable.rate_off);
                    }

                    if (languageSeassionManager.getLang().equals("en")) {
                        // Country, city and area are always joined, and each optional part is
                        // added only when not empty, with its resource label before it. For
                        // example country X, city Y, area Z, block "4", all else empty gives "X,
                        // Y, Z, " + the Block string + " 4". A null optional field throws in
                        // length(), and the outer catch then returns null.
                        String country = data.get(position).getCountryEN() + ", " + data.get(position).getCityEN() + ", " + data.get(position).getAreaEN();
                        country += (data.get(position).getBlock().length() > 0 ? ", " + act.getString(R.string.Block) + " " + data.get(position).getBlock() : "");
                        country += (data.get(position).getStreet().length() > 0 ? ", " + act.getString(R.string.Street) + " " + data.get(position).getStreet() : "");
                        country += (data.get(position).getBuilding().length() > 0 ? ", " + act.getString(R.string.BuildingHouse) + " " + data.get(position).getBuilding() : "");
                        country += (data.get(position).getHouse().length() > 0 ? ", " + act.getString(R.string.Avenue) + " " + data.get(position).getHouse() : "");
                        country += (data.get(position).getFloor().length() > 0 ? ", " + act.getString(R.string.Floor) + " " + data.get(position).getFloor() : "");
                        country += (data.get(position).getApartment().length() > 0 ? ", " + act.getString(R.string.Apartment) + " " + data.get(position).getApartment() : "");

                        holder.country.setText(country);
                        holder.city.setText(data.get(position).getCityEN());
                        holder.area.setText(data.get(position).getAreaEN());
                    } else {
                        // Same steps with the Arabic names; the labels come from string resources,
                        // so they follow the app's own locale.
                        String country = data.get(position).getCountryAR() + ", " + data.get(position).getCityAR() + ", " + data.get(position).getAreaAR();
                        country += (data.get(position).getBlock().length() > 0 ? ", " + act.getString(R.string.Block) + " " + data.get(position).getBlock() : "");
                        country += (data.get(position).getStreet().length() > 0 ? ", " + act.getString(R.string.Street) + " " + data.get(position).getStreet() : "");
                        country += (data.get(position).getBuilding().length() > 0 ? ", " + act.getString(R.string.BuildingHouse) + " " + data.get(position).getBuilding() : "");
                        country += (data.get(position).getHouse().length() > 0 ? ", " + act.getString(R.string.Avenue) + " " + data.get(position).getHouse() : "");
                        country += (data.get(position).getFloor().length() > 0 ? ", " + act.getString(R.string.Floor) + " " + data.get(position).getFloor() : "");
                        country += (data.get(position).getApartment().length() > 0 ? ", " + act.getString(R.string.Apartment) + " " + data.get(position).getApartment() : "");

                        holder.country.setText(country);
                        holder.city.setText(data.get(position).getCityAR());
                        holder.area.setText(data.get(position).getAreaAR());
                    }



                    // A new listener is set on each bind and replaces the one left from the row's
                    // earlier position; it captures the final position and holder.
                    holder.def.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a star that is already the default sends no request.
                            if(!data.get(position).isDefault()) {
                                RequestParameters reqParams = new RequestParameters();
                                reqParams.setParams("addId", data.get(position).getId());
                                reqParams.setParams("userId", sessionManager.getUserCode());

                                // Whatever reqParams.getParams() returns is appended right after
                                // the path, and StringRequest with no method argument sends a GET.
                                String url = LantelixConstant.BASE_URL + "/SetAddressDefault" + reqParams.getParams();

                                StringRequest strReq = new StringRequest(url,
                                        new Response.Listener<String>() {

                                            @Override
                                            public void onResponse(String response) {
                                                if (response != null) {
                                                    // The reply is read as an integer; any value above
                                                    // zero counts as success.
                                                    if (Integer.valueOf(response) > 0) {
                                                        holder.def.setImageResource(R.drawable.rate_on);

                                                        // Clearing every flag before setting this one leaves
                                                        // exactly one default in the local list, matching
                                                        // the server.
                                                        for(int i=0;i<data.size();i++){
                                                            data.get(i).setIsDefault(false);
                                                        }
                                                        data.get(position).setIsDefault(true);

                                                        // Rebinding all rows turns the other stars to
                                                        // rate_off.
                                                        notifyDataSetChanged();
                                                    } else if (response.equals("-1")) {
                                                        Toast.makeText(act, act.getString(R.string.OperationFailed), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }
                                        }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // networkResponse is null when no HTTP reply arrived, as
                                        // on timeout or no connection, so that case is reported as
                                        // a connection problem.
                                        if (error.networkResponse != null) {
                                            switch (error.networkResponse.statusCode) {
                                                // A 200 status that still reaches the error listener
                                                // shows Volley's error message.
                                                case HttpURLConnection.HTTP_OK:
                                                    Toast.makeText(act, error.getMessage(), Toast.LENGTH_LONG).show();
                                                    break;
                                                case HttpURLConnection.HTTP_NOT_FOUND:
                                                    Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                                                    break;
                                                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                                    Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                                                    break;
                                                // Other status codes fail silently.
                                                default:
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                                // Caching is turned off so every tap reaches the server.
                                strReq.setShouldCache(false);
                                // 10 s first timeout and up to 2 retries. With the default
                                // multiplier of 1 each retry adds the current timeout, so the
                                // attempts wait 10 s, 20 s and 40 s.
                                strReq.setRetryPolicy(new DefaultRetryPolicy(1000 * 10, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                // The tag groups these requests so they can be cancelled together
                                // by tag.
                                strReq.setTag(TAG);
                                AppController.getInstance().addToRequestQueue(strReq, TAG);
                            }
                        }
                    });

                }

            }
            return vi;

        } catch (Exception e) {
            // Any failure while binding is logged with the exception message, and getView then
            // returns null in place of a row.
            Log.e(TAG + "  getView >> LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
            return null;
        }
    }

    /**
     * Caches each row's views; tv1 to tv6 only get the font here and no text.
     */
    class ViewHolder {
        TextView country, city, area, building, street, block, details, tv1, tv2, tv3, tv4, tv5, tv6, tv_add_address;
        ImageView def;
        LinearLayout linear_address;
    }
}
