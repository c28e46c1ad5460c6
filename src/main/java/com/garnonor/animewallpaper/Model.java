/*
 * Holds one string, set once by the constructor and read through the public field or getmTitle.
 */
package com.garnonor.animewallpaper;

/**
 * Plain holder for the one string that a list shows: a thumbnail URL or a mantra title.
 */
public class Model {

    public String mTitle;

    public Model(String t) {
        mTitle = t;
    }


    public String getmTitle() {
        return mTitle;
    }

}
