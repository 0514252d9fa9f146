/*
 * Builds flat JSON object text by appending "key":value, pairs, each ending in a comma, and can be
 * emptied with clear for reuse.
 */
package com.example.rqGame.Datas;

import org.json.JSONObject;

public class JsonStrObject {
    private String jsonStr = "";

    public void addParameter(String key, String value){
        this.jsonStr += "\"" + key + "\":" + JSONObject.quote("" + value) + ",";
    }

    public void addParameter(String key, int value){
        this.jsonStr += "\"" + key + "\":" + value + ",";
    }

    public String getJsonStr(){
        // Drops the trailing comma before wrapping in braces, so at least one addParameter call
        // must come first: an empty buffer gives substring an end index of -1.
        return "{" + this.jsonStr.substring(0, this.jsonStr.length()-1) + "}";
    }

    public void clear(){
        this.jsonStr = "";
    }

}
