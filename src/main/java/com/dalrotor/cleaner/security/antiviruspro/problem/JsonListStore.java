package com.dalrotor.cleaner.security.antiviruspro.problem;

import android.content.Context;
import android.util.Log;

import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.model.ProblemSource;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of problems kept as a JSON array file in the app's files folder. The file is read once
 * when the store is made and written again after every change.
 */
public class JsonListStore<T extends Problem> implements ProblemSource<T> {

    /**
     * Builds one item from its JSON object.
     */
    public interface ItemFactory<T> {
        T fromJson(JSONObject jobj) throws JSONException;
    }

    private final Context context;
    private final String path;
    private final ItemFactory<? extends T> factory;
    private final ArrayList<T> items = new ArrayList<>();

    public JsonListStore(Context context, String fileName, ItemFactory<? extends T> factory) {
        this.context = context;
        this.path = Utils.getInternalFilesPath(context) + File.separatorChar + fileName;
        this.factory = factory;
        load();
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        save();
    }

    @Override
    public boolean remove(T item) {
        boolean removed = items.remove(item);
        if (removed) save();
        return removed;
    }

    /**
     * Replaces the whole list.
     */
    public void setItems(Collection<? extends T> newItems) {
        items.clear();
        items.addAll(newItems);
        save();
    }

    public int getIssueCount() {
        return items.size();
    }

    /**
     * A missing file gives an empty list; an unreadable one is logged and also gives an empty list.
     */
    private void load() {
        if (!Utils.fileExists(path)) return;

        try {
            JSONArray jarr = new JSONArray(Utils.readFileText(context, path));
            for (int i = 0; i < jarr.length(); i++) {
                items.add(factory.fromJson(jarr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.d("VHunterAv-Store", "Cannot read " + path + ": " + e.getMessage());
            items.clear();
        }
    }

    private void save() {
        JSONArray jarr = new JSONArray();
        try {
            for (T item : items) {
                jarr.put(item.toJson());
            }
        } catch (JSONException e) {
            Log.d("VHunterAv-Store", "Cannot write " + path + ": " + e.getMessage());
            return;
        }
        Utils.writeTextFile(context, path, jarr.toString());
    }
}
