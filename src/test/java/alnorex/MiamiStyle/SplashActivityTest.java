/*
 * Tests the launch flow under Robolectric. Each test sets the shadow ConnectivityManager's active
 * network and then builds an activity with setup(). It reads what that activity started through
 * getNextStartedActivity. The retry screens are checked for two behaviours: while offline they
 * either hand off or stay put, and once online they restart SplashActivity on a cleared task.
 */
package alnorex.MiamiStyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import alnorex.MiamiStyle.details.DetailsActivity;
import alnorex.MiamiStyle.networkconnectivity.NetworkError;
import alnorex.MiamiStyle.networkconnectivity.NoInternetConnection;

/**
 * The app's start: SplashActivity, and the two screens that restart it once the connection is
 * back. The device's network state is Robolectric's ConnectivityManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment
            .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * This saves the connected NetworkInfo that Robolectric reports by default, before any test
     * replaces it, so setOnline(true) can put it back.
     */
    private final NetworkInfo connected = cm.getActiveNetworkInfo();

    private void setOnline(boolean online) {
        // null is the offline state that NetworkConnection treats as no network.
        shadowOf(cm).setActiveNetworkInfo(online ? connected : null);
    }

    /** Taps the retry image and returns what the screen started, or null. */
    private static Intent tapRetry(Activity activity) {
        activity.findViewById(R.id.no_internet_connection).performClick();
        // This returns and removes the next started Intent, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertRestartsSplash(Activity activity) {
        Intent intent = tapRetry(activity);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly these three; any extra or missing flag fails the equality.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(activity.isFinishing());
    }

    /** The README's start command runs this: the launcher online, into the details screen. */
    @Test
    public void onlineStartShowsFirstProductOfCatalogue() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The same Intent is passed on, so DetailsActivity gets the extras that SplashActivity put
        // in.
        Activity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        String shown = ((TextView) details.findViewById(R.id.title)).getText() + " | "
                + ((TextView) details.findViewById(R.id.description)).getText() + " | "
                + ((TextView) details.findViewById(R.id.price)).getText();
        System.out.println("DetailsActivity shows: " + shown);
        // The three texts are joined with " | ", so this checks the title, description and price
        // in one line.
        assertEquals("Linen Shirt | Light linen shirt for warm days. | 12.5 $", shown);
    }

    @Test
    public void offlineStartOpensNetworkError() {
        // This NetworkInfo exists but is disconnected, which exercises the isConnected half of the
        // check rather than the null half.
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        for (NetworkInfo offline : new NetworkInfo[]{null, disconnected}) {
            shadowOf(cm).setActiveNetworkInfo(offline);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(NetworkError.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void networkErrorHandsOverWhileOfflineAndRestartsOnline() {
        setOnline(false);
        Activity error = Robolectric.buildActivity(NetworkError.class).setup().get();
        // Offline, a retry from NetworkError opens NoInternetConnection and closes itself.
        assertEquals(NoInternetConnection.class.getName(), tapRetry(error).getComponent().getClassName());
        assertTrue(error.isFinishing());

        setOnline(true);
        // A new screen is built after going online, because the retry reads the network state when
        // it is tapped.
        assertRestartsSplash(Robolectric.buildActivity(NetworkError.class).setup().get());
    }

    @Test
    public void noInternetConnectionStaysWhileOfflineAndRestartsOnline() {
        setOnline(false);
        Activity screen = Robolectric.buildActivity(NoInternetConnection.class).setup().get();
        // Offline, this screen starts nothing and shows a toast instead, and it stays open.
        assertEquals(null, tapRetry(screen));
        assertEquals("Check your connection.Try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        setOnline(true);
        assertRestartsSplash(Robolectric.buildActivity(NoInternetConnection.class).setup().get());
    }
}
