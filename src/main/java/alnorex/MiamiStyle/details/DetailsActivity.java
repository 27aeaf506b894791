/*
 * Shows one product from a list passed in the launching intent, lets the user step to neighbouring
 * products, pick a quantity and one option, and writes the result to the local cart. onCreate
 * reads the intent and views, then updateProductUI fills the texts, price and image slider, and
 * setupMultiSectionsAdapter fills the option list. Back and next repeat those two calls for the
 * new currentPosition behind a loading overlay. generateHashMap turns the current product plus the
 * chosen option fields into the string map used by both the price display and the cart write. The
 * slider pages through images on its own timer until the activity is destroyed.
 */
package alnorex.MiamiStyle.details;

import Adapter.SingleSelectionAdapter;

import Config.BaseURL;

import Model.Options;
import Model.Product_model;
import Model.SecondOptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import callbacks.SingleRadioCallBack;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import alnorex.MiamiStyle.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import util.DatabaseHandler;
import util.Tools;

/**
 * One instance receives the clicks of all five buttons and the option list's radio callback.
 */
public class DetailsActivity extends AppCompatActivity implements View.OnClickListener, SingleRadioCallBack {
    private TextView description, price, title, titleToolbar;
    /**
     * Holds the count as text, and every price and cart step parses it as an integer, so it must
     * stay digits only; onClick turns an empty field into "0".
     */
    private EditText quantity;
    private TextView titleList;
    private ImageButton plus, minus, back, next;

    private Button add;
    /**
     * Index into productModels of the shown product; it is set from the "position" extra and moved
     * only by previousProduct and nextProduct.
     */
    private int currentPosition;

    /**
     * parent and loading are always switched opposite to each other by showParent.
     */
    private CoordinatorLayout parent;
    private FrameLayout loading;


    private DatabaseHandler databaseHandler;
    private SharedPreferences sharedPreferences;
    private String language;

    /**
     * Replaced by the "clicked_product" extra; every UI step reads
     * productModels.get(currentPosition), so the list must hold an entry at that index.
     */
    private ArrayList<Product_model> productModels;
    /**
     * Runs the delayed product refresh on the main thread after back or next.
     */
    final Handler handler = new Handler();

    private static final String TAG = "DetailsActivity";

    private Toolbar toolbar;

    private RecyclerView recyclerViewOptions;

