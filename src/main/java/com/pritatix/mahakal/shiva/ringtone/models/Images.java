package com.pritatix.mahakal.shiva.ringtone.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a song, ringtone or wallpaper list: its name and its address (a YouTube video id
 * for songs, the file's URL for ringtones and wallpapers).
 */
public class Images implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("screenshot")
    @Expose
    private String screenshot;

    public String getName() {
        return name;
    }

    public String getScreenshot() {
        return screenshot;
    }

}
