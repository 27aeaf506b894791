/*
 * Runs once at launch and finishes at once in both branches, so Back never returns to it. When the
 * device is online it parses the bundled JSON catalogue with Gson and hands the whole list, with
 * position 0, to DetailsActivity. That screen can then step through the other products without
 * loading anything else.
 */
package alnorex.MiamiStyle;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import Model.Product_model;
import alnorex.MiamiStyle.details.DetailsActivity;
import alnorex.MiamiStyle.networkconnectivity.NetworkConnection;
import alnorex.MiamiStyle.networkconnectivity.NetworkError;

/**
 * The launcher: online it opens the catalogue's first product, offline the NetworkError screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (NetworkConnection.connectionChecking(getApplicationContext())) {
            Intent intent = new Intent(this, DetailsActivity.class);
            // The whole list is sent, not one product, so the next and back buttons on the details
            // screen have something to move through.
            intent.putParcelableArrayListExtra("clicked_product", loadProducts());
            intent.putExtra("position", 0);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, NetworkError.class));
        }
        // This runs after either startActivity, so the splash screen always leaves the back stack.
        finish();
    }

    /**
     * The catalogue ships as res/raw/products.json, in place of the shop's server.
     */
    private ArrayList<Product_model> loadProducts() {
        // Gson fills Product_model by matching the JSON keys to the field names, so a renamed
        // field reads as null.
        InputStreamReader reader = new InputStreamReader(getResources().openRawResource(R.raw.products),
                StandardCharsets.UTF_8);
        return new Gson().fromJson(reader, new TypeToken<ArrayList<Product_model>>() {
        }.getType());
    }
}
