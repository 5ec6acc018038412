/*
 * Binds a list of company entries into a RecyclerView grid with two cells per row, where row n
 * shows entries 2n and 2n+1. getItemCount and onBindViewHolder share that pairing: the row count
 * is half the list size rounded up, and each bind indexes the flat list from the row position. A
 * left entry whose id is "-1" turns its row into a single ad image with both cells hidden. A right
 * entry whose id is "-2" leaves the right cell empty. Tapping a cell opens either a product list
 * or a best-seller list through ContentActivity, chosen by the type string given to the
 * constructor.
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
import app.lantelix.com.fragments.BestSellerProductListFragment;
import app.lantelix.com.fragments.LatestCompaniesFragment;
import app.lantelix.com.model.GetLatestCompanies;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GetLatestCompaniesAdapter extends RecyclerView.Adapter<GetLatestCompaniesAdapter.ViewHolder> {
    /**
     * The list is read two entries per row, and the ids "-1" and "-2" are layout markers rather
     * than companies. A null entry at an even index leaves that row's left cell unbound.
     */
    private ArrayList<GetLatestCompanies> itemsData;

    FragmentActivity act;
    SessionManager sessionManager;
    LanguageSeassionManager languageSeassionManager;
    /**
     * These start with the constructor values, but every bind overwrites them with the pixel size
     * of the placeholder or ad bitmap, so the values passed in are replaced once the first row is
     * bound.
     */
    int imgW, imgH;
    /**
     * The type is compared case-insensitively. "MyAd" hides the ad image in "-1" rows, and "more"
     * makes cell taps open the product list. Any other value, including the default empty string,
     * takes the best-seller path.
     */
    String type="";

    /**
     * The image height comes before the width in the parameter list, so callers must pass them in
     * that order.
     */
    public GetLatestCompaniesAdapter(FragmentActivity act, ArrayList<GetLatestCompanies> itemsData, int imgH, int
            imgW, String type) {
        this.type = type;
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
                .product_row, null);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.d("main_postition", position + "");
        String id = "";
        // The left entry sits at twice the row index. For example, row 3 reads entries 6 and 7.
        final int finalPosition = position * 2;
        // If the left entry is null, id stays empty and the row falls through to the normal
        // two-cell branch.
        if (itemsData.get(finalPosition) != null) {
            id = itemsData.get(finalPosition).getId();
        }

        Log.d("finalPosition--0001==", finalPosition + "-" + id);
        // Id "-1" marks an ad row. Both cells are hidden, only the ad image is shown, and the
        // entry at the odd index is never read for this row.
        if (id.equalsIgnoreCase("-1")) {
            Log.d("single_line", "i m inside single line");
            if (type.equalsIgnoreCase("MyAd")) {
                viewHolder.img_ad.setVisibility(View.GONE);
            } else {
                viewHolder.img_ad.setVisibility(View.VISIBLE);
            }
            // Both cells are hidden explicitly because a recycled holder may still show them from
            // an earlier bind.
            viewHolder.relative_left.setVisibility(View.GONE);
            viewHolder.relative_right.setVisibility(View.GONE);


            if (itemsData.get(finalPosition) != null) {
                // The ad view is sized to the pixel dimensions of the ad drawable's bitmap, which
                // is also the placeholder and error image used for the load below.
                imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.ad)).getBitmap().getWidth();
                imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.ad)).getBitmap().getHeight();
                viewHolder.img_ad.getLayoutParams().width = imgW;
                viewHolder.img_ad.getLayoutParams().height = imgH;

                Log.d("getDetails", itemsData.get(finalPosition).getLogo());
                // In ad rows the logo field holds the ad image URL. When it is empty, any pending
                // Picasso load into this recycled view is cancelled, so a late image from an
                // earlier row cannot land on it, and the bundled ad image is shown instead.
                if (itemsData.get(finalPosition).getLogo().length() > 0) {
                    Picasso.with(act)
                            .load(itemsData.get(finalPosition).getLogo())
                            .placeholder(R.drawable.ad)
                            .error(R.drawable.ad)
                            .fit()
                            .centerCrop()
                            .into(viewHolder.img_ad);
                } else {
                    Picasso.with(act).cancelRequest(viewHolder.img_ad);
                    viewHolder.img_ad.setImageResource(R.drawable.ad);
                }

                // The tap reuses the same logo string as a link and opens it with ACTION_VIEW.
                // With an empty logo the tap does nothing.
                viewHolder.img_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemsData.get(finalPosition).getLogo().length() > 0)
                            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemsData.get(finalPosition).getLogo())));
                    }
                });
            }

        } else {
            // For a normal row, both cells are restored and the ad image is hidden, undoing
            // whatever an ad-row bind may have left on this recycled holder.
            viewHolder.relative_left.setVisibility(View.VISIBLE);
            viewHolder.relative_right.setVisibility(View.VISIBLE);
            viewHolder.img_ad.setVisibility(View.GONE);



            if (itemsData.get(finalPosition) != null) {
                // The entry is stored as the cell's tag and read back when the cell is tapped, so
                // a tap always uses the entry from this holder's most recent bind.
                viewHolder.relative_left.setTag(itemsData.get(finalPosition));
                viewHolder.relative_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In "more" mode, the entry's id is sent as both companyId and categoryId
                        // for the product list.
                        if (type.equalsIgnoreCase("more")) {
                            Bundle in = new Bundle();
                            in.putString("type", "product_details");
                            in.putString("cat_name", ((GetLatestCompanies) viewHolder.relative_left.getTag()).getFullName());
                            in.putString("companyId", ((GetLatestCompanies) viewHolder.relative_left.getTag()).getId());
                            in.putString("categoryId", ((GetLatestCompanies) viewHolder.relative_left.getTag()).getId());
                            in.putString("keyword", "");

                            ContentActivity.openProductListFragmentFadeIn(in);
                        } else {
                            // Otherwise the supplier name and id come from the entry, while the
                            // category id and name come from LatestCompaniesFragment's static
                            // fields. Both static lists in BestSellerProductListFragment are
                            // emptied before that fragment opens.
                            Bundle in = new Bundle();
                            in.putString("type", "category");
                            in.putString("supplier_name", ((GetLatestCompanies) viewHolder.relative_left.getTag()).getFullName());
                            in.putString("supplierId", ((GetLatestCompanies) viewHolder.relative_left.getTag()).getId());
                            in.putString("categoryId", LatestCompaniesFragment.categoryId);
                            in.putString("keyword", "");
                            in.putString("cat_name", LatestCompaniesFragment.cat_name);

                            BestSellerProductListFragment.getBestSellerArrayList.clear();
                            BestSellerProductListFragment.getHomeClassArrayList.clear();
                            ContentActivity.openBestSellerProductListFragmentFadeIn(in);
                        }
                    }
                });

                viewHolder.tv_title.setText(itemsData.get(finalPosition).getFullName());

                // The product image view takes the placeholder bitmap's pixel size. Picasso's fit
                // and centerCrop then scale each loaded logo into that fixed box, so cells keep
                // the same size whatever the source image is.
                imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable
                        .cat_prod_thumb_no_img)).getBitmap()
                        .getWidth();
                imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable
                        .cat_prod_thumb_no_img)).getBitmap
                        ().getHeight();
                viewHolder.img_product.getLayoutParams().width = imgW;
                viewHolder.img_product.getLayoutParams().height = imgH;

                // An empty logo cancels any pending load on this recycled view before the
                // placeholder is shown, for the same reason as in the ad branch.
                if (itemsData.get(finalPosition).getLogo().length() > 0) {
                    Picasso.with(act)
                            .load(itemsData.get(finalPosition).getLogo())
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

            // The right cell reads the next entry. With an odd list size the last row has no
            // partner: 5 entries give 3 rows, and row 2 would read index 5, which is out of range,
            // so the else branch hides the cell.
            final int finalPosition1 = position * 2 + 1;
            if (finalPosition1 < itemsData.size()) {
                id = itemsData.get(finalPosition1).getId();
                Log.d("finalPosition--0002==", finalPosition1 + "-" + id);
                // Id "-2" marks a right cell that should stay empty. The check runs before the
                // null check, so this entry's id is read first.
                if (id.equalsIgnoreCase("-2")) {
                    viewHolder.relative_right.setVisibility(View.GONE);
                } else {

                    if (itemsData.get(finalPosition1) != null) {
                        // This follows the same tag-and-read-back pattern and navigation rules as
                        // the left cell, using relative_right's tag.
                        viewHolder.relative_right.setTag(itemsData.get(finalPosition1));
                        viewHolder.relative_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (type.equalsIgnoreCase("more")) {
                                    Bundle in = new Bundle();
                                    in.putString("type", "product_details");
                                    in.putString("cat_name", ((GetLatestCompanies) viewHolder.relative_right.getTag())
                                            .getFullName());
                                    in.putString("companyId", ((GetLatestCompanies) viewHolder.relative_right.getTag())
                                            .getId());
                                    in.putString("categoryId", ((GetLatestCompanies) viewHolder.relative_right.getTag())
                                            .getId());
                                    in.putString("keyword", "");

                                    ContentActivity.openProductListFragmentFadeIn(in);
                                } else {
                                    Bundle in = new Bundle();
                                    in.putString("type", "category");
                                    in.putString("supplier_name", ((GetLatestCompanies) viewHolder.relative_right
                                            .getTag()).getFullName());
                                    in.putString("supplierId", ((GetLatestCompanies) viewHolder.relative_right.getTag())
                                            .getId());
                                    in.putString("categoryId", LatestCompaniesFragment.categoryId);
                                    in.putString("keyword", "");
                                    in.putString("cat_name", LatestCompaniesFragment.cat_name);

                                    BestSellerProductListFragment.getBestSellerArrayList.clear();
                                    BestSellerProductListFragment.getHomeClassArrayList.clear();
                                    ContentActivity.openBestSellerProductListFragmentFadeIn(in);
                                }
                            }
                        });
                        viewHolder.tv_title1.setText(itemsData.get(finalPosition1).getFullName());

                        imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable
                                .cat_prod_thumb_no_img)).getBitmap()
                                .getWidth();
                        imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable
                                .cat_prod_thumb_no_img)).getBitmap
                                ().getHeight();
                        viewHolder.img_product1.getLayoutParams().width = imgW;
                        viewHolder.img_product1.getLayoutParams().height = imgH;

                        if (itemsData.get(finalPosition1).getLogo().length() > 0) {
                            Picasso.with(act)
                                    .load(itemsData.get(finalPosition1).getLogo())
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
    }

    @Override
    public int getItemCount() {
        // Half the list size is rounded up so an odd trailing entry still gets a row. For example,
        // 4 entries give 2 rows, 5 give 3, and an empty list gives 0.
        int returnRow = 0;
        if (itemsData.size() % 2 == 0) {
            returnRow = itemsData.size() / 2;
        } else {
            returnRow = 1 + (itemsData.size() / 2);
        }
        return returnRow;
    }

    /**
     * Caches the views of one product_row layout, which holds the left cell, the right cell and
     * the ad image together. It applies ContentActivity's shared typeface to both titles once, at
     * creation, rather than on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_offer, img_product, img_offer1, img_product1, img_ad;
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
