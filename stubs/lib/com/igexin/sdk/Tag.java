// Stand-in for the GeTui push SDK (com.igexin.sdk): a push tag.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
