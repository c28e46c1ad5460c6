/*
 * Holds one entry's language, description and meaning as public strings, set together by the
 * constructor and readable or replaceable through matching getters and setters.
 */
package com.garnonor.animewallpaper;

public class AMS {

    public String Language;
    public String Description;
    public String Meaning;

    /**
     * Stores the three arguments exactly as given, with no checks, so any of them may be null.
     */
    public AMS(String l, String dd, String m) {
        Language = l;
        Description = dd;
        Meaning = m;
    }


    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public String getMeaning() {
        return Meaning;
    }

    public void setMeaning(String Meaning) {
        this.Meaning = Meaning;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

}
