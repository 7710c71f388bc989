// Stand-in for RongCloud IMLib (io.rong.imlib.model): the followed public service accounts.
package io.rong.imlib.model;

import java.util.ArrayList;

public class PublicServiceProfileList {

    private final ArrayList<PublicServiceProfile> publicServiceData;

    public PublicServiceProfileList(ArrayList<PublicServiceProfile> publicServiceData) {
        this.publicServiceData = publicServiceData;
    }

    public ArrayList<PublicServiceProfile> getPublicServiceData() {
        return publicServiceData;
    }
}
