/*
 * Shows a flat product list two entries per RecyclerView row, so the row count is half the list
 * size rounded up. Each bound row reads the entry at twice its position, and that entry's id picks
 * the row's shape. The ids "-11", "-22" and "-33" give a title-only row, "-1" gives a full-width
 * banner image, and any other id gives a two-cell product row. In a product row the right cell
 * comes from the next entry and is hidden when that entry is past the end or has id "-2". Tapping
 * a product cell turns the product into a Gson JSON string and hands it to
 * ContentActivity.openProductDetailsFragmentFadeIn. Titles come from the English or Arabic field
 * according to the language stored in LanguageSeassionManager.
 */
package app.lantelix.com.adapters;

import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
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

/**
 * Every row inflates the same layout, and each bind sets the visibility of the header, banner and
 * both cells, so a recycled row never keeps the shape of its previous item.
 */
public class BestSellerProductListAdapter extends RecyclerView.Adapter<BestSellerProductListAdapter.ViewHolder> {

    /**
     * Read two entries per row, at 2*position and 2*position+1. Entries may be null, and each read
     * is guarded by a null check.
     */
    private ArrayList<GetProducts> itemsData;
    FragmentActivity act;
    /**
     * The constructor stores the screen size here, but binding a banner or product row overwrites
     * both fields with the pixel size of a drawable bitmap. After the first such bind they hold
     * the size of the most recently used placeholder, not the screen.
     */
    int imgW;
    int imgH;
    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;
    /**
     * Compared case-insensitively with "MyAd" when a banner row is bound; a match keeps the banner
     * image hidden.
     */
    String type;

    // Provide a suitable constructor (depends on the kind of dataset)
    public BestSellerProductListAdapter(FragmentActivity act, ArrayList<GetProducts> itemsData, int screenHeight, int screenWidth,String type) {
        this.type=type;
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
        this.imgW = screenWidth;
        this.imgH = screenHeight;
    }

