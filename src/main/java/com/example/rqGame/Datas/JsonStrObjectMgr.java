/*
 * Keeps a static pool of JsonStrObject instances. getJsonStrObject takes the first pooled one or
 * creates a new one, and revertJsonStrObject clears an instance and puts it back.
 */
package com.example.rqGame.Datas;

import java.util.ArrayList;
import java.util.List;

public class JsonStrObjectMgr {
    private static List<JsonStrObject> jsonStrObjectList;

    static {
        jsonStrObjectList = new ArrayList<>();
    }

    public static JsonStrObject getJsonStrObject() {
        JsonStrObject jsonStrObject;
        if (jsonStrObjectList.size() > 0){
            jsonStrObject = jsonStrObjectList.get(0);
            jsonStrObjectList.remove(0);
        }else{
            jsonStrObject = new JsonStrObject();
        }

        return jsonStrObject;
    }

    public static void revertJsonStrObject(JsonStrObject jsonStrObject) {
        // Cleared before pooling so the next borrower starts with an empty buffer.
        jsonStrObject.clear();
        jsonStrObjectList.add(jsonStrObject);
    }
}
