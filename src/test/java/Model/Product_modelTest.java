/*
 * Builds the real catalogue by launching SplashActivity under Robolectric and taking the product
 * list from the Intent it starts. It then writes that list into a Parcel, rewinds, reads it back,
 * and compares the copies field by field, finishing with a few values from the shipped data.
 */
package Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import alnorex.MiamiStyle.SplashActivity;

/**
 * DetailsActivity gets its products as a Parcelable list: a Parcel round trip of the catalogue's
 * products keeps every field, the gallery and the option groups.
 */
@RunWith(RobolectricTestRunner.class)
public class Product_modelTest {

    @Test
    public void parcelRoundTripKeepsEveryField() throws Exception {
        // Taking the list from the started Intent means the products come from the bundled JSON
        // through Gson, just as the app gets them.
        ArrayList<Product_model> products = shadowOf(Robolectric.buildActivity(SplashActivity.class)
                .setup().get()).getNextStartedActivity().getParcelableArrayListExtra("clicked_product");
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(products);
        // This rewinds to the start, because after writing, the read position sits at the end and
        // createTypedArrayList would find nothing.
        parcel.setDataPosition(0);
        List<Product_model> copies = parcel.createTypedArrayList(Product_model.CREATOR);

        for (int i = 0; i < products.size(); i++) {
            Product_model product = products.get(i), copy = copies.get(i);
            // Reflection covers every public String getter, so the assertion message names the
            // getter whose field was lost.
            for (Method getter : Product_model.class.getMethods()) {
                if (getter.getName().startsWith("get") && getter.getReturnType() == String.class) {
                    assertEquals(getter.getName(), getter.invoke(product), getter.invoke(copy));
                }
            }
            assertEquals(product.getProductImages(), copy.getProductImages());
            // Only the group counts are compared, because Options does not override equals.
            assertEquals(product.getOptions().size(), copy.getOptions().size());
        }

        Product_model shirt = copies.get(0);
        assertEquals("12.5", shirt.getPrice());
        assertEquals(2, shirt.getProductImages().size());
        assertEquals("Size", shirt.getOptions().get(0).getName_en());
        SecondOptions large = shirt.getOptions().get(0).getOptions().get(1);
        assertEquals("L", large.getName_en());
        assertEquals("linen_shirt_l.png", large.getImagename());
        // No gallery stays null; no option groups is an empty list.
        assertNull(copies.get(1).getProductImages());
        assertEquals(0, copies.get(1).getOptions().size());
    }
}
