/*
 * Shows the no-connection layout and rechecks each time its image is tapped, by calling
 * NetworkConnection.connectionChecking with the application context. On true it restarts the app
 * at SplashActivity in a cleared task. On false it hands over to NoInternetConnection, which uses
 * the same layout but retries in place. This activity finishes on both paths.
 */
package alnorex.MiamiStyle.networkconnectivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import alnorex.MiamiStyle.R;
import alnorex.MiamiStyle.SplashActivity;

//Tapping the image checks the connection again
public class NetworkError extends AppCompatActivity {

    ImageView mCheckConnection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_no_internet_connection);


        mCheckConnection=findViewById(R.id.no_internet_connection);
        mCheckConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkConnection.connectionChecking(getApplicationContext()))
                {
                    Intent splashScreen = new Intent(NetworkError.this, SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task before
                    // SplashActivity starts, so Back cannot return to this screen.
                    splashScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(splashScreen);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(NetworkError.this,NoInternetConnection.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
