/*
 * Supplies list rows for an order's product properties. It reuses the line-item row layout but
 * hides its photo, name, price and quantity, so only the tv1 text remains, showing "name : value"
 * in English or Arabic. The constructor selects the font by stored language and measures the
 * placeholder bitmap, and getView applies both to every row. As in the line-item adapter, the
 * typeface lives in static fields that each new instance overwrites.
 */
package app.lantelix.com.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lantelix.com.R;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Order;

import java.util.ArrayList;

public class OrderProductDetailsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	public static String typeFace;
	public static Typeface tf;

	LanguageSeassionManager languageSeassionManager;
	SessionManager sessionManager;
	ArrayList<Order.DynamicValues> data;
	protected static final String TAG = OrderProductDetailsAdapter.class.getSimpleName();
	String currencySymbol;
	FragmentActivity act;
    private final int placeholderHeight;
    private final int placeholderWidth;

	public OrderProductDetailsAdapter(FragmentActivity a, ArrayList<Order.DynamicValues> data, String currencySymbol) {
		this.currencySymbol=currencySymbol;
		act = a;
		this.data = data;
		languageSeassionManager = new LanguageSeassionManager(act);
		sessionManager = new SessionManager(act);
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the exact value "en" selects Verdana; all other values load the Arabic font.
		if (languageSeassionManager.getLang().equals("en")) {
			typeFace = "fonts/verdana.ttf";
			tf = Typeface.createFromAsset(act.getAssets(), typeFace);
		} else {
			typeFace = "fonts/GEDinarOne-Medium3.ttf";
			tf = Typeface.createFromAsset(act.getAssets(), typeFace);
		}

        // The image view is still sized to the placeholder bitmap even though getView hides it.
        // The cast requires the drawable to be a bitmap resource.
        placeholderHeight = ((BitmapDrawable) (act.getResources().getDrawable(R.drawable.order_details_no_iage)) ).getBitmap().getHeight();
        placeholderWidth = ((BitmapDrawable) (act.getResources().getDrawable(R.drawable.order_details_no_iage)) ).getBitmap().getWidth();

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row is inflated on every call, and the recycled view argument is not used.
	 */
	public View getView(final int position, View v, ViewGroup parent) {
		try {
			View vi = inflater.inflate(R.layout.order_details_item, null);
			final ViewHolder holder = new ViewHolder();
			holder.name = (TextView) vi.findViewById(R.id.tv_name);
			holder.qty = (TextView) vi.findViewById(R.id.tv_qty);
			holder.price = (TextView) vi.findViewById(R.id.tv_price);
			holder.image = (ImageView) vi.findViewById(R.id.img_product);
			holder.tv1 = (TextView) vi.findViewById(R.id.tv1);
			holder.image.getLayoutParams().width = placeholderWidth;
			holder.image.getLayoutParams().height = placeholderHeight;

			holder.tv1.setTypeface(tf);
			holder.name.setTypeface(tf);
			holder.qty.setTypeface(tf);
			holder.price.setTypeface(tf);

			vi.setTag(holder);
			
			if (getItem(position) != null) {
				// GONE takes these views out of layout entirely, so the row collapses to the
				// single property line.
				holder.image.setVisibility(View.GONE);
				holder.price.setVisibility(View.GONE);
				holder.name.setVisibility(View.GONE);
				holder.qty.setVisibility(View.GONE);
				holder.tv1.setVisibility(View.VISIBLE);

				if (languageSeassionManager.getLang().equals("en")) {
					// Built as name, space-colon-space, value: a property "Color" with value "Red"
					// shows "Color : Red". The Arabic branch uses the AR pair the same way.
					holder.tv1.setText(data.get(position).getPropertyNameEN()+" : "+data.get(position).getPropertyValueEN());
				} else {
					holder.tv1.setText(data.get(position).getPropertyNameAR()+" : "+data.get(position).getPropertyValueAR());
				}
			}
			return vi;
		} catch (Exception e) {
			Log.e(TAG + "  getView >> LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
		}
		return null;
	}

	class ViewHolder {

		TextView name, qty, price, tv1;
		ImageView image;
	}
}
