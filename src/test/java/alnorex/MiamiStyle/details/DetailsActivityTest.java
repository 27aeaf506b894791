/*
 * Drives DetailsActivity with the Intent that SplashActivity really starts, after changing only
 * its position extra. Robolectric's paused main looper means nothing that is posted with a delay
 * runs until wait() advances the clock. The tests rely on this to follow the 500 ms loading step
 * between products and the 3 s slider timer. Cart checks read the stored rows through a new
 * DatabaseHandler, so they see what the screen actually saved.
 */
package alnorex.MiamiStyle.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import alnorex.MiamiStyle.R;
import alnorex.MiamiStyle.SplashActivity;
import util.DatabaseHandler;

/**
 * The details screen, started as SplashActivity starts it, on the shipped catalogue: Linen Shirt
 * (12.5, two images, options M and L), Beach Towel (10, no gallery, no options), Straw Hat (20,
 * three images).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private DetailsActivity activity;

    /**
     * The catalogue list stays the same, and only the position changes which product is shown
     * first.
     */
    private void start(int position) {
        Intent intent = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get())
                .getNextStartedActivity();
        intent.putExtra("position", position);
        activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * This advances the main looper's clock and runs every task posted to fire within that time.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A new handler reads the same database the screen wrote to. This returns null when there is
     * no row for the product.
     */
    private HashMap<String, String> cartRow(String productId) {
        for (HashMap<String, String> row : new DatabaseHandler(activity).getCartAll()) {
            if (row.get("product_id").equals(productId)) return row;
        }
        return null;
    }

    @Test
    public void showsProductAtPosition() {
        start(0);
        assertEquals("Linen Shirt", activity.getSupportActionBar().getTitle());
        assertEquals("Linen Shirt", text(R.id.title));
        assertEquals("Linen Shirt", text(R.id.title_toolbar));
        assertEquals("Light linen shirt for warm days.", text(R.id.description));
        assertEquals("Size", text(R.id.title_list));
        assertEquals("12.5 $", text(R.id.price));

        start(1);
        assertEquals("Beach Towel", text(R.id.title));
        // A product with no option groups leaves the group title empty.
        assertEquals("", text(R.id.title_list));
        assertEquals("10 $", text(R.id.price));
    }

    @Test
    public void plusAndMinusChangeQuantityAndPrice() {
        start(1);
        click(R.id.plus);
        assertEquals("2", text(R.id.quantity));
        // Quantity 2 at a price of 10 shows 10 × 2 = 20.
        assertEquals("20 $", text(R.id.price));
        click(R.id.minus);
        click(R.id.minus);
        assertEquals("0", text(R.id.quantity));
        assertEquals("0 $", text(R.id.price));
        // Quantity never goes below 0; a minus at 0 leaves it at 0.
        click(R.id.minus);
        assertEquals("0", text(R.id.quantity));

        ((TextView) activity.findViewById(R.id.quantity)).setText("");
        // An empty quantity counts as 0, so plus gives 1 and a price of 10.
        click(R.id.plus);
        assertEquals("1", text(R.id.quantity));
        assertEquals("10 $", text(R.id.price));
    }

    @Test
    public void backAndNextStepThroughProducts() {
        start(0);
        click(R.id.back);
        // At position 0, back keeps the first product.
        wait(500);
        assertEquals("Linen Shirt", text(R.id.title));

        click(R.id.next);
        // For the 500 ms before the next product shows, the content is hidden and the loading view
        // is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.custom_loading).getVisibility());
        wait(500);
        assertEquals("Beach Towel", text(R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.custom_loading).getVisibility());

        click(R.id.next);
        wait(500);
        // At the last product, next keeps Straw Hat and shows the no_more_products toast.
        click(R.id.next);
        wait(500);
        assertEquals("Straw Hat", text(R.id.title));
        assertEquals(activity.getString(R.string.no_more_products), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartStoresRowOrRemovesAtZero() {
        start(1);
        click(R.id.addToCartBtn);
        HashMap<String, String> row = cartRow("102");
        // A product without options is stored with an empty options string. Adding closes the
        // screen.
        assertEquals(1.0, Double.parseDouble(row.get("qty")), 0);
        assertEquals("", row.get("options"));
        assertEquals(activity.getString(R.string.add_to_cart), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        start(1);
        click(R.id.minus);
        // With quantity 0, adding removes the row, resets the button label and keeps the screen
        // open.
        click(R.id.addToCartBtn);
        assertEquals(null, cartRow("102"));
        assertEquals(activity.getString(R.string.tv_pro_add), text(R.id.addToCartBtn));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chosenOptionGoesIntoCartRow() {
        start(0);
        RecyclerView rows = activity.findViewById(R.id.recycleViewOptions);
        assertEquals(2, rows.getChildCount());
        assertEquals("M", ((TextView) rows.getChildAt(0).findViewById(R.id.optionName)).getText());
        assertEquals("L", ((TextView) rows.getChildAt(1).findViewById(R.id.optionName)).getText());
        // The first choice starts checked, which matches selectedPosition starting at 0.
        assertTrue(radio(rows, 0).isChecked());

        radio(rows, 1).performClick();
        // This lets queued main-looper work, including any relayout of the rows, run before the
        // checks are read.
        wait(0);
        assertFalse(radio(rows, 0).isChecked());
        assertTrue(radio(rows, 1).isChecked());

        click(R.id.addToCartBtn);
        // The chosen choice's name and imagename go into the cart row.
        assertEquals("L", cartRow("101").get("options"));
        assertEquals("linen_shirt_l.png", cartRow("101").get("imagename"));
    }

    private static RadioButton radio(RecyclerView rows, int position) {
        return rows.getChildAt(position).findViewById(R.id.radioButton);
    }

    @Test
    public void sliderShowsDotsAdvancesAndOpensFullScreenImage() {
        start(0);
        ViewPager pager = activity.findViewById(R.id.pager);
        ViewGroup dots = activity.findViewById(R.id.layout_dots);
        // There is one dot per gallery image. The current dot is filled and the others are
        // outlined.
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.circle, dotImage(dots, 0));
        assertEquals(R.drawable.circle_outline, dotImage(dots, 1));

        // The slider moves one page every 3 s and goes back from the last page (1) to page 0.
        wait(3000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.circle, dotImage(dots, 1));
        wait(3000);
        assertEquals(0, pager.getCurrentItem());

        pager.getChildAt(0).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), intent.getComponent().getClassName());
        // A click on a page opens the viewer with BASE_URL, then IMG_PRODUCT_URL, then the image's
        // file name.
        assertEquals("http://localhost:8089/uploads/products/linen_shirt.png",
                intent.getStringExtra("image_clicked"));

        // Without a gallery the product image is the one page.
        start(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layout_dots)).getChildCount());

        // After stepping on, the slider still moves one page each 3 s.
        click(R.id.next);
        wait(500);
        pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        wait(2500);
        // Next is clicked at time t, and Straw Hat shows at t+500. At t+3000 it is still on page
        // 0, and at t+3500 it is on page 1. So the 3 s timer counts from when the new product is
        // shown, not from the old schedule.
        assertEquals(0, pager.getCurrentItem());
        wait(500);
        assertEquals(1, pager.getCurrentItem());
        wait(3000);
        assertEquals(2, pager.getCurrentItem());
    }

    private static int dotImage(ViewGroup dots, int index) {
        // getCreatedFromResId gives the drawable resource the dot image was loaded from.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
