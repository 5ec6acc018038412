/*
 * Shows cart lines in a ListView-style BaseAdapter, reusing inflated rows through a ViewHolder
 * stored as each row's tag. For each line, getView builds a text block listing the chosen product
 * properties and picks the English or Arabic title and currency symbol from the stored language.
 * The price comes from the first product feature, and the image is loaded with Picasso. Tapping
 * delete calls the static CartFragment.deleteProduct with the row's position and then refreshes
 * the list. Any exception while building a row is logged with the calling line number, and null is
 * returned for that row.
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
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.CartFragment;
import app.lantelix.com.model.Cart;
import app.lantelix.com.model.GetProductProperties;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {
    public static Typeface tf;
    public static String typeFace;
    // Debugging
    protected static final String TAG = CartAdapter.class.getSimpleName();
    private ArrayList<Cart> items;
    private LayoutInflater inflater = null;
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;
    /**
     * The rows come from this list: getCount, getItem and getView all index it by position.
     */
    ArrayList<Cart> data;

    public CartAdapter(FragmentActivity act, ArrayList<Cart> data) {
        this.act = act;
        this.data = data;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
        // The inflater is fetched once from the activity's system service and reused for every new
        // row.
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after a delete the same id can point to a different cart line.
        return position;
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    /**
     * Caches the lookups of one row's child views. It is attached with setTag so a reused row
     * skips findViewById.
     */
    class ViewHolder {
        ImageView img_delete, img_product;
        TextView tv_product_price, tv_name, tv_qty, tv_product_options;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {

        try {
            final ViewHolder holder;
            // A null vi means the list has no row to recycle: a new one is inflated, given its
            // holder and fonts, and tagged. Otherwise the existing holder is read back from the
            // tag.
            if (vi == null) {
                vi = inflater.inflate(R.layout.cart_list_row, null);
                holder = new ViewHolder();

                holder.img_product = ((ImageView) vi.findViewById(R.id.img_product));
                holder.img_delete = ((ImageView) vi.findViewById(R.id.img_delete));
                holder.tv_name = ((TextView) vi.findViewById(R.id.tv_name));
                holder.tv_qty = ((TextView) vi.findViewById(R.id.tv_qty));
                holder.tv_product_options = ((TextView) vi.findViewById(R.id.tv_product_options));
                holder.tv_qty.setTypeface(ContentActivity.tf);
                holder.tv_product_options.setTypeface(ContentActivity.tf);
                holder.tv_name.setTypeface(ContentActivity.tf);
                holder.tv_product_price = ((TextView) vi.findViewById(R.id.tv_product_price));
                holder.tv_product_price.setTypeface(ContentActivity.tf);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            if (getItem(position) != null) {
                // Stays empty when the line has no properties. Otherwise it starts with the
                // specifications label, and each property with a value adds a blank line followed
                // by "name: value".
                String option = "";
                if (data.get(position).getProductPropertiesArrayList() != null && data.get(position).getProductPropertiesArrayList().size() > 0) {
                    option = act.getString(R.string.SpecificationsLabel);

                    // Property type ids are compared as strings. Ids 1 and 2 append the typed text
                    // value, ids 3, 4 and 5 append the selected choices, and any other id adds
                    // nothing.
                    for (GetProductProperties productProperty : data.get(position).getProductPropertiesArrayList()) {
                        // types 1 and 2 carry a typed-in value
                        if (productProperty.getPropertyTypeId().equalsIgnoreCase("1")) {
                            // A null or empty typed value skips the property entirely, so its
                            // display name does not appear either.
                            if (productProperty.getTextInputValue() != null && productProperty.getTextInputValue().length() > 0) {
                                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                    option = option + "\n\n" + productProperty.getDisplayNameEN() + ": " + productProperty.getTextInputValue();
                                } else {
                                    option = option + "\n\n" + productProperty.getDisplayNameAR() + ": " + productProperty.getTextInputValue();
                                }
                            }
                        }
                        else if (productProperty.getPropertyTypeId().equalsIgnoreCase("2")) {
                            if (productProperty.getTextInputValue() != null && productProperty.getTextInputValue().length() > 0) {
                                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                    option = option + "\n\n" + productProperty.getDisplayNameEN() + ": " + productProperty.getTextInputValue();
                                } else {
                                    option = option + "\n\n" + productProperty.getDisplayNameAR() + ": " + productProperty.getTextInputValue();
                                }
                            }
                        }
                        // types 3, 4 and 5 list the selected choices
                        else if (productProperty.getPropertyTypeId().equalsIgnoreCase("3")) {
                            // Joins the names of selected choices with ", ". For example, selected
                            // choices Red and Blue give "Red, Blue", and no selected choice gives
                            // "", so the property is left out.
                            String selections = "";
                            for (GetProductProperties.Selections select : productProperty.getSelections()) {
                                if (select.isSelected()) {
                                    if (selections.length() > 0) {
                                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                            selections = selections + ", " + select.getNameEN();
                                        } else {
                                            selections = selections + ", " + select.getNameAR();
                                        }
                                    } else {
                                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                            selections = selections + select.getNameEN();
                                        } else {
                                            selections = selections + select.getNameAR();
                                        }
                                    }
                                }
                            }
                            // Only appends the property when at least one choice was selected.
                            if (selections.length() > 0) {
                                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                    option = option + "\n\n" + productProperty.getDisplayNameEN() + ": " + selections;
                                } else {
                                    option = option + "\n\n" + productProperty.getDisplayNameAR() + ": " + selections;
                                }
                            }
                        }
                        else if (productProperty.getPropertyTypeId().equalsIgnoreCase("4")) {
                            String selections = "";
                            for (GetProductProperties.Selections select : productProperty.getSelections()) {
                                if (select.isSelected()) {
                                    if (selections.length() > 0) {
                                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                            selections = selections + ", " + select.getNameEN();
                                        } else {
                                            selections = selections + ", " + select.getNameAR();
                                        }
                                    } else {
                                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                            selections = selections + select.getNameEN();
                                        } else {
                                            selections = selections + select.getNameAR();
                                        }
                                    }

                                }
                            }
                            if (selections.length() > 0) {
                                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                    option = option + "\n\n" + productProperty.getDisplayNameEN() + ": " + selections;
                                } else {
                                    option = option + "\n\n" + productProperty.getDisplayNameAR() + ": " + selections;
                                }
                            }
                        }
                        else if (productProperty.getPropertyTypeId().equalsIgnoreCase("5")) {
                            String selections = "";
                            for (GetProductProperties.Selections select : productProperty.getSelections()) {
                                if (select.isSelected()) {
                                    if (selections.length() > 0) {
                                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                            selections = selections + ", " + select.getNameEN();
                                        } else {
                                            selections = selections + ", " + select.getNameAR();
                                        }
                                    } else {
                                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                            selections = selections + select.getNameEN();
                                        } else {
                                            selections = selections + select.getNameAR();
                                        }
                                    }

                                }
                            }
                            if (selections.length() > 0) {
                                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                    option = option + "\n\n" + productProperty.getDisplayNameEN() + ": " + selections;
                                } else {
                                    option = option + "\n\n" + productProperty.getDisplayNameAR() + ": " + selections;
                                }
                            }
                        }
                    }

                }
                // Set on every bind, even to "", so a recycled row never shows the options of the
                // line it held before.
                holder.tv_product_options.setText(option);

                // The price text is only written when the line has at least one feature. When
                // there are none, the price view keeps whatever text the reused row already held.
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    if (data.get(position).getProductFeatures() != null && data.get(position).getProductFeatures().size() > 0) {
                        // Shows the first feature's final price followed by a space and the
                        // language's currency symbol; any other features in the list are ignored.
                        holder.tv_product_price.setText(data.get(position).getProductFeatures().get(0).getFinalPrice() + " " + data.get(position).getSymbolEN());
                    }
                    holder.tv_name.setText(data.get(position).getTitleEN());
                } else {
                    if (data.get(position).getProductFeatures() != null && data.get(position).getProductFeatures().size() > 0) {
                        holder.tv_product_price.setText(data.get(position).getProductFeatures().get(0).getFinalPrice() + " " + data.get(position).getSymbolAR());
                    }
                    holder.tv_name.setText(data.get(position).getTitleAR());
                }
                holder.tv_qty.setText(data.get(position).getQuantity());

                // Calls length() on getPhoto() directly, so the photo is expected to be non-null.
                // An empty photo cancels any pending load into this recycled view and shows the
                // default cart image.
                if (data.get(position).getPhoto().length() > 0) {
                    Picasso.with(act).load(data.get(position).getPhoto())
                            .placeholder(R.drawable.cart_product_img)
                            .error(R.drawable.cart_product_img)
                            .fit()
                            .centerCrop()
                            .into(holder.img_product);
                } else {
                    Picasso.with(act).cancelRequest(holder.img_product);
                    holder.img_product.setImageResource(R.drawable.cart_product_img);
                }

                holder.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this row was bound. notifyDataSetChanged
                        // then rebinds every visible row, which refreshes the positions the other
                        // rows captured.
                        CartFragment.deleteProduct(position);
                        notifyDataSetChanged();
                    }
                });

                holder.tv_qty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            return vi;
        } catch (Exception e) {
            // Element 2 of the current thread's stack trace is read for a line number, which is
            // put into the log tag; e.getMessage() may be null for some exceptions.
            Log.e(TAG + "  getView >> LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        // Only reached after a caught exception, so the list receives a null view for that
        // position.
        return null;
    }

}
