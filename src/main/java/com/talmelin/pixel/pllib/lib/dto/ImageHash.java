/*
 * Serializable record pairing an image name with a hash string and a nullable vip flag.
 */
package com.talmelin.pixel.pllib.lib.dto;

import java.io.Serializable;

public class ImageHash implements Serializable {
    public String name;
    public String hash;
    public Boolean vip;

}
