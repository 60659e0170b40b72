package com.dalrotor.cleaner.security.antiviruspro.problem;

import android.content.Context;

import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed app that requests risky permissions. Two problems of the same package are equal,
 * whatever else they hold.
 */
public class AppProblem extends PackageProblem {

    public static final String KEY = "app";

    private ArrayList<Permission> permissions = new ArrayList<>();
    private ArrayList<String> ads = new ArrayList<>();
    private boolean fromTrustedSource;

    /**
     * An empty problem for fromJson to fill.
     */
    public AppProblem() {
    }

    /**
     * fromTrustedSource is read once here, through Utils.isInstalledFromPlayStore.
     */
    public AppProblem(Context context, String packageName, List<Permission> permissions, List<String> ads) {
        this.packageName = packageName;
        this.permissions.addAll(permissions);
        this.ads.addAll(ads);
        this.fromTrustedSource = Utils.isInstalledFromPlayStore(context, packageName);
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    /**
     * Class names of the app's activities that belong to ad SDKs.
     */
    public List<String> getAds() {
        return ads;
    }

    public boolean isFromTrustedSource() {
        return fromTrustedSource;
    }

    /**
     * Apps from outside the Play Store are high risk, the others medium.
     */
    @Override
    public boolean isHighRisk() {
        return !fromTrustedSource;
    }

    /**
     * Present as long as the package is installed.
     */
    @Override
    public boolean isEnabled(Context context) {
        return Utils.isPackageInstalled(context, packageName);
    }

    @Override
    public boolean isIgnorable() {
        return true;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put("type", KEY);
        jobj.put("package", packageName);
        JSONArray perms = new JSONArray();
        for (Permission permission : permissions) {
            perms.put(permission.getName());
        }
        jobj.put("permissions", perms);
        jobj.put("ads", new JSONArray(ads));
        jobj.put("trusted", fromTrustedSource);
        return jobj;
    }

    @Override
    public void fromJson(JSONObject jobj) throws JSONException {
        packageName = jobj.getString("package");
        permissions.clear();
        JSONArray perms = jobj.getJSONArray("permissions");
        for (int i = 0; i < perms.length(); i++) {
            permissions.add(new Permission(perms.getString(i)));
        }
        ads.clear();
        JSONArray jads = jobj.getJSONArray("ads");
        for (int i = 0; i < jads.length(); i++) {
            ads.add(jads.getString(i));
        }
        fromTrustedSource = jobj.getBoolean("trusted");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppProblem)) return false;

        return packageName.equals(((AppProblem) obj).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
