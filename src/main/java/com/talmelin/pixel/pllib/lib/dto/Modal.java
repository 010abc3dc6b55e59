/*
 * Plain holder for a named, hashed entry with a vip flag; its images list starts empty rather than
 * null.
 */
package com.talmelin.pixel.pllib.lib.dto;

import java.util.ArrayList;
import java.util.List;

public class Modal {
    public String name;
    public String hash;
    public Boolean vip;
    public List<ImageHash> images = new ArrayList<>();

}
