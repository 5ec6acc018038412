/*
 * Adapts a list of plain strings for a list dialog, one text row per string, in a font chosen by
 * the current language. Each getView call inflates a new row and does not reuse convertView, so
 * the ViewHolder it sets as the tag is never read back here.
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
import android.widget.TextView;

import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;

import java.util.ArrayList;

public class StringListDialogAdapter extends BaseAdapter {
	/**
	 * List Adapter For List Dialog
	 */
	protected static final String TAG = StringListDialogAdapter.class.getSimpleName();
	FragmentActivity act;
	ArrayList<String> data;
	private LayoutInflater inflater = null;
	int[] XY;
	int pW, pH;
	SessionManager sessionManager;
	LanguageSeassionManager languageSeassionManager;
	public static Typeface tf;
	public static String typeFace;

	public StringListDialogAdapter(FragmentActivity act,
								   ArrayList<String> data) {
		this.act = act;
		this.data = data;
		// The screen size returned by GlobalFunctions.getScreenWidthAndHeight is kept in XY.
		XY = GlobalFunctions.getScreenWidthAndHeight(act);

		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sessionManager = new SessionManager(act);
		languageSeassionManager = new LanguageSeassionManager(act);

		// Same font choice as the address adapter: an exact "en" loads verdana and anything else
		// loads the other asset. The result goes into static fields shared across instances.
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
		return position;
	}

	class ViewHolder {
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi;
		try {
			vi = inflater.inflate(R.layout.list_dl_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) vi.findViewById(R.id.tv_dl_lst_item);
			viewHolder.name.setTypeface(tf);
			vi.setTag(viewHolder);
			// A null entry keeps the text that the row layout was inflated with.
			if (getItem(position) != null) {
				viewHolder.name.setText(data.get(position));
			}
		} catch (Exception e) {
			// Any failure is logged, and the method returns null in place of a row.
			Log.e(TAG + "  getView >> LineNumber: "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
			return null;
		}
		return vi;
	}
}
