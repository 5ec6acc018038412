/*
 * Shows one product in a RecyclerView whose first row is a header with the product photo and full
 * name, and whose remaining rows list the product's features with a localized name and price. A
 * feature's index is its adapter position minus one, and the item count is one more than the
 * feature count. Tapping a feature row either opens the add-to-cart screen with the product and
 * feature serialized as JSON, when FeatureProductFragment's shared property list is non-empty, or
 * adds the product straight to the cart. The cart is stored as a JSON array of Cart objects in
 * SessionManager; adding rewrites that string, updates ContentActivity's counter badge and shows a
 * dialog offering to view the cart or continue shopping.
 */
package app.lantelix.com.adapters;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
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
import app.lantelix.com.fragments.FeatureProductFragment;
import app.lantelix.com.fragments.HomeFragment;
import app.lantelix.com.model.Cart;
import app.lantelix.com.model.GetProducts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FeatureProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;
    /**
     * The product shown in the header and copied into the cart; addToCart replaces its feature
     * list with the single tapped feature.
     */
    private GetProducts itemsData;
    FragmentActivity act;
    /**
     * Backs every row after the header, one feature per row.
     */
    ArrayList<GetProducts.ProductFeatures> productFeaturesData;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Set on the first header bind so later binds of position 0 skip loading; a rebound header
     * keeps whatever its views already show.
     */
    boolean isHeaderLoaded = false;

    int sliderPosition = 0;

    public FeatureProductAdapter(FragmentActivity act, GetProducts itemsData,ArrayList<GetProducts.ProductFeatures> productFeaturesData) {
        this.productFeaturesData = productFeaturesData;
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns TYPE_ITEM or TYPE_HEADER, so the exception is reached only
        // if another view type is added there without a layout here.
        if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_feature_row, null);

            // create ViewHolder
            holder = new ViewHolder(itemLayoutView);
        }
        else if (viewType == TYPE_HEADER) {
            //inflate your layout and pass it to view holder
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_feature_header, null);

            // create ViewHolder
            holder = new ViewHolderHeader(itemLayoutView);
        }
        else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ViewHolder) {

            // Position is shifted by one to skip the header, e.g. position 1 reads feature 0.
            GetProducts.ProductFeatures dataItem = getItem(position);

            // Exact, case-sensitive match on "en"; any other language uses the Arabic name and
            // currency symbol, with the price written before the symbol.
            if (languageSeassionManager.getLang().equals("en")) {
                ((ViewHolder)viewHolder).tv_name.setText(dataItem.getFeatureEN());
                ((ViewHolder)viewHolder).tv_price.setText(dataItem.getFinalPrice()+" "+dataItem.getSymbolEN());
            } else {
                ((ViewHolder)viewHolder).tv_name.setText(dataItem.getFeatureAR());
                ((ViewHolder)viewHolder).tv_price.setText(dataItem.getFinalPrice()+" "+dataItem.getSymbolAR());
            }

            ((ViewHolder)viewHolder).relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When FeatureProductFragment's static property list has entries, the product
                    // and the tapped feature go as JSON strings to the add-to-cart screen;
                    // otherwise the product is added here with only this feature.
                    if(FeatureProductFragment.getProductPropertiesArrayList.size() > 0) {
                        Gson gson = new Gson();
                        Bundle bundle = new Bundle();
                        bundle.putString("GetProducts", gson.toJson(itemsData));
                        // Uses the position captured when this row was bound.
                        bundle.putString("ProductFeatures",gson.toJson(getItem(position)));
                        ContentActivity.openAddToCartFragmentFadeIn(bundle);
                    }
                    else {
                        addToCart(itemsData, getItem(position));
                    }
                }
            });
        }
        else if (viewHolder instanceof ViewHolderHeader) {

            if(!isHeaderLoaded) {

                isHeaderLoaded = true;

                // An empty photo URL skips Picasso and leaves the image view with the drawable it
                // already shows.
                if(itemsData.getPhoto().length() >0) {
                    Picasso.with(act)
                            .load(itemsData.getPhoto())
                            .placeholder(R.drawable.prod_details_no_img)
                            .error(R.drawable.prod_details_no_img)
                            .fit()
                            .centerCrop()
                            .into(((ViewHolderHeader) viewHolder).img_product);
                }

                // The header image is sized to the bitmap dimensions of the no-image drawable, so
                // each product photo is cropped into that fixed box.
                int viewW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.prod_details_no_img)).getBitmap().getWidth();
                int viewH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.prod_details_no_img)).getBitmap().getHeight();

                ((ViewHolderHeader) viewHolder).img_product.getLayoutParams().height = viewH;
                ((ViewHolderHeader) viewHolder).img_product.getLayoutParams().width = viewW;

                ((ViewHolderHeader) viewHolder).tv_name.setText(itemsData.getFullName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 3 features give 4 rows and no features give only the
        // header.
        return productFeaturesData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private GetProducts.ProductFeatures getItem(int position) {
        // Valid only for positions 1 and above; position 0 is the header.
        return productFeaturesData.get(position - 1);
    }

    private void addToCart(GetProducts item,GetProducts.ProductFeatures productFeatures) {

        // The product keeps only the tapped feature, so the Cart entry records exactly that one.
        ArrayList<GetProducts.ProductFeatures> featuresArrayList = new ArrayList<GetProducts.ProductFeatures>();
        featuresArrayList.add(productFeatures);

        item.setProductFeatures(featuresArrayList);

        Gson gson = new Gson();
        ArrayList<Cart> productsArrayList = new ArrayList<>();

        // Starts from an empty list when no cart string is stored; otherwise the stored JSON is
        // parsed back into Cart objects, with a TypeToken so Gson keeps the element type.
        if (sessionManager.getProductsInCart() != "" && sessionManager.getProductsInCart() != null) {
            Type type = new TypeToken<ArrayList<Cart>>(){}.getType();
            productsArrayList = gson.fromJson(sessionManager.getProductsInCart(), type);
        }

        boolean isOldProduct = false;

        if (productsArrayList.size() > 0) {

            for(int i=0; i<productsArrayList.size(); i++) {

            }

            // Builds a Cart from the product's id, titles, photo, single feature, properties, rate
            // and currency symbols, with quantity "1", and appends it to the end of the list.
            if (!isOldProduct) {

                Log.e("new product", "new product");

                    Cart cart = new Cart();
                    cart.setId(item.getId());
                    cart.setTitleAR(item.getTitleAR());
                    cart.setTitleEN(item.getTitleEN());
                    cart.setPhoto(item.getPhoto());

                    cart.setProductFeatures(item.getProductFeatures());
                    cart.setProductPropertiesArrayList(item.getProductPropertiesArrayList());

                    cart.setQuantity("1");
                    cart.setProductRate(item.getProductRate());

                    cart.setSymbolEN(item.getSymbolEN());
                    cart.setSymbolAR(item.getSymbolAR());

                    productsArrayList.add(cart);
            }
        } else {

            Log.e("first product", "first product");

            // Same Cart construction as the non-empty branch, here becoming the first entry.
            Cart cart = new Cart();
            cart.setId(item.getId());
            cart.setTitleAR(item.getTitleAR());
            cart.setTitleEN(item.getTitleEN());
            cart.setPhoto(item.getPhoto());

            cart.setProductFeatures(item.getProductFeatures());
            cart.setProductPropertiesArrayList(item.getProductPropertiesArrayList());

            cart.setQuantity("1");
            cart.setProductRate(item.getProductRate());

            cart.setSymbolEN(item.getSymbolEN());
            cart.setSymbolAR(item.getSymbolAR());

            productsArrayList.add(cart);
        }

        // The badge shows the number of Cart entries, not the sum of their quantities.
        ContentActivity.tv_cartCounter.setVisibility(View.VISIBLE);
        ContentActivity.tv_cartCounter.setText("" + productsArrayList.size());

        // The whole list is written back as JSON, replacing the stored cart string.
        sessionManager.setProductsInCart(gson.toJson(productsArrayList));

        Log.e("productsArrayList", "" + productsArrayList.size());

        new AlertDialog.Builder(act)
                .setTitle(act.getString(R.string.DoneLabel))
                .setMessage(act.getString(R.string.ProductAddedLabel))
                .setPositiveButton(act.getString(R.string.ViewCartLabel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // View Cart clears the whole back stack, installs a fresh HomeFragment
                        // with type "home" in content_frame, then opens the cart fragment through
                        // ContentActivity.
                        act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        Fragment frag = HomeFragment.newInstance(act);
                        Bundle bundle = new Bundle();
                        bundle.putString("type",  "home");
                        frag.setArguments(bundle);

                        act.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                                .replace(R.id.content_frame, frag)
                                .addToBackStack(null)
                                .commit();

                        ContentActivity.openCartFragmentFadeIn();
                    }
                })
                .setNegativeButton(act.getString(R.string.ContinueShoppingLabel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Continue Shopping dismisses the dialog and pops the back stack of the
                        // FragmentManager returned by getFragmentManager.
                        act.getFragmentManager().popBackStack();
                    }
                })
                .setIcon(R.drawable.icon_512)
                .show();
    }

    // inner class to hold the header views
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView img_product;
        RelativeLayout relative_parent;

        public ViewHolderHeader(View itemLayoutView) {
            super(itemLayoutView);

            tv_name = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            img_product = (ImageView) itemLayoutView.findViewById(R.id.img_product);
            relative_parent = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_parent);

            // Only the product name takes ContentActivity's shared typeface in the header.
            tv_name.setTypeface(ContentActivity.tf);
        }
    }


    // inner class to hold the feature row views
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name,tv_price;
        RelativeLayout relative_parent;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            tv_name = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemLayoutView.findViewById(R.id.tv_price);
            relative_parent = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_parent);

            tv_name.setTypeface(ContentActivity.tf);
            // The price uses the shared typeface in bold, the name in its regular style.
            tv_price.setTypeface(ContentActivity.tf,Typeface.BOLD);
        }
    }
}
