/*
 * Holds one search result's picture URL, name, id and channel, all set in the constructor; the
 * adapter reads kanal as a field.
 */
package com.solvatro.populer;

public class populerbrosurset {
    String anaresim,isim,id,kanal;

    public populerbrosurset(String anaresim, String isim, String id, String kanal) {
        this.anaresim=anaresim;
        this.isim=isim;
        this.id=id;
        this.kanal=kanal;
    }

    public String getAnaResim() {
        return anaresim;
    }

    public String getIsim() {
        return isim;
    }

    public String getid() {
        return id;
    }
}
