/*
 * Shows an enlarged preview of one saved image and lets the user send it to other apps. onCreate
 * reads the image id and name from the launching intent, loads the preview through FileCash and
 * scales it up. The share button then writes that scaled bitmap as a PNG into the app cache and
 * hands a FileProvider content URI to a system chooser. saveInCache must run before shareImage,
 * because both use the same fixed cache path.
 */
package com.talmelin.pixel.pllib.ux;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixel.pllib.R;
import com.talmelin.pixel.pllib.lib.FileCash;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener{

    public static final String EX_IMAGE_ID = "ex image id";
    public static final String EX_IMAGE_NAME = "ex image name";

    /**
     * Scaled preview that is shown on screen and later written out for sharing; it stays null if
     * loading fails.
     */
    private Bitmap bitmap;


    private String imgId, imgName;

    //***************************************************** Activity override
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Launchers must pass EX_IMAGE_ID, which selects the preview to load, and EX_IMAGE_NAME,
        // which becomes the title.
        Bundle bundle = getIntent().getExtras();
        imgId = bundle.getString(EX_IMAGE_ID);
        imgName = bundle.getString(EX_IMAGE_NAME);
        ((TextView)findViewById(R.id.top_bar_title)).setText(imgName);
        (findViewById(R.id.top_bar_menu)).setVisibility(View.GONE);
        (findViewById(R.id.top_bar_check)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.share_bt_vk)).setVisibility(View.GONE);
        (findViewById(R.id.share_bt_facebook)).setVisibility(View.GONE);
        (findViewById(R.id.share_bt_inst)).setVisibility(View.GONE);
        (findViewById(R.id.share_bt_vk)).setOnClickListener(this);
        (findViewById(R.id.share_bt_facebook)).setOnClickListener(this);
        (findViewById(R.id.share_bt_inst)).setOnClickListener(this);
        (findViewById(R.id.share_bt_share)).setOnClickListener(this);
        (findViewById(R.id.top_bar_back)).setOnClickListener(this);

        FileCash fc = new FileCash(this);


        try {
            Bitmap loadedBitmap = fc.readPreviewFromId(imgId, false) ;

            // Upscale small previews by an integer factor to at least ~600px wide
            int mod = 1;
            if ( loadedBitmap.getWidth()<600)
                mod = 600/loadedBitmap.getWidth();

            // A 100x80 preview gets mod 6 and becomes 600x480, a 250-pixel-wide one gets mod 2 and
            // becomes 500 wide, and one 600 or wider keeps mod 1; filter false keeps hard pixel
            // edges instead of blurring them.
            bitmap = Bitmap.createScaledBitmap(loadedBitmap, loadedBitmap.getWidth()*mod, loadedBitmap.getHeight()*mod,false);
            ((ImageView)findViewById(R.id.share_img)).setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.share_bt_share) {
            saveInCache();
            shareImage();
        } else if (id == R.id.share_bt_vk) {

        } else if (id == R.id.share_bt_facebook) {

        } else if (id == R.id.share_bt_inst) {

        }
    }

    @Override
    public void billingIsOver() {

    }

    @Override
    public void restoreIsOver() {

    }

    //***************************************************** Activity methods

    private void saveInCache(){
        try{

            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs();
            // Every share overwrites the same images/image.png, so the cache holds only the latest
            // image.
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void shareImage(){
        String authority = getPackageName();
        File imagePath = new File(new File(getCacheDir(), "images"), "image.png");
        // The authority is the package name, so it must match a FileProvider declared under that
        // authority that exposes this cache path.
        Uri uri = FileProvider.getUriForFile(this, authority, imagePath);
        if (uri != null){
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Lets the app picked in the chooser read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // soc_msg is a format string that receives the package name as its argument.
            shareIntent.putExtra(Intent.EXTRA_TEXT,String.format(getResources().getString(R.string.soc_msg), authority));
            startActivity(Intent.createChooser(shareIntent, "Share Pixel Art"));
        }
    }
}
