/*
 * Shows the same no-connection layout as NetworkError and rechecks through
 * NetworkConnection.connectionChecking each time its image is tapped. On true it restarts at
 * SplashActivity in a cleared task and finishes. On false it only shows a short toast and stays
 * open, so the user can tap again as often as needed.
 */
package alnorex.MiamiStyle.networkconnectivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import alnorex.MiamiStyle.R;
import alnorex.MiamiStyle.SplashActivity;

//Tapping the image checks the connection again
public class NoInternetConnection extends AppCompatActivity {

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
                    Intent splashScreen = new Intent(NoInternetConnection.this, SplashActivity.class);
                    // CLEAR_TASK with NEW_TASK drops every activity in the task, this one
                    // included, so pressing Back after the splash does not reopen it.
                    splashScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(splashScreen);
                    finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Check your connection.Try again!",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
