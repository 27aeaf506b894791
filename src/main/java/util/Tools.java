/*
 * Shows the given message as a long-duration Toast in one call.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public class Tools {


    public static void showMessage(Context ctx, String msg)
    {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }
}