    /**
     * Holds the views of both product cells, the banner image and the header title, because any
     * row may take any of the shapes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_offer1, img_offer,img_product, img_product1,img_ad;
        TextView tv_title, tv_title1,tv_main_title;
        RelativeLayout relative_left, relative_right;
        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemLayoutView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemLayoutView);
            tv_main_title = (TextView) itemLayoutView.findViewById(R.id.tv_main_title);
            img_offer1 = (ImageView) itemLayoutView.findViewById(R.id.img_offer1);
            img_offer = (ImageView) itemLayoutView.findViewById(R.id.img_offer);
            img_product = (ImageView) itemLayoutView.findViewById(R.id.img_product);
            img_product1 = (ImageView) itemLayoutView.findViewById(R.id.img_product1);
            img_ad = (ImageView) itemLayoutView.findViewById(R.id.img_ad);
            tv_title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            tv_title1 = (TextView) itemLayoutView.findViewById(R.id.tv_title1);
            relative_left=(RelativeLayout) itemLayoutView.findViewById(R.id.relative_left);
            relative_right = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_right);
            // Reads the static ContentActivity.tf when each holder is built, so that typeface has
            // to be set before the first row is created; the header title also gets bold style.
            tv_title.setTypeface(ContentActivity.tf);
            tv_title1.setTypeface(ContentActivity.tf);
            tv_main_title.setTypeface(ContentActivity.tf, Typeface.BOLD);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BestSellerProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_row, null);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        // Only one view type exists, so the layout manager may reuse any holder for any row, and
        // onBindViewHolder has to set every view it shows or hides.
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Log.d("main_postition", position + "");
        String finalId = "";
        // Maps a row to its left entry. For example, row 3 reads entry 6 on the left and entry 7
        // on the right.
        final int finalPosition = position * 2;
        // A null entry leaves finalId as "", which matches none of the marker ids below, so the
        // row takes the product branch with both cells visible.
        if (itemsData.get(finalPosition) != null) {
            finalId = itemsData.get(finalPosition).getId();
        }
        Log.d("finalPosition--0001==", finalPosition + "-" + finalId);

        // A title-only row: the banner and both cells are hidden and only tv_main_title shows,
        // with the best-sellers label and a bottom margin of 10.
        if (finalId.equalsIgnoreCase("-11")) {
            Log.d("single_line", "1 -- > i m inside single line");
            viewHolder.img_ad.setVisibility(View.GONE);
            viewHolder.relative_left.setVisibility(View.GONE);
            viewHolder.relative_right.setVisibility(View.GONE);
            viewHolder.tv_main_title.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 10);
            viewHolder.tv_main_title.setText(act.getString(R.string.BESTSELLERS));
            viewHolder.tv_main_title.setLayoutParams(params);

            if (itemsData.get(finalPosition) != null) {

            }
        } else if (finalId.equalsIgnoreCase("-22")) {
            Log.d("single_line", "2 -- > i m inside single line");
            viewHolder.img_ad.setVisibility(View.GONE);
            viewHolder.relative_left.setVisibility(View.GONE);
            viewHolder.relative_right.setVisibility(View.GONE);
            viewHolder.tv_main_title.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Same title-only shape as above but with the "all" label and a top margin of 90,
            // which adds space above this title that the first title row does not get.
            params.setMargins(0, 90, 0, 10);
            viewHolder.tv_main_title.setText(act.getString(R.string.ALLLabel));
            viewHolder.tv_main_title.setLayoutParams(params);

            if (itemsData.get(finalPosition) != null) {

            }
        } else if (finalId.equalsIgnoreCase("-33")) {
            Log.d("single_line", "2 -- > i m inside single line");
            viewHolder.img_ad.setVisibility(View.GONE);
            viewHolder.relative_left.setVisibility(View.GONE);
            viewHolder.relative_right.setVisibility(View.GONE);
            viewHolder.tv_main_title.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 90, 0, 10);
            // The third title variant uses the promotions label and the same 90 top margin.
            viewHolder.tv_main_title.setText(act.getString(R.string.PromotionsLabel));
            viewHolder.tv_main_title.setLayoutParams(params);

            if (itemsData.get(finalPosition) != null) {

            }
        } else if (finalId.equalsIgnoreCase("-1")) {
            Log.d("single_line", "3 -- >  m inside single line");
            // A banner row: the image is hidden when type is "MyAd" and shown for every other
            // type.
            if(type.equalsIgnoreCase("MyAd"))
            {
            viewHolder.img_ad.setVisibility(View.GONE);
            }
            else {
                viewHolder.img_ad.setVisibility(View.VISIBLE);
            }
            viewHolder.relative_left.setVisibility(View.GONE);
            viewHolder.relative_right.setVisibility(View.GONE);
            viewHolder.tv_main_title.setVisibility(View.GONE);

            if (itemsData.get(finalPosition) != null) {
                // Sizes the banner view to the pixel size of the ad placeholder bitmap before
                // Picasso loads into it. This overwrites the adapter-wide imgW and imgH.
                imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.ad)).getBitmap().getWidth();
                imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.ad)).getBitmap().getHeight();
                viewHolder.img_ad.getLayoutParams().width = imgW;
                viewHolder.img_ad.getLayoutParams().height = imgH;

                // Reads getPhoto() without a null check, as do the length checks that follow, so a
                // banner entry is expected to carry a non-null photo string.
                Log.d("getDetails", itemsData.get(finalPosition).getPhoto());
                // Picasso's fit() resizes to the view's bounds and centerCrop() fills them. The ad
                // drawable shows while the image loads and when loading fails.
                if (itemsData.get(finalPosition).getPhoto().length() > 0) {
                    Picasso.with(act).load(itemsData.get(finalPosition).getPhoto())
                            .placeholder(R.drawable.ad)
                            .error(R.drawable.ad)
                            .fit()
                            .centerCrop()
                            .into(viewHolder.img_ad);
                } else {
                    // With no photo, any request still pending for this recycled view is
                    // cancelled, so an image from its previous row cannot land on it later.
                    Picasso.with(act).cancelRequest(viewHolder.img_ad);
                    viewHolder.img_ad.setImageResource(R.drawable.ad);
                }

                // The listener reads the entry again at click time, using the finalPosition
                // captured for this bind.
                viewHolder.img_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the banner opens the photo URL itself with ACTION_VIEW; an empty
                        // one opens nothing.
                        if (itemsData.get(finalPosition).getPhoto().length() > 0)
                            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemsData.get(finalPosition).getPhoto())));
                    }
                });
            }
        } else {
            Log.d("single_line", "4 -- >  m inside single line");
            // A product row: both cells are shown first, and the right one may be hidden again
            // below.
            viewHolder.relative_left.setVisibility(View.VISIBLE);
            viewHolder.relative_right.setVisibility(View.VISIBLE);
            viewHolder.img_ad.setVisibility(View.GONE);
            viewHolder.tv_main_title.setVisibility(View.GONE);
            if (itemsData.get(finalPosition) != null) {
                // The entry is stored as the view's tag, and the click listener serializes
                // whatever tag the view holds when it is tapped, so a rebound holder opens its
                // current product.
                viewHolder.relative_left.setTag(itemsData.get(finalPosition));
                viewHolder.relative_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Gson gson = new Gson();
                        Bundle b = new Bundle();
                        // The product travels to the details screen as a JSON string under the key
                        // "GetProducts".
                        b.putString("GetProducts", gson.toJson(viewHolder.relative_left.getTag()));
                        ContentActivity.openProductDetailsFragmentFadeIn(b);
                    }
                });

                // Any language value other than "en" (ignoring case) shows the Arabic title.
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    viewHolder.tv_title.setText(itemsData.get(finalPosition).getTitleEN());
                } else {
                    viewHolder.tv_title.setText(itemsData.get(finalPosition).getTitleAR());
                }
                // The promo flag is a string; only "true" in any case shows the offer badge, and
                // any other value hides it.
                if (itemsData.get(finalPosition).getHasPromo().equalsIgnoreCase("true")) {
                    Log.d("getHasPromo 0", "true " + itemsData.get(finalPosition).getId());
                    viewHolder.img_offer.setVisibility(View.VISIBLE);
                } else {
                    Log.d("getHasPromo 0", "false " + itemsData.get(finalPosition).getId());
                    viewHolder.img_offer.setVisibility(View.GONE);
                }

                // Uses the same sizing as the banner, but with the product thumbnail placeholder,
                // so the cell keeps the placeholder's pixel size whatever the downloaded image
                // measures.
                imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
                imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();
                viewHolder.img_product.getLayoutParams().width = imgW;
                viewHolder.img_product.getLayoutParams().height = imgH;

                if (itemsData.get(finalPosition).getPhoto().length() > 0) {
                    Picasso.with(act).load(itemsData.get(finalPosition).getPhoto())
                            .placeholder(R.drawable.cat_prod_thumb_no_img)
                            .error(R.drawable.cat_prod_thumb_no_img)
                            .fit()
                            .centerCrop()
                            .into(viewHolder.img_product);
                } else {
                    Picasso.with(act).cancelRequest(viewHolder.img_product);
                    viewHolder.img_product.setImageResource(R.drawable.cat_prod_thumb_no_img);
                }
            }
            // The right cell's entry. For example, with 5 entries, row 2 reads entry 4 on the
            // left, and entry 5 fails the size check, so the right cell is hidden.
            int finalPosition1 = position * 2 + 1;
            if (finalPosition1 < itemsData.size()) {
                finalId = itemsData.get(finalPosition1).getId();
                Log.d("finalPosition--0002==", finalPosition1 + "-" + finalId);
                // "-2" marks an empty right slot; that entry is only hidden, never shown.
                if (finalId.equalsIgnoreCase("-2")) {
                    viewHolder.relative_right.setVisibility(View.GONE);
                } else {
                    // A null right entry leaves the cell visible but skips setting its tag,
                    // listener, title and image, so it keeps whatever this recycled holder showed
                    // before.
                    if (itemsData.get(finalPosition1) != null) {
                        viewHolder.relative_right.setTag(itemsData.get(finalPosition1));
                        viewHolder.relative_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Gson gson = new Gson();
                                Bundle b = new Bundle();
                                b.putString("GetProducts", gson.toJson(viewHolder.relative_right.getTag()));
                                ContentActivity.openProductDetailsFragmentFadeIn(b);
                            }
                        });

                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                            viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getTitleEN());
                        } else {
                            viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getTitleAR());
                        }
                        Log.d("getHasPromo", itemsData.get(finalPosition1).getHasPromo());
                        if (itemsData.get(finalPosition1).getHasPromo().equalsIgnoreCase("true")) {
                            Log.d("getHasPromo", "true " + itemsData.get(finalPosition1).getId());
                            viewHolder.img_offer1.setVisibility(View.VISIBLE);
                        } else {
                            Log.d("getHasPromo", "false " + itemsData.get(finalPosition1).getId());
                            viewHolder.img_offer1.setVisibility(View.GONE);
                        }
                        // Sizes the right image from the same placeholder bitmap as the left one,
                        // so both cells come out the same size.
                        imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
                        imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();
                        viewHolder.img_product1.getLayoutParams().width = imgW;
                        viewHolder.img_product1.getLayoutParams().height = imgH;
                        if (itemsData.get(finalPosition1).getPhoto().length() > 0) {
                            Picasso.with(act).load(itemsData.get(finalPosition1).getPhoto())
                                    .placeholder(R.drawable.cat_prod_thumb_no_img)
                                    .error(R.drawable.cat_prod_thumb_no_img)
                                    .fit()
                                    .centerCrop()
                                    .into(viewHolder.img_product1);
                        } else {
                            Picasso.with(act).cancelRequest(viewHolder.img_product1);
                            viewHolder.img_product1.setImageResource(R.drawable.cat_prod_thumb_no_img);
                        }
                    }
                }
            } else {
                // Only an odd-length list reaches this branch, on its last row, and that row shows
                // just the left cell.
                viewHolder.relative_right.setVisibility(View.GONE);
            }
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Rounds the list size up to whole rows. For example, 6 entries give 3 rows and 7 entries
        // give 3 + 1 = 4 rows, the last one holding a single entry.
        int returnRow = 0;
        if (itemsData.size() % 2 == 0) {
            returnRow = itemsData.size() / 2;
        } else {
            returnRow = itemsData.size() / 2 + 1;
        }
        return returnRow;

    }

}
