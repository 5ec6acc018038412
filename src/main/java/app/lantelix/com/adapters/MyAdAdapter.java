/*
 * Shows the user's own ads as a RecyclerView grid with two products per row: row n binds products
 * 2n and 2n+1, and the row count is half the list size rounded up. Each cell shows the product
 * photo, a promo badge when its promo flag is "true", and an English or Arabic title chosen from
 * the saved language. Tapping a cell or its edit button goes through editProduct, which clears
 * shared form state on ContentActivity and the session and then opens the add-ad screen with the
 * product serialized as JSON. The delete buttons hand the product to MyAdsFragment.deleteItem.
 */
package app.lantelix.com.adapters;

import android.graphics.drawable.BitmapDrawable;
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
import app.lantelix.com.fragments.MyAdsFragment;
import app.lantelix.com.model.GetProducts;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAdAdapter extends RecyclerView.Adapter<MyAdAdapter.ViewHolder> {
    /**
     * The list is read two products per row. A right-hand product whose id is "-2" leaves that
     * cell empty.
     */
    private ArrayList<GetProducts> itemsData;

    FragmentActivity act;
    SessionManager sessionManager;
    LanguageSeassionManager languageSeassionManager;
    /**
     * The constructor values are replaced on each bind by the pixel size of the placeholder
     * bitmap.
     */
    int imgW, imgH;

    /**
     * The image height comes before the width in the parameter list.
     */
    public MyAdAdapter(FragmentActivity act, ArrayList<GetProducts> itemsData, int imgH, int imgW) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
        this.imgW = imgW;
        this.imgH = imgH;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                .my_ad_row, null);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.d("main_postition", position + "");
        String id = "";
        // The left product sits at twice the row index. For example, row 2 binds products 4 and 5.
        final int finalPosition = position * 2;
        // The left id is only logged here; no value of it changes the layout.
        if (itemsData.get(finalPosition) != null) {
            id = itemsData.get(finalPosition).getId();
        }

        Log.d("finalPosition--0001==", finalPosition + "-" + id);

        // Both cells are made visible on every bind because a recycled holder may have had its
        // right cell hidden by an earlier row.
        viewHolder.relative_left.setVisibility(View.VISIBLE);
        viewHolder.relative_right.setVisibility(View.VISIBLE);

        if (itemsData.get(finalPosition) != null) {
            // The product is kept as the left cell's tag. The cell, edit and delete handlers all
            // read that tag when tapped, so they act on whatever product this holder was last
            // bound to.
            viewHolder.relative_left.setTag(itemsData.get(finalPosition));
            viewHolder.relative_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editProduct((GetProducts) viewHolder.relative_left.getTag());
                }
            });

            viewHolder.relative_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editProduct((GetProducts) viewHolder.relative_left.getTag());
                }
            });

            viewHolder.relative_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAdsFragment.deleteItem((GetProducts) viewHolder.relative_left.getTag());
                }
            });

            // The promo flag is a string compared case-insensitively with "true"; any other value
            // hides the badge.
            if (itemsData.get(finalPosition).getHasPromo().equalsIgnoreCase("true")) {
                viewHolder.img_offer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_offer.setVisibility(View.GONE);
            }

            // Any saved language other than "en" shows the Arabic title.
            if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                viewHolder.tv_title.setText(itemsData.get(finalPosition).getTitleEN());
            } else {
                viewHolder.tv_title.setText(itemsData.get(finalPosition).getTitleAR());
            }

            // The image view is fixed to the placeholder bitmap's pixel size. Picasso's fit and
            // centerCrop then scale the loaded photo into that box.
            imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable
                    .cat_prod_thumb_no_img)).getBitmap()
                    .getWidth();
            imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable
                    .cat_prod_thumb_no_img)).getBitmap
                    ().getHeight();
            viewHolder.img_product.getLayoutParams().width = imgW;
            viewHolder.img_product.getLayoutParams().height = imgH;

            // An empty photo URL cancels any pending Picasso load into this recycled view before
            // the placeholder is shown, so an image requested for an earlier row cannot appear
            // here later.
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

        final int finalPosition1 = position * 2 + 1;
        // Odd-sized lists leave the last row's right index out of range. For example, 3 products
        // give 2 rows, and row 1 would read index 3, so the right cell is hidden.
        if (finalPosition1 < itemsData.size()) {
            id = itemsData.get(finalPosition1).getId();
            Log.d("finalPosition--0002==", finalPosition1 + "-" + id);
            // Id "-2" marks a right cell that should stay empty. This id is read before the null
            // check below.
            if (id.equalsIgnoreCase("-2")) {
                viewHolder.relative_right.setVisibility(View.GONE);
            } else {

                if (itemsData.get(finalPosition1) != null) {
                    // The right cell's edit and delete handlers read relative_right's tag,
                    // mirroring how the left handlers use relative_left.
                    viewHolder.relative_right.setTag(itemsData.get(finalPosition1));
                    viewHolder.relative_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editProduct((GetProducts) viewHolder.relative_right.getTag());
                        }
                    });

                    viewHolder.relative_edit1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editProduct((GetProducts) viewHolder.relative_right.getTag());
                        }
                    });

                    viewHolder.relative_delete1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyAdsFragment.deleteItem((GetProducts) viewHolder.relative_right.getTag());
                        }
                    });

                    if (itemsData.get(finalPosition1).getHasPromo().equalsIgnoreCase("true")) {
                        viewHolder.img_offer1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_offer1.setVisibility(View.GONE);
                    }

                    if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                        viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getTitleEN());
                    } else {
                        viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getTitleAR());
                    }

                    imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable
                            .cat_prod_thumb_no_img)).getBitmap()
                            .getWidth();
                    imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable
                            .cat_prod_thumb_no_img)).getBitmap
                            ().getHeight();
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
            }
        } else {
            viewHolder.relative_right.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Half the list size is rounded up so a single trailing product still gets a row. For
        // example, 6 products give 3 rows, and 7 give 4.
        int returnRow = 0;
        if (itemsData.size() % 2 == 0) {
            returnRow = itemsData.size() / 2;
        } else {
            returnRow = 1 + (itemsData.size() / 2);
        }
        return returnRow;
    }

    /**
     * Caches the views of one my_ad_row layout, including a separate edit and delete button for
     * each cell. It sets ContentActivity's shared typeface on both titles once, at creation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_offer, img_product, img_offer1, img_product1;

        TextView tv_title, tv_title1;
        RelativeLayout relative_left, relative_right, relative_edit1, relative_delete1, relative_edit, relative_delete;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            img_offer = (ImageView) itemLayoutView.findViewById(R.id.img_offer);
            img_offer1 = (ImageView) itemLayoutView.findViewById(R.id.img_offer1);

            img_product = (ImageView) itemLayoutView.findViewById(R.id.img_product);
            img_product1 = (ImageView) itemLayoutView.findViewById(R.id.img_product1);

            tv_title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            tv_title1 = (TextView) itemLayoutView.findViewById(R.id.tv_title1);

            relative_left = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_left);
            relative_edit1 = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_edit1);
            relative_delete1 = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_delete1);
            relative_edit = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_edit);
            relative_delete = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_delete);
            relative_right = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_right);

            tv_title.setTypeface(ContentActivity.tf);
            tv_title1.setTypeface(ContentActivity.tf);
        }
    }

    /**
     * Prepares the add-ad screen for editing. It blanks the static form fields on ContentActivity
     * and the session's image path and location, empties the feature list and sets showService, so
     * nothing from an earlier add or edit stays in that shared state when the fragment opens.
     */
    private void editProduct(GetProducts getProducts) {
        ContentActivity.categoryName = "";
        ContentActivity.titleEn = "";
        ContentActivity.titleAr = "";

        ContentActivity.descEn = "";
        ContentActivity.descAr = "";

        ContentActivity.youTube = "";

        ContentActivity.featureDescEn = "";
        ContentActivity.featureDescAr = "";
        ContentActivity.featurePrice = "";
        ContentActivity.featuresArrayList.clear();
        ContentActivity.showService = true;

        sessionManager.setImagePath("");
        sessionManager.setLatitude("");
        sessionManager.setLongitude("");
        ContentActivity.categoryId = "";
        ContentActivity.latitude = "";
        ContentActivity.longitude = "";

        ContentActivity.et_discount = "";
        ContentActivity.tv_from_offer_date = "";
        ContentActivity.tv_to_offer_date = "";

        // The product travels as a Gson JSON string under the key "GetProducts", with type "2"
        // alongside it, to the add-ad fragment.
        Bundle in = new Bundle();
        Gson gson = new Gson();
        in.putString("type", "2");
        in.putString("GetProducts", gson.toJson(getProducts));
        ContentActivity.openAddAdFragmentFadeIn(in);
    }
}
