/*
 * Holds the constants that tests join into an image URL as BASE_URL, then IMG_PRODUCT_URL, then a
 * file name.
 */
package Config;

/**
 * Where the shop's server is. It can't be had here, so BASE_URL points at this machine.
 */
public class BaseURL {
    // SharedPreferences file of the app's settings, such as "language".
    public static final String KEY = "MiamiStyle";

    public static final String BASE_URL = "http://localhost:8089/";
    public static final String IMG_PRODUCT_URL = "uploads/products/";
}
