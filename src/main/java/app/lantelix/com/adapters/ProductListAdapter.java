/*
 * Binds a flat list of products to a RecyclerView as rows of two cells, where row n draws items 2n
 * and 2n+1, so getItemCount halves the list size and rounds up. Each bind picks the row's shape
 * from the left item's id: either a full-width ad image, or a left and right product cell, each
 * with a localized title, a promo badge and a photo loaded by Picasso. Tapping a product cell
 * serializes the item tagged on that cell with Gson and passes it to ContentActivity to open the
 * details screen. Tapping an ad opens its photo string as a URI. The adapter keeps the caller's
 * list by reference, so changes to that list show on the next bind.
 */
package app.lantelix.com.adapters;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetProducts;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    /**
     * Activity used for resources, Picasso requests, and starting the ad's view intent.
     */
    FragmentActivity act;
    SessionManager sessionManager;
    LanguageSeassionManager languageSeassionManager;
    private ArrayList<GetProducts> itemsData;
    /**
     * Image size in pixels, seeded by the constructor and then overwritten on each bind with the
     * bitmap size of the placeholder drawable for the cell being filled.
     */
    int imgW, imgH;
    /**
     * Display mode. When it equals "MyAd", ignoring case, ad rows hide the ad image as well as
     * both product cells, so the row shows nothing.
     */
    String type;

    /**
     * Keeps the list by reference and builds the language and session helpers from the activity.
     * The height and width arguments seed imgH and imgW.
     */
    public ProductListAdapter(FragmentActivity context,
                              ArrayList<GetProducts> itemsData, int height, int width, String showTypeMyAdProValue) {
        this.type = showTypeMyAdProValue;
        this.act = context;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
        imgW = width;
        imgH = height;
    }

    /**
     * Every row uses the same product_row layout, which holds both product cells and the ad image;
     * the bind step decides which of these parts are visible.
     */
    @Override
    public ProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_row, null);

        ProductListAdapter.ViewHolder viewHolder = new ProductListAdapter.ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Log.d("main_postition", position + "");
        // Each row shows two items side by side; an id of "-1" marks a full-width ad row
        final int finalPosition = position * 2;
        // finalId stays empty for a null left item, so a null item never takes the ad branch.
        String finalId = "";
        if (itemsData.get(finalPosition) != null)
            finalId = itemsData.get(finalPosition).getId();
        Log.d("finalPosition--0001==", finalPosition + "-" + finalId);
        // Ad row. For example, with items [A, B, X(-1), C], row 1 binds index 2, which is X, and
        // hides both cells, so this row does not draw C at index 3.
        if (finalId.equalsIgnoreCase("-1")) {
            Log.d("single_line", "i m inside single line");
            if (type.equalsIgnoreCase("MyAd"))
                viewHolder.img_ad.setVisibility(View.GONE);
            else
                viewHolder.img_ad.setVisibility(View.VISIBLE);
            viewHolder.relative_left.setVisibility(View.GONE);
            viewHolder.relative_right.setVisibility(View.GONE);
            if (itemsData.get(finalPosition) != null) {
                // The ad view takes the pixel size of the ad placeholder bitmap, so the ad row's
                // size follows that drawable.
                imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.ad)).getBitmap().getWidth();
                imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.ad)).getBitmap().getHeight();
                viewHolder.img_ad.getLayoutParams().width = imgW;
                viewHolder.img_ad.getLayoutParams().height = imgH;

                Log.d("getDetails", itemsData.get(finalPosition).getPhoto());
                // A non-empty photo is loaded with the ad drawable as both placeholder and error
                // image, and fit() with centerCrop() scales it into the sized view.
                if (itemsData.get(finalPosition).getPhoto().length() > 0) {
                    Picasso.with(act).load(itemsData.get(finalPosition).getPhoto()).placeholder(R.drawable.ad).error(R.drawable.ad).fit()
                            .centerCrop().into(viewHolder.img_ad);
                } else {
                    // Cancelling first stops a load still pending for an earlier item on this
                    // recycled view from replacing the default image later.
                    Picasso.with(act).cancelRequest(viewHolder.img_ad);
                    viewHolder.img_ad.setImageResource(R.drawable.ad);
                }

                // The listener reads the list by index when tapped, so it sees the list contents
                // at that moment. An empty photo makes the tap do nothing; otherwise the photo
                // string is opened with ACTION_VIEW.
                viewHolder.img_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemsData.get(finalPosition).getPhoto().length() == 0)
                            return;
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(itemsData.get(finalPosition).getPhoto()));
                        act.startActivity(intent);
                    }
                });
            }
        } else {
            // A null left item leaves its cell hidden, not showing a recycled row's product.
            viewHolder.relative_left.setVisibility(itemsData.get(finalPosition) != null ? View.VISIBLE : View.GONE);
            // The right cell is shown here and hidden again further down when there is no usable
            // right item.
            viewHolder.relative_right.setVisibility(View.VISIBLE);
            viewHolder.img_ad.setVisibility(View.GONE);
            if (itemsData.get(finalPosition) != null) {
                // The item is stored as the view's tag, so the listener serializes whatever item
                // this cell holds when it is tapped, even after the row has been rebound.
                viewHolder.relative_left.setTag(itemsData.get(finalPosition));

                viewHolder.relative_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item reaches the details screen as a JSON string under the key
                        // "GetProducts", through a static method on ContentActivity.
                        Gson gson = new Gson();
                        Bundle b = new Bundle();
                        b.putString("GetProducts",
                                gson.toJson(viewHolder.relative_left
                                        .getTag()));
                        ContentActivity
                                .openProductDetailsFragmentFadeIn(b);
                    }
                });

                // Any language value other than "en" (ignoring case) shows the AR title.
                if (languageSeassionManager.getLang().equalsIgnoreCase("en"))
                    viewHolder.tv_title.setText(itemsData.get(finalPosition).getTitleEN());
                else viewHolder.tv_title.setText(itemsData.get(finalPosition).getTitleAR());

                // The promo flag is a string, and only "true", in any letter case, shows the offer
                // badge.
                if (itemsData.get(finalPosition).getHasPromo().equalsIgnoreCase("true")) {
                    Log.d("getHasPromo 0", "true " + itemsData.get(finalPosition).getId());
                    viewHolder.img_offer.setVisibility(View.VISIBLE);
                } else {
                    Log.d("getHasPromo 0", "false " + itemsData.get(finalPosition).getId());
                    viewHolder.img_offer.setVisibility(View.GONE);
                }
                // Product images are sized to the no-image thumbnail bitmap, so the photo, the
                // placeholder and the fallback all fill the same box.
                imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
                imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();
                viewHolder.img_product.getLayoutParams().width = imgW;
                viewHolder.img_product.getLayoutParams().height = imgH;
                if (itemsData.get(finalPosition).getPhoto().length() > 0) {
                    Picasso.with(act).load(itemsData.get(finalPosition).getPhoto()).placeholder(R.drawable.cat_prod_thumb_no_img).error(R.drawable.cat_prod_thumb_no_img).fit()
                            .centerCrop().into(viewHolder.img_product);
                } else {
                    Picasso.with(act).cancelRequest(viewHolder.img_product);
                    viewHolder.img_product.setImageResource(R.drawable.cat_prod_thumb_no_img);
                }
            }

            // Right item index. For example, row 2 pairs indices 4 and 5; with five items, index 5
            // equals the size, so the right cell is hidden.
            final int finalPosition1 = position * 2 + 1;
            // With an odd item count the last row has no right item, and that cell is hidden, as
            // is the cell of a null right item.
            if (finalPosition1 < itemsData.size() && itemsData.get(finalPosition1) != null) {
                finalId = itemsData.get(finalPosition1).getId();
                Log.d("finalPosition--0002==", finalPosition1 + "-" + finalId);
                // A right item whose id is "-2" keeps its cell hidden, leaving only the left cell
                // visible.
                if (finalId.equalsIgnoreCase("-2")) {
                    viewHolder.relative_right.setVisibility(View.GONE);
                } else {
                    if (itemsData.get(finalPosition1) != null) {

                        // The right cell follows the same tag, listener, title, badge and image
                        // steps as the left cell, using its own views.
                        viewHolder.relative_right.setTag(itemsData.get(finalPosition1));

                        viewHolder.relative_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Gson gson = new Gson();
                                Bundle b = new Bundle();
                                b.putString("GetProducts",
                                        gson.toJson(viewHolder.relative_right.getTag()));
                                ContentActivity
                                        .openProductDetailsFragmentFadeIn(b);
                            }
                        });

                        if (languageSeassionManager.getLang().equalsIgnoreCase("en"))
                            viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getTitleEN());
                        else viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getTitleAR());

                        Log.d("getHasPromo", itemsData.get(finalPosition1).getHasPromo());
                        if (itemsData.get(finalPosition1).getHasPromo().equalsIgnoreCase("true")) {
                            Log.d("getHasPromo", "true " + itemsData.get(finalPosition1).getId());
                            viewHolder.img_offer1.setVisibility(View.VISIBLE);
                        } else {
                            Log.d("getHasPromo", "false " + itemsData.get(finalPosition1).getId());
                            viewHolder.img_offer1.setVisibility(View.GONE);
                        }
                        imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
                        imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();
                        viewHolder.img_product1.getLayoutParams().width = imgW;
                        viewHolder.img_product1.getLayoutParams().height = imgH;
                        if (itemsData.get(finalPosition1).getPhoto().length() > 0) {
                            Picasso.with(act).load(itemsData.get(finalPosition1).getPhoto()).placeholder(R.drawable.cat_prod_thumb_no_img).error(R.drawable.cat_prod_thumb_no_img).fit()
                                    .centerCrop().into(viewHolder.img_product1);
                        } else {
                            Picasso.with(act).cancelRequest(viewHolder.img_product1);
                            viewHolder.img_product1.setImageResource(R.drawable.cat_prod_thumb_no_img);
                        }

                    }
                }
            } else {
                viewHolder.relative_right.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {

        int returnRow;
        // Rows are half the list size, rounded up: 4 items give 2 rows, 5 items give 3, and an
        // empty list gives 0.
        if (itemsData.size() % 2 == 0)
            returnRow = itemsData.size() / 2;
        else
            returnRow = itemsData.size() / 2 + 1;

        return returnRow;
    }

    /**
     * Looks up both product cells and the ad image once for each inflated row, and applies
     * ContentActivity's shared typeface to both titles.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_offer1, img_offer, img_product, img_product1, img_ad;
        TextView tv_title, tv_title1;
        RelativeLayout relative_left, relative_right;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            img_offer1 = (ImageView) itemLayoutView.findViewById(R.id.img_offer1);
            img_offer = (ImageView) itemLayoutView.findViewById(R.id.img_offer);
            img_product = (ImageView) itemLayoutView.findViewById(R.id.img_product);
            img_product1 = (ImageView) itemLayoutView.findViewById(R.id.img_product1);

            img_ad = (ImageView) itemLayoutView.findViewById(R.id.img_ad);

            tv_title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            tv_title1 = (TextView) itemLayoutView.findViewById(R.id.tv_title1);

            relative_left = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_left);
            relative_right = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_right);

            tv_title.setTypeface(ContentActivity.tf);
            tv_title1.setTypeface(ContentActivity.tf);
        }
    }
}
