/*
 * Wraps one tag name. The one-argument constructor or the setter sets it, and the empty
 * constructor leaves it null.
 */
package com.lanvezo.ott.util.bean;

public class Tag {
    private String tagname;
    
    public Tag(){
        //it does nothing
    }
    
    public Tag(String tag){
        tagname = tag;
    }
    
    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }
}
