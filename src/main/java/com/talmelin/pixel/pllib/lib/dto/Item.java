/*
 * Serializable list entry with a title and an image given either as a drawable resource id or as
 * an image id string. It also carries an Intent, child image hashes and a vip flag.
 */
package com.talmelin.pixel.pllib.lib.dto;

import android.content.Intent;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {

    public String name;
    public String imageId;
    public Integer icoId;
    public Intent intent;
    public List<ImageHash> image;
    public Boolean vip;

    @Override
    public String toString() {
        // Prints only name, imageId and image, each on its own line.
        return "Item{" +
                "\nname='" + name + '\'' +
                "\n, imageId='" + imageId + '\'' +
                "\n, image=" + image +
                '}';
    }
}
