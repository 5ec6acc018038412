/*
 * Lists saved addresses through a BaseAdapter, one row per Address, and reuses rows through a
 * ViewHolder stored as the view's tag. Each row shows one comma-separated address string in the
 * current language. The selected row is shown in bold red over a white background. The constructor
 * also chooses a font asset by language and stores it in static fields shared by every instance.
 */
package app.lantelix.com.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Address;

import java.util.ArrayList;

public class SelectAddressAdapter extends BaseAdapter {
	/**
	 * List Adapter For Address List
	 */
	protected static final String TAG = SelectAddressAdapter.class.getSimpleName();

	FragmentActivity act;
	ArrayList<Address> data;
	private LayoutInflater inflater = null;
	SessionManager sessionManager;
	/**
	 * Index of the highlighted row. A value of -1 means there is no explicit choice, and rows
	 * whose address is marked default are highlighted instead.
	 */
	int selectedPosition = 0;

	LanguageSeassionManager languageSeassionManager;
	/**
	 * These are static, so each construction replaces the font and asset path for every instance
	 * and every reader of the class.
	 */
	public static Typeface tf;
	public static String typeFace;

	public SelectAddressAdapter(FragmentActivity act, ArrayList<Address> data,
			int selectedPosition) {
		this.act = act;
		this.data = data;
		this.selectedPosition = selectedPosition;
		languageSeassionManager = new LanguageSeassionManager(act);
		sessionManager = new SessionManager(act);

		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only an exact, case-sensitive "en" loads verdana; any other language value loads the
		// other asset.
		if(languageSeassionManager.getLang().equals("en")) {
			typeFace = "fonts/verdana.ttf";
			tf = Typeface.createFromAsset(act.getAssets(), typeFace);
		}
		else {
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
		// The id is simply the position, so ids do not follow an address when the list changes.
		return position;
	}

	class ViewHolder {
		TextView countryText;
		ImageView imageView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row is inflated; otherwise the holder stored in its tag
		// is reused.
		View vi = convertView;
		try {
			ViewHolder viewHolder;
			if (vi == null) {
				vi = inflater.inflate(R.layout.select_address_row, null);
				viewHolder = new ViewHolder();
				viewHolder.countryText = (TextView) vi
						.findViewById(R.id.tv_country);
				viewHolder.imageView = (ImageView) vi.findViewById(R.id.img_bg);

				// Centering is set once at inflate time and stays in place when the row is reused.
				viewHolder.countryText.setGravity(Gravity.CENTER);
				vi.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) vi.getTag();
			}

			if (getItem(position) != null) {
				// With no explicit selection, the default address is highlighted. A recycled row
				// starts from the plain look.
				viewHolder.countryText.setTextColor(Color.parseColor("#212121"));
				viewHolder.imageView.setImageDrawable(null);
				if(selectedPosition == -1) {
				if(data.get(position).isDefault()) {
					viewHolder.countryText.setTypeface(ContentActivity.tf, Typeface.BOLD);
					viewHolder.countryText.setTextColor(Color.parseColor("#CB1C19"));
					viewHolder.imageView.setImageResource(R.drawable.list_white_bg);
				}
				else {
					viewHolder.countryText.setTypeface(ContentActivity.tf);
				}
				}
				else if(selectedPosition == position) {
					viewHolder.countryText.setTypeface(ContentActivity.tf, Typeface.BOLD);
					viewHolder.countryText.setTextColor(Color.parseColor("#CB1C19"));
					viewHolder.imageView.setImageResource(R.drawable.list_white_bg);
				}
				else {
					viewHolder.countryText.setTypeface(ContentActivity.tf);
				}

				// Parts are joined with ", ", and each numbered part starts with its label from
				// string resources, such as the Block label, a space and the block value. The two
				// branches differ only in using the EN or AR names for country, city and area.
				if(languageSeassionManager.getLang().equals("en")) {
					viewHolder.countryText.setText(
											data.get(position).getCountryEN() + ", "
											+ data.get(position).getCityEN() + ", "
											+ data.get(position).getAreaEN() + ", "
											+ act.getString(R.string.Block) + " "
											+ data.get(position).getBlock() + ", "
											+ act.getString(R.string.Street) + " "
											+ data.get(position).getStreet() + ", "
											+ act.getString(R.string.Building) + " "
											+ data.get(position).getBuilding() + ", "
											+ act.getString(R.string.House) + " "
											+ data.get(position).getHouse() + ", "
											+ act.getString(R.string.Floor) + " "
											+ data.get(position).getFloor() + ", "
											+ act.getString(R.string.Apartment) + " "
											+ data.get(position).getApartment()
					);
				}
				else {
					viewHolder.countryText.setText(
											data.get(position).getCountryAR() + ", "
											+ data.get(position).getCityAR() + ", "
											+ data.get(position).getAreaAR() + ", "
											+ act.getString(R.string.Block) + " "
											+ data.get(position).getBlock() + ", "
											+ act.getString(R.string.Street) + " "
											+ data.get(position).getStreet() + ", "
											+ act.getString(R.string.Building) + " "
											+ data.get(position).getBuilding() + ", "
											+ act.getString(R.string.House) + " "
											+ data.get(position).getHouse() + ", "
											+ act.getString(R.string.Floor) + " "
											+ data.get(position).getFloor() + ", "
											+ act.getString(R.string.Apartment) + " "
											+ data.get(position).getApartment()
					);
				}
			}
		} catch (Exception e) {
			// Any exception while building the row is logged with a line number taken from the
			// current stack trace, and the method then returns null in place of a view.
			Log.e(TAG + "  getView >> LineNumber: "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber(), e.getMessage());
			return null;
		}

		return vi;
	}
}
