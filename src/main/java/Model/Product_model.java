/*
 * One catalogue product, which can be parcelled into an Intent. Every scalar field is a String,
 * prices included, and callers parse numbers themselves. writeToParcel and the Parcel constructor
 * handle the fields in the same sequence: the strings, then the gallery names, then the option
 * groups, which nest Options and then SecondOptions. Product_modelTest checks every String getter
 * by reflection, so a new String field with a getter fails that test until both parcel methods
 * handle it.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One product of the shop's catalogue. Field names match the catalogue's keys, and the getters
 * match the cart row keys of DetailsActivity.generateHashMap().
 */
public class Product_model implements Parcelable {
    private String product_id, product_name, category_id, product_description, deal_price,
            start_date, start_time, end_date, end_time, price, product_image, status, in_stock,
            unit_value, unit, increament, rewards, stock, title;
    // Image file names of the gallery; null when the product has none.
    private List<String> productImages;
    private List<Options> options;

    /**
     * The fields are read in exactly the order writeToParcel writes them. Moving or skipping one
     * here shifts every later field onto the wrong value.
     */
    protected Product_model(Parcel in) {
        product_id = in.readString();
        product_name = in.readString();
        category_id = in.readString();
        product_description = in.readString();
        deal_price = in.readString();
        start_date = in.readString();
        start_time = in.readString();
        end_date = in.readString();
        end_time = in.readString();
        price = in.readString();
        product_image = in.readString();
        status = in.readString();
        in_stock = in.readString();
        unit_value = in.readString();
        unit = in.readString();
        increament = in.readString();
        rewards = in.readString();
        stock = in.readString();
        title = in.readString();
        // A gallery written as null comes back as null, not as an empty list. Product_modelTest
        // relies on this for a product with no gallery.
        productImages = in.createStringArrayList();
        // Each group is rebuilt through Options.CREATOR, which in turn rebuilds its SecondOptions.
        options = in.createTypedArrayList(Options.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(product_name);
        dest.writeString(category_id);
        dest.writeString(product_description);
        dest.writeString(deal_price);
        dest.writeString(start_date);
        dest.writeString(start_time);
        dest.writeString(end_date);
        dest.writeString(end_time);
        dest.writeString(price);
        dest.writeString(product_image);
        dest.writeString(status);
        dest.writeString(in_stock);
        dest.writeString(unit_value);
        dest.writeString(unit);
        dest.writeString(increament);
        dest.writeString(rewards);
        dest.writeString(stock);
        dest.writeString(title);
        // These two list writes must stay last and in this order to match the constructor.
        dest.writeStringList(productImages);
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This CREATOR is what getParcelableArrayListExtra and createTypedArrayList use to rebuild
     * products on the receiving side.
     */
    public static final Creator<Product_model> CREATOR = new Creator<Product_model>() {
        @Override
        public Product_model createFromParcel(Parcel in) {
            return new Product_model(in);
        }

        @Override
        public Product_model[] newArray(int size) {
            return new Product_model[size];
        }
    };

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getDeal_price() {
        return deal_price;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getStatus() {
        return status;
    }

    public String getIn_stock() {
        return in_stock;
    }

    public String getUnit_value() {
        return unit_value;
    }

    public String getUnit() {
        return unit;
    }

    public String getIncreament() {
        return increament;
    }

    public String getRewards() {
        return rewards;
    }

    public String getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getProductImages() {
        return productImages;
    }

    public List<Options> getOptions() {
        return options;
    }
}
