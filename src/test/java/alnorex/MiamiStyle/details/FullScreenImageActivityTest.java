/*
 * Starts a JDK HttpServer on the host and port that BASE_URL names and opens
 * FullScreenImageActivity on an image URL there. It then polls the main looper until Glide has
 * fetched and decoded the image. The server records each path it is asked for, and the test checks
 * that exactly one request was made, that the bitmap is shown, and that the close button finishes
 * the screen.
 */
package alnorex.MiamiStyle.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import Config.BaseURL;
import alnorex.MiamiStyle.R;

/**
 * Serves one image where BASE_URL points (this machine) and checks that the viewer asks for it
 * and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest {

    @Test
    public void loadsImageUrlAndCloses() throws Exception {
        // Real PNG bytes are used so that Glide can decode them. The path is relative to the
        // module directory the tests run from.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/circle.png"));
        List<String> requested = new ArrayList<>();
        // Binding fails if that port is already in use, and the test then errors before the try
        // block.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // The length is known in advance, so the response is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                    .putExtra("image_clicked", BaseURL.BASE_URL + BaseURL.IMG_PRODUCT_URL + "hat.png");
            FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent)
                    .setup().get();
            ImageView view = activity.findViewById(R.id.fullImageView);
            // Glide loads on background threads and posts the result to the main looper. Each pass
            // sleeps and then runs what was posted, up to 100 × 50 ms = 5 s.
            for (int i = 0; i < 100 && !(view.getDrawable() instanceof GlideBitmapDrawable); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one request is expected, for the product image path only.
            assertEquals("[/uploads/products/hat.png]", requested.toString());
            assertTrue(view.getDrawable() instanceof GlideBitmapDrawable);

            activity.findViewById(R.id.closeBtn).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // The server is stopped even when an assertion fails, which frees the port for later
            // tests.
            server.stop(0);
        }
    }
}
