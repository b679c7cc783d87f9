/*
 * Holds the list of Post items that Gson reads from the JSON field "data"; it is Serializable so
 * the whole list can travel as one object.
 */
package com.pritatix.mahakal.shiva.ringtone.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class Data implements Serializable {

    @SerializedName("data")
    @Expose
    private LinkedList<Post> data = null;

    public LinkedList<Post> getData() {
        return data;
    }

    public void setData(LinkedList<Post> data) {
        this.data = data;
    }

}
