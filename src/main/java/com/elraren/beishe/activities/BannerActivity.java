/*
 * Shows a title, an optional HTML body and an optional picture, all taken from the launching
 * intent. Only the picture is fetched, through Glide.
 */
package com.elraren.beishe.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.util.StringUtils;

/**
 * The detail page of a banner or headline of type 2: extras "title", "content" (HTML text) and
 * "imgUrl" (the banner picture, shown on top).
 */
public class BannerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        // A null or empty "content" leaves the text view as the layout set it. Otherwise
        // Html.fromHtml turns the markup into styled text.
        if (!StringUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(content));
        }
        String imgUrl = getIntent().getStringExtra("imgUrl");
        ImageView image = findViewById(R.id.image);
        // Without an image URL the view is set to GONE, so it takes no space and the text moves
        // up.
        if (StringUtils.isEmpty(imgUrl)) {
            image.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(imgUrl).into(image);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
