/*
 * Supplies list rows for an order's line items, and each row shows a product photo loaded with
 * Picasso, the product name, the price followed by a currency symbol, and a feature text. English
 * or Arabic fields are chosen by the language stored in LanguageSeassionManager. The constructor
 * picks the font and measures the placeholder image once, and getView then applies both to every
 * row it inflates. The typeface sits in static fields, so each new adapter replaces the font that
 * rows built later by any instance receive.
 */
package app.lantelix.com.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderDetailsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	public static String typeFace;
	public static Typeface tf;

	LanguageSeassionManager languageSeassionManager;
	SessionManager sessionManager;
	ArrayList<Order.OrderDetails> data;
	protected static final String TAG = OrderDetailsAdapter.class.getSimpleName();
	String currencySymbol;
	FragmentActivity act;
    private final int placeholderHeight;
    private final int placeholderWidth;

	public OrderDetailsAdapter(FragmentActivity a, ArrayList<Order.OrderDetails> data, String currencySymbol) {
		this.currencySymbol=currencySymbol;
		act = a;
		this.data = data;
		languageSeassionManager = new LanguageSeassionManager(act);
		sessionManager = new SessionManager(act);
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the exact string "en" picks Verdana; every other value, even "EN", falls through to
		// the Arabic font file.
		if (languageSeassionManager.getLang().equals("en")) {
			typeFace = "fonts/verdana.ttf";
			tf = Typeface.createFromAsset(act.getAssets(), typeFace);
		} else {
			typeFace = "fonts/GEDinarOne-Medium3.ttf";
			tf = Typeface.createFromAsset(act.getAssets(), typeFace);
		}

        // The placeholder's bitmap size in pixels is read once here and later forced onto each
        // row's image view, so a photo fitted by Picasso fills the same box as the placeholder.
        // The cast requires this drawable to be a bitmap resource, and the drawable is fetched
        // twice, once per dimension.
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
	 * Each call inflates a new row and does not use the recycled view passed in, so the holder
	 * stored as the tag is attached but not reused here.
	 */
	public View getView(final int position, View v, ViewGroup parent) {
		View vi = inflater.inflate(R.layout.order_details_item, null);
		try {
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

                // The placeholder and error drawables are the same, so a missing or failed photo
                // looks like one still loading. An empty path is loaded as no path, which shows the
                // placeholder, as Picasso refuses an empty one.
                Picasso.with(act)
                        .load(TextUtils.isEmpty(data.get(position).getPhoto()) ? null : data.get(position).getPhoto())
                        .fit()
                        .error(R.drawable.order_details_no_iage)
                        .placeholder(R.drawable.order_details_no_iage)
                        .into(holder.image);

				// Quantity text is set, but the view is hidden just below, so the row shows the
				// feature line in tv1 in its place.
				holder.qty.setText(data.get(position).getQuantity());

				holder.qty.setVisibility(View.GONE);
				holder.tv1.setVisibility(View.VISIBLE);
				if (languageSeassionManager.getLang().equals("en")) {
					holder.name.setText(data.get(position).getProductEN());
					// Price and symbol are joined by two spaces: price 10 with symbol "X" gives
					// "10  X". Both language branches build it the same way.
					holder.price.setText(data.get(position).getPrice() + "  " + currencySymbol);
					holder.tv1.setText(data.get(position).getFeatureEN());

				} else {

					holder.name.setText(data.get(position).getProductAR());
					holder.price.setText(data.get(position).getPrice() + "  "+currencySymbol);
					holder.tv1.setText(data.get(position).getFeatureAR());

				}
			}
			return vi;
		} catch (Exception e) {
			// Any failure while building the row is logged with its message, and the method then
			// returns the row as far as it was built.
			Log.e(TAG + "  getView >> LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
		}
		return vi;
	}

	class ViewHolder {

		TextView name, qty, price, tv1;
		ImageView image;
	}
}
