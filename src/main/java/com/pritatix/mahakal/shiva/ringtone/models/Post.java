/*
 * Gson fills question from the JSON "question" field and leaves it null when that field is
 * missing; getQuestion returns it as is.
 */
package com.pritatix.mahakal.shiva.ringtone.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One status post of the "data" array.
 */
public class Post implements Serializable {

    @SerializedName("question")
    @Expose
    private String question;

    public String getQuestion() {
        return question;
    }

}