    /**
     * A new adapter is built on each product change, so its selectedPosition starts fresh for each
     * product.
     */
    private SingleSelectionAdapter recyclerViewAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);

        init();

        setupToolbar();

        updateProductUI();

        setupMultiSectionsAdapter();

    }


    /**
     * Order matters: currentPosition is read before getProductByPosition, because that method's
     * log line already indexes the list with it.
     */
    private void init() {
        productModels = new ArrayList<>();
        currentPosition = getPosition();
        getProductByPosition();
        databaseHandler = new DatabaseHandler(this);
        sharedPreferences = getSharedPreferences(BaseURL.KEY, Context.MODE_PRIVATE);

        description = findViewById(R.id.description);
        price = findViewById(R.id.price);
        quantity = findViewById(R.id.quantity);
        plus = findViewById(R.id.plus);
        plus.setOnClickListener(this);
        minus = findViewById(R.id.minus);
        minus.setOnClickListener(this);
        add = findViewById(R.id.addToCartBtn);
        add.setOnClickListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);
        title = findViewById(R.id.title);
        titleToolbar = findViewById(R.id.title_toolbar);
        parent = findViewById(R.id.container);
        loading = findViewById(R.id.custom_loading);
        language = sharedPreferences.getString("language", "ar");

        recyclerViewOptions = findViewById(R.id.recycleViewOptions);
        titleList = findViewById(R.id.title_list);
    }

    private void setupToolbar() {
        // Initializing Toolbar and setting it as the actionbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }


    private ViewPager viewPager;
    private LinearLayout layout_dots;
    private AdapterImageSlider adapterImageSlider;

    /**
     * Fills the screen for productModels.get(currentPosition). The slider gets the product's image
     * list, or, when that is null, a one-item list holding the main image.
     */
    private void updateProductUI() {
        //init slider Adapter
        defaultImages.clear();
        // defaultImages is reused between calls, so it is emptied before the fallback image is
        // added; otherwise images from earlier products would pile up.
        if (productModels.get(currentPosition).getProductImages() != null) {
            initComponent(productModels.get(currentPosition).getProductImages());
        } else {
            defaultImages.add(productModels.get(currentPosition).getProduct_image());
            initComponent(defaultImages);
        }


        getSupportActionBar().setTitle(productModels.get(currentPosition).getProduct_name());
        description.setText(productModels.get(currentPosition).getProduct_description());
        title.setText(productModels.get(currentPosition).getProduct_name());
        titleToolbar.setText(productModels.get(currentPosition).getProduct_name());
        // Only the first option group is used; its English name labels the list, and a product
        // without groups gets a blank label.
        if (productModels.get(currentPosition).getOptions().size() != 0) {
            titleList.setText(productModels.get(currentPosition).getOptions().get(0).getName_en());
        } else {
            titleList.setText("");
        }


        HashMap<String, String> hashMap = generateHashMap();
        // The shown price is unit price times quantity, with at most two decimals: price "12.5"
        // and quantity 3 give 37.5, followed by the currency string. Quantity is not reset on
        // product change, so it carries over to the next product.
        double price_d = Double.parseDouble(hashMap.get("price"));
        price.setText(new DecimalFormat("##.##").format(price_d * Integer.parseInt(quantity.getText().toString())) + getString(R.string.currency));



        strings = Arrays.asList(new String[3]);
    }

    /**
     * Runs again on each navigation; the decoration count check keeps a single divider instead of
     * adding one more every time.
     */
    private void setupMultiSectionsAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DetailsActivity.this);
        recyclerViewOptions.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewOptions.getContext(),
                linearLayoutManager.getOrientation());
        if (recyclerViewOptions.getItemDecorationCount() == 0)
            recyclerViewOptions.addItemDecoration(dividerItemDecoration);
        recyclerViewAdapter = new SingleSelectionAdapter(this);
        recyclerViewAdapter.setSingleRadioCallBack(this);
        recyclerViewOptions.setAdapter(recyclerViewAdapter);
        // Only the first group's options become radio rows; null clears the list for products
        // without groups.
        if (productModels.get(currentPosition).getOptions().size() != 0) {
            recyclerViewAdapter.setOptions(productModels.get(currentPosition).getOptions().get(0).getOptions());
        } else {
            recyclerViewAdapter.setOptions(null);
        }
    }


    /**
     * Filled by addItemToCart from the chosen option and copied into every map that
     * generateHashMap builds afterwards.
     */
    String optionsSelected = "";
    String imageName = "";

    /**
     * The option fields are set first so that the map passed to the cart includes them. Quantity
     * "0" removes the product from the cart by product_id and keeps the screen open. Any other
     * quantity stores the map with that quantity as a float and closes the activity.
     */
    private void addItemToCart() {
        if (productModels.get(currentPosition).getOptions().size() != 0) {
            // selectedPosition indexes the first group's options, so it must point at an existing
            // row.
            imageName = productModels.get(currentPosition).getOptions().get(0).getOptions().get(recyclerViewAdapter.selectedPosition).getImagename();
            optionsSelected = productModels.get(currentPosition).getOptions().get(0).getOptions().get(recyclerViewAdapter.selectedPosition).getName_en();
        }
        if (!quantity.getText().toString().equalsIgnoreCase("0")) {
            databaseHandler.setCart(generateHashMap(), Float.valueOf(quantity.getText().toString()));
            addedToCart();
        } else {
            databaseHandler.removeItemFromCart(generateHashMap().get("product_id"));
            add.setText(getString(R.string.tv_pro_add));
        }
        strings = Arrays.asList(new String[3]);
    }


    /**
     * Shows the confirmation, then finish returns to the previous screen.
     */
    private void addedToCart() {
        // show a message to user
        Tools.showMessage(this, getString(R.string.add_to_cart));
        finish();
    }



    /**
     * Builds a fresh map of the current product's fields under the keys the cart handler receives;
     * "options" and "imagename" come from the two fields above rather than from the product.
     */
    private HashMap<String, String> generateHashMap() {
        Product_model product_model = productModels.get(currentPosition);
        HashMap<String, String> fields = new HashMap<>();
        fields.put("product_id", product_model.getProduct_id());
        fields.put("product_name", product_model.getProduct_name());
        fields.put("category_id", product_model.getCategory_id());
        fields.put("product_description", product_model.getProduct_description());
        fields.put("deal_price", product_model.getDeal_price());
        fields.put("start_date", product_model.getStart_date());
        fields.put("start_time", product_model.getStart_time());
        fields.put("end_date", product_model.getEnd_date());
        fields.put("end_time", product_model.getEnd_time());
        fields.put("price", product_model.getPrice());
        fields.put("product_image", product_model.getProduct_image());
        fields.put("status", product_model.getStatus());
        fields.put("in_stock", product_model.getIn_stock());
        fields.put("unit_value", product_model.getUnit_value());
        fields.put("unit", product_model.getUnit());
        fields.put("increament", product_model.getIncreament());
        fields.put("rewards", product_model.getRewards());
        fields.put("stock", product_model.getStock());
        fields.put("title", product_model.getTitle());
        fields.put("options", optionsSelected);
        fields.put("imagename", imageName);

        return fields;
    }

    /**
     * Without a "clicked_product" extra the list stays empty and the log call's get throws, so the
     * launching intent must carry it.
     */
    private void getProductByPosition() {
        Intent intent = getIntent();
        if (intent.hasExtra("clicked_product")) {
            productModels = intent.getParcelableArrayListExtra("clicked_product");
        }
        Log.e(TAG, "getProductByPosition: " + productModels.get(currentPosition).toString());
    }

    /**
     * Falls back to 0 when the "position" extra is missing.
     */
    private int getPosition() {
        Intent intent = getIntent();
        int pos = 0;
        if (intent.hasExtra("position")) {
            pos = intent.getIntExtra("position", 0);
        }
        return pos;
    }

    /**
     * Stops at 0: from 1 the field becomes 0 and the price shows 0; at 0 nothing changes.
     */
    private void setMinus() {
        int q = Integer.parseInt(quantity.getText().toString());
        if (q > 0) {
            q--;
            quantity.setText(q + "");

            // Update the price

            HashMap<String, String> hashMap = generateHashMap();
            double price_d = Double.parseDouble(hashMap.get("price"));
            price.setText(new DecimalFormat("##.##").format(price_d * q) + getString(R.string.currency));
        }
    }

    /**
     * Has no upper bound; each click adds one and reprices from the current product's price.
     */
    private void setPlus() {
        int q = Integer.parseInt(quantity.getText().toString());
        q++;
        quantity.setText(q + "");

        // Update the price


        HashMap<String, String> hashMap = generateHashMap();
        double price_d = Double.parseDouble(hashMap.get("price"));
        price.setText(new DecimalFormat("##.##").format(price_d * q) + getString(R.string.currency));
    }

    /**
     * At the first product the position and views stay as they are, but the refresh is still
     * posted, so the same product is redrawn after 500 ms.
     */
    private void previousProduct() {
        if (currentPosition > 0) {
            currentPosition--;
            showParent(false);
        }

        // The 500 ms delay keeps the loading overlay on screen before the views are refilled for
        // the new position.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateProductUI();
                setupMultiSectionsAdapter();
                showParent(true);
            }
        }, 500);

    }

    /**
     * At the last product only a message is shown and no refresh is posted.
     */
    private void nextProduct() {
        if (currentPosition < productModels.size() - 1) {
            currentPosition++;
            showParent(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateProductUI();
                    setupMultiSectionsAdapter();
                    showParent(true);
                }
            }, 500);
        } else {
            Tools.showMessage(this, getString(R.string.no_more_products));
            return;
        }


    }

    /**
     * true shows the content and hides the loading frame; false does the reverse.
     */
    private void showParent(boolean show) {
        if (show) {
            parent.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A cleared quantity field counts as 0, so the parses below get a number.
        if (quantity.getText().length() == 0)
            quantity.setText("0");
        // Each case is a button registered in init; the quantity field is already non-empty here.
        switch (v.getId()) {
            case R.id.minus:
                setMinus();
                break;
            case R.id.plus:
                setPlus();
                break;
            case R.id.addToCartBtn:
                addItemToCart();
                break;
            case R.id.back:
                previousProduct();
                break;
            case R.id.next:
                nextProduct();
                break;

        }
    }

    List<String> strings = Arrays.asList(new String[3]);

    @Override
    public void onRadioClicked(int position) {
        // The adapter's selectedPosition is written directly, and a full redraw lets every row
        // show the new single choice.
        recyclerViewAdapter.selectedPosition = position;
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //-------------------- ViewPager--------------


    private void initComponent(List<String> images) {

        // Called on every product change: it builds a new slider adapter for the given image
        // names, resets to page 0, draws the dots and restarts the auto slider with the new page
        // count.
        layout_dots = findViewById(R.id.layout_dots);
        viewPager = findViewById(R.id.pager);

        adapterImageSlider = new AdapterImageSlider(this, new ArrayList<String>());
        adapterImageSlider.setItems(images);
        viewPager.setAdapter(adapterImageSlider);

        viewPager.setCurrentItem(0);
        addBottomDots(layout_dots, adapterImageSlider.getCount(), 0);

        // Redraws the dots on each page change so the filled dot follows the page being shown.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addBottomDots(layout_dots, adapterImageSlider.getCount(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        startAutoSlider(adapterImageSlider.getCount());
    }


    /**
     * Removes all dots and adds size outlined circles of 20 by 20 pixels with 10-pixel margins,
     * then fills the one at current. The length check skips the fill when there are no images,
     * where index 0 would be out of range.
     */
    private void addBottomDots(LinearLayout layout_dots, int size, int current) {
        ImageView[] dots = new ImageView[size];

        layout_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(20, 20));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.circle_outline);

            layout_dots.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[current].setImageResource(R.drawable.circle);
        }
    }

    /**
     * Kept apart from handler so that startAutoSlider and onDestroy can clear all its posts
     * without cancelling a pending product refresh.
     */
    private Handler sliderHandler = new Handler();
    private Runnable runnable = null;

    /**
     * Every 3000 ms the slider moves one page, wrapping to page 0 after the last. count is fixed
     * when this is called, and the runnable re-posts itself to keep going. The previous product's
     * runnable is dropped first, so only one keeps going.
     */
    private void startAutoSlider(final int count) {
        sliderHandler.removeCallbacksAndMessages(null);
        runnable = new Runnable() {
            @Override
            public void run() {
                int pos = viewPager.getCurrentItem();
                pos = pos + 1;
                if (pos >= count) pos = 0;
                viewPager.setCurrentItem(pos);
                sliderHandler.postDelayed(runnable, 3000);
            }
        };

        sliderHandler.postDelayed(runnable, 3000);
    }

    @Override
    public void onDestroy() {
        // Clears every pending post on sliderHandler so the runnable does not touch the pager after
        // the activity is gone.
        if (runnable != null)
            sliderHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Holds the single fallback image name; the slider adapter keeps this same list as its items.
     */
    private ArrayList<String> defaultImages = new ArrayList<>();

    /**
     * Each page shows one product image whose name is appended to BASE_URL plus IMG_PRODUCT_URL;
     * tapping the page opens FullScreenImageActivity with that full URL.
     */
    private static class AdapterImageSlider extends PagerAdapter {

        private Activity act;
        private List<String> items;

        private OnItemClickListener onItemClickListener;

        private interface OnItemClickListener {
            void onItemClick(View view, String obj);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        // constructor
        private AdapterImageSlider(Activity activity, List<String> items) {
            this.act = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Null items count as zero pages, so the dots and auto slider get a count of 0.
            return this.items != null ? this.items.size() : 0;
        }

        public String getItem(int pos) {
            return items.get(pos);
        }

        /**
         * Stores the given list itself and tells the pager to recount its pages.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = items.get(position);
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_slider_image, container, false);

            ImageView image = v.findViewById(R.id.image);
            MaterialRippleLayout lyt_parent = v.findViewById(R.id.lyt_parent);

            Glide.with(act)
                    .load(BaseURL.BASE_URL + BaseURL.IMG_PRODUCT_URL + url)
                    .centerCrop()
                    .placeholder(R.drawable.icon)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(image);

            lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToFullImageActivity(BaseURL.BASE_URL + BaseURL.IMG_PRODUCT_URL + url);

                }
            });

            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast expects the root view of item_slider_image to be a RelativeLayout, since
            // instantiateItem returns that root as the page object.
            container.removeView((RelativeLayout) object);
        }

        private void goToFullImageActivity(String imageUrl) {
            Intent intent = new Intent(act, FullScreenImageActivity.class);
            // The key "image_clicked" must match the one FullScreenImageActivity reads.
            intent.putExtra("image_clicked", imageUrl);
            act.startActivity(intent);

        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Each page's key object is the view instantiateItem returned, so an identity check is
            // enough.
            return v == obj;
        }
    }


}
