/*
 * Models a JSON reply whose "final" array becomes Images objects, alongside the integer fields
 * "total" and "success", and lets the reply cross Android components as a Parcel. writeToParcel
 * writes the list, then total, then success, and CREATOR reads them back in that same order, so
 * any field added or moved must change both sides together.
 */
package com.pritatix.mahakal.shiva.ringtone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Response implements Parcelable {

    @SerializedName("final")
    @Expose
    private List<Images> _final = null;
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Rebuilds a Response from a Parcel and makes Response arrays of a given size.
     */
    public final static Parcelable.Creator<Response> CREATOR = new Creator<Response>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Response createFromParcel(Parcel in) {
            Response instance = new Response();
            // readList fills an existing list, so it must not be null
            instance._final = new ArrayList<>();
            in.readList(instance._final, (Images.class.getClassLoader()));
            // writeValue boxed the int as an Integer, so the value read back is cast to int; the
            // two reads must follow the list read.
            instance.total = ((int) in.readValue((int.class.getClassLoader())));
            instance.success = ((int) in.readValue((int.class.getClassLoader())));
            return instance;
        }

        public Response[] newArray(int size) {
            return (new Response[size]);
        }

    };

    public List<Images> getFinal() {
        return _final;
    }

    public void setFinal(List<Images> _final) {
        this._final = _final;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these three writes is the order createFromParcel reads them in.
        dest.writeList(_final);
        dest.writeValue(total);
        dest.writeValue(success);
    }

}
