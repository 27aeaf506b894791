/*
 * Shows one image full screen: the URL arrives in the "image_clicked" intent extra, Glide loads it
 * into the image view with a placeholder, and the close button ends the activity.
 */
package alnorex.MiamiStyle.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import alnorex.MiamiStyle.R;

public class FullScreenImageActivity extends AppCompatActivity implements  View.OnClickListener {
    private ImageView fullImageView;
    private ImageButton closeBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screen_image);
        initViews();
    }

    private void initViews() {
        fullImageView = findViewById(R.id.fullImageView);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);


        setImage(getImageUrl());
    }

    /**
     * The placeholder shows until the load finishes, and the result is cached on disk.
     */
    private void setImage(String imageUrl) {
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.icon)
                .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .into(fullImageView);
    }

    /**
     * Returns an empty string when the extra is missing.
     */
    private String getImageUrl() {
        Intent intent = getIntent();
        String url = "";
        if (intent.hasExtra("image_clicked")) {
          url = intent .getStringExtra("image_clicked");
        }
        return url;
    }



    /**
     * Only the close button is registered with this listener, so any click finishes the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
