/*
 * Lays category items out in a RecyclerView two per row, mapping adapter position p to list
 * indices 2p and 2p+1. Each row shows either a left and right category card, each with a localized
 * title, description and thumbnail, or, when the item at 2p has id "-1", a single image with both
 * cards hidden. Images load through Picasso into views sized to the bitmap dimensions of bundled
 * placeholder drawables. The type string passed at construction controls two things: "MyAd" hides
 * the single image, and only "home" makes card taps open the companies fragment through
 * ContentActivity for the tapped category.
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
import app.lantelix.com.model.GetCategories;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;
    /**
     * Flat list read in pairs; getItemCount and onBindViewHolder both rely on this pairing, so
     * items appear in list order, left card then right card.
     */
    private ArrayList<GetCategories> itemsData;
    /**
     * Starting sizes from the caller; every bind of a non-null item overwrites both with the width
     * and height of a bundled drawable's bitmap before they are applied, so the constructor values
     * never reach the views.
     */
    int imgW,imgH;
    /**
     * Compared ignoring case: "MyAd" hides the single image in "-1" rows and "home" enables card
     * navigation; any other value leaves card taps without effect.
     */
    String type;

    // Constructor
    public CategoryAdapter(FragmentActivity act, ArrayList<GetCategories> itemsData, int imgH, int imgW,String type) {
        this.type = type;
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
        this.imgW = imgW;
        this.imgH = imgH;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, null);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        Log.d("main_postition",""+position);

        // Each row covers two list items, so row p starts at index 2p; e.g. row 3 reads indices 6
        // and 7.
        int finalPosition = position * 2;
        // Stays empty when the left item is null, which sends the row to the two-card branch.
        String finalId = "";

        if(itemsData.get(finalPosition) != null){
            finalId  = itemsData.get(finalPosition).getId();
        }
        Log.d("finalPosition--0001==",finalPosition +"-"+finalId);

        // An id of "-1" selects the single-image layout instead of two cards.
        if(finalId.equalsIgnoreCase("-1")){

            Log.d("single_line","i m inside single line");
            if(type.equalsIgnoreCase("MyAd")){
                viewHolder.img_ad.setVisibility(View.GONE);
            }else{
                viewHolder.img_ad.setVisibility(View.VISIBLE);
            }

            // Both cards are hidden here because a recycled holder may still show them from an
            // earlier two-card bind.
            viewHolder.relative_left.setVisibility(View.GONE);
            viewHolder.relative_right.setVisibility(View.GONE);

            if(itemsData.get(finalPosition) != null) {

                // The image view takes the raw pixel size of the ad drawable's bitmap; the cast
                // requires that drawable to be a BitmapDrawable.
                imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.ad)).getBitmap().getWidth();
                imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.ad)).getBitmap().getHeight();

                viewHolder.img_ad.getLayoutParams().width = imgW;
                viewHolder.img_ad.getLayoutParams().height = imgH;

                Log.d("getDetails", itemsData.get(finalPosition).getPhoto());
                // With an empty photo URL, any pending Picasso request on this recycled view is
                // cancelled first so a late result from an earlier bind cannot replace the
                // fallback drawable.
                if (itemsData.get(finalPosition).getPhoto().length() > 0) {
                    Picasso.with(act)
                            .load(itemsData.get(finalPosition).getPhoto())
                            .placeholder(R.drawable.ad)
                            .error(R.drawable.ad)
                            .fit()
                            .centerCrop()
                            .into(viewHolder.img_ad);
                } else {
                    Picasso.with(act).cancelRequest(viewHolder.img_ad);
                    viewHolder.img_ad.setImageResource(R.drawable.ad);
                }

                viewHolder.img_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image parses the item's English title as a URI and opens it
                        // with ACTION_VIEW.
                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemsData.get(finalPosition).getTitleEN())));
                    }
                });
            }
        }
        else {

            // Visibility is reset for both cards and the single image because the holder may last
            // have shown a "-1" row or a row with no right item.
            viewHolder.relative_left.setVisibility(View.VISIBLE);
            viewHolder.relative_right.setVisibility(View.VISIBLE);
            viewHolder.img_ad.setVisibility(View.GONE);

            if (itemsData.get(finalPosition) != null) {

                // The item is stored as the view's tag and read back in the click handler, so a
                // tap uses whichever item was last bound to this recycled holder.
                viewHolder.relative_left.setTag(itemsData.get(finalPosition));
                viewHolder.relative_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the "home" type navigates; the bundle carries the localized
                        // category name, the category id and an empty keyword.
                        if(type.equalsIgnoreCase("home")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "category");
                            if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                bundle.putString("cat_name", ((GetCategories) viewHolder.relative_left.getTag()).getTitleEN());
                            } else {
                                bundle.putString("cat_name", ((GetCategories) viewHolder.relative_left.getTag()).getTitleAR());
                            }
                            bundle.putString("categoryId", ((GetCategories) viewHolder.relative_left.getTag()).getId());
                            bundle.putString("keyword", "");
                            ContentActivity.openLatestCompaniesFragmentFadeIn(bundle);
                        }
                    }
                });

                // Any language other than "en" (compared ignoring case) uses the Arabic title and
                // description.
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    viewHolder.tv_title.setText(itemsData.get(finalPosition).getTitleEN());
                    viewHolder.tv_desc.setText(itemsData.get(finalPosition).getDescriptionEN());
                } else {
                    viewHolder.tv_title.setText(itemsData.get(finalPosition).getTitleAR());
                    viewHolder.tv_desc.setText(itemsData.get(finalPosition).getDescriptionAR());
                }

                // The thumbnail box keeps the bitmap size of the no-image drawable whatever the
                // downloaded photo's size; fit and centerCrop scale the photo into that box.
                imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
                imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();

                viewHolder.img_product.getLayoutParams().width = imgW;
                viewHolder.img_product.getLayoutParams().height = imgH;

                if (itemsData.get(finalPosition).getPhoto().length() > 0) {
                    Picasso.with(act)
                            .load(itemsData.get(finalPosition).getPhoto())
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

            // Index of the right card; e.g. with 7 items, row 3 has left index 6 and right index
            // 7, which is out of range, so the right card is hidden.
            int finalPosition1 = 1 + (position * 2);

            if(finalPosition1 < itemsData.size()) {

                finalId  = itemsData.get(finalPosition1).getId();
                Log.d("finalPosition--0002==",finalPosition1 +"-"+finalId);

                if (itemsData.get(finalPosition1) != null) {

                    // Same tag pattern as the left card, so the right card's click handler reads
                    // the item currently bound to it.
                    viewHolder.relative_right.setTag(itemsData.get(finalPosition1));
                    viewHolder.relative_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(type.equalsIgnoreCase("home")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "category");
                                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                    bundle.putString("cat_name", ((GetCategories) viewHolder.relative_right.getTag()).getTitleEN());
                                } else {
                                    bundle.putString("cat_name", ((GetCategories) viewHolder.relative_right.getTag()).getTitleAR());
                                }
                                bundle.putString("categoryId", ((GetCategories) viewHolder.relative_right.getTag()).getId());
                                bundle.putString("keyword", "");
                                ContentActivity.openLatestCompaniesFragmentFadeIn(bundle);
                            }else{
                                Log.d("right","else1");
                            }
                        }
                    });

                    if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                        viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getTitleEN());
                        viewHolder.tv_desc1.setText(itemsData.get(finalPosition1).getDescriptionEN());
                    } else {
                        viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getTitleAR());
                        viewHolder.tv_desc1.setText(itemsData.get(finalPosition1).getDescriptionAR());
                    }

                    // Same fixed thumbnail box as the left card, so both halves of a row line up.
                    imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getWidth();
                    imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.cat_prod_thumb_no_img)).getBitmap().getHeight();

                    viewHolder.img_product1.getLayoutParams().width = imgW;
                    viewHolder.img_product1.getLayoutParams().height = imgH;

                    if (itemsData.get(finalPosition1).getPhoto().length() > 0) {
                        Picasso.with(act)
                                .load(itemsData.get(finalPosition1).getPhoto())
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
            }else{
                // An odd item count leaves the last row with only a left card.
                viewHolder.relative_right.setVisibility(View.GONE);
            }
        }
    }

    // Return the number of rows, two items per row (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // Rows are the item count divided by two, rounded up: 4 items give 2 rows, 5 items give
        // 5/2 + 1 = 3 rows, and an empty list gives 0.
        int returnRow = 0;

        if(itemsData.size()%2 == 0){
            returnRow = itemsData.size() / 2;
        }
        else {
            returnRow = itemsData.size() / 2 + 1;
        }
        return returnRow;
    }

    // inner class to hold the row views
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_product,img_product1,img_ad;
        TextView tv_title,tv_title1,tv_desc,tv_desc1;
        RelativeLayout relative_left,relative_right;

        /**
         * Looks up both card halves and the single image once per inflated row, so binding only
         * changes content and visibility.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            img_product = (ImageView) itemLayoutView.findViewById(R.id.img_product);
            img_product1 = (ImageView) itemLayoutView.findViewById(R.id.img_product1);
            img_ad = (ImageView) itemLayoutView.findViewById(R.id.img_ad);

            tv_title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            tv_title1 = (TextView) itemLayoutView.findViewById(R.id.tv_title1);
            tv_desc = (TextView) itemLayoutView.findViewById(R.id.tv_desc);
            tv_desc1 = (TextView) itemLayoutView.findViewById(R.id.tv_desc1);

            relative_left = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_left);
            relative_right = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_right);

            // All four text views take the static typeface held by ContentActivity.
            tv_title.setTypeface(ContentActivity.tf);
            tv_title1.setTypeface(ContentActivity.tf);
            tv_desc.setTypeface(ContentActivity.tf);
            tv_desc1.setTypeface(ContentActivity.tf);


        }
    }
}
