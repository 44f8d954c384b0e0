/*
 * Wraps SharedPreferences to keep app state in two preference files. "ProductDetails" holds
 * boolean flags, the user name and email, a saved id, a spinner choice, and a cart map stored as
 * one JSON string under "My_map" that maps product id to quantity. "TotalCost" holds one total
 * string per product id, and getGlobalTotal adds them all up. saveQuantity, remove, compare and
 * productCount each parse that JSON string again, and remove deletes an id from both files. Every
 * write calls commit, which writes to disk synchronously.
 */
package com.altevel.sahana;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Shared {
    public static final String PREFS_NAME_TOTAL = "TotalCost";
    public static final String PREFS_NAME = "ProductDetails";
    public static final String STATUSBUTTONTOKEN="statusButtonToken";
    /**
     * This key is not final, and its text "check" differs from TOKEN_KEY "CHECK" only by case.
     * Preference keys are case-sensitive, so state and logout write two separate flags.
     */
    public static  String TOKEN="check";
    public static final String TOKEN_KEY ="CHECK";
    /**
     * This key starts with a space, and readers must pass this exact constant to getSpinner.
     */
    public static final String Spinner_Item=" Spinner";
    public static final String MAP_NAME="My_map";
    public static final String ID="id";
    public static final String User="UName";
    public static final String User_mail="email";
    public static final String User_name="Name";
    public static String TAG = "SHARED";


    /**
     * Stores the flag under TOKEN; getValue1(ctx, Shared.TOKEN) reads it back, with false as the
     * default.
     */
    public  void state(Context ctx, boolean getToken){
        SharedPreferences states=ctx.getSharedPreferences(PREFS_NAME, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor=states.edit();
        editor.putBoolean(TOKEN,getToken);
        editor.commit();
    }

    /**
     * Stores the flag under TOKEN_KEY; getlogout reads back any boolean key and returns false when
     * the key is absent.
     */
    public  void logout(Context ctx, boolean mtoken) {

        SharedPreferences logout_from_home= ctx.getSharedPreferences(PREFS_NAME,ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor=logout_from_home.edit();
        editor.putBoolean(TOKEN_KEY,mtoken);
        editor.commit();
    }
    public boolean getlogout(Context ctx,String token_key){

        SharedPreferences logout_from=ctx.getSharedPreferences(PREFS_NAME,ctx.MODE_PRIVATE);
        return logout_from.getBoolean(token_key,false);

    }
    public boolean getValue1(Context ctx,String token_key) {
        SharedPreferences states = ctx.getSharedPreferences(PREFS_NAME, ctx.MODE_PRIVATE);
        return states.getBoolean(token_key,false);
    }
    /**
     * Stores the id under ID; getValue(ctx, Shared.ID) returns it, or null if nothing was saved.
     */
    public void saved(Context ctx, String sid) {
        SharedPreferences save_product_id=ctx.getSharedPreferences(PREFS_NAME,ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor=save_product_id.edit();
        editor.putString(ID,sid);
        editor.commit();
    }
    public void spinner(Context context, String str) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_NAME,context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(Spinner_Item,str);
        editor.commit();
    }
    /**
     * Returns the string stored under the given key, or null if there is none; the spinner value
     * itself lives under Spinner_Item.
     */
    public String getSpinner(Context context,String key) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_NAME,context.MODE_PRIVATE);
         return sharedPreferences.getString(key,null);
    }

    public String getValue(Context ctx,String key) {
        SharedPreferences getsid=ctx.getSharedPreferences(PREFS_NAME,ctx.MODE_PRIVATE);
        return  getsid.getString(key, null);
    }
    /**
     * Returns the raw cart JSON, or "{}" when no cart has been saved yet.
     */
    public String getString(Context context) {
        SharedPreferences getpro_cut = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        return getpro_cut.getString(MAP_NAME, new JSONObject().toString());
    }
    /**
     * Walks the cart keys and stops at the first key equal to id. The break keeps equals true;
     * with no match, equals stays false. An empty map or unparsable JSON also returns false. For
     * example, keys "3" and "7" with id "7" return true.
     */
    public boolean compare(Context context,String id) {
        boolean equals = false;
        SharedPreferences getproduct_items = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        String map = getproduct_items.getString(MAP_NAME, new JSONObject().toString());

        try {
            JSONObject jsonObject = new JSONObject(map);
            Iterator i = jsonObject.keys();
            while (i.hasNext()) {
                String ke = (String) i.next();
                equals = ke.equals(id);
                Log.d(TAG, "KEY"+ke);
                Log.d(TAG, "ID" + id);
                Log.d(TAG, "COMPARE" + String.valueOf(ke.equals(id)));
                if (equals) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return equals;
    }
    /**
     * Reads the cart, updates it and writes it back. put replaces any existing quantity, so
     * {"3":1} followed by saveQuantity("3", 2) gives {"3":2}. If the stored JSON cannot be parsed,
     * nothing is written.
     */
    public void saveQuantity(Context ctx, String key, int value) {
        SharedPreferences get_section = ctx.getSharedPreferences(PREFS_NAME, ctx.MODE_PRIVATE);
        String Map = get_section.getString(MAP_NAME, new JSONObject().toString());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Map);
            jsonObject.put(key, value);

            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = get_section.edit();
            editor.putString(MAP_NAME, jsonString);
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one total per id in the separate "TotalCost" file and overwrites any earlier total.
     * The value is stored as text because getGlobalTotal parses every entry with
     * Double.parseDouble.
     */
    public void saveTotal(Context ctx, double total,String id) {
        SharedPreferences sharedPreferences=ctx.getSharedPreferences(PREFS_NAME_TOTAL, ctx.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString(id, String.valueOf(total));
            editor.commit();
        }

    public void saveUser(Context context,String User_Name) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(User,User_Name);
        editor.commit();
    }
    public void saveprofileemail(Context context,String profile_email){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(User_mail,profile_email);
        editor.commit();

    }

    /**
     * Adds up every entry in "TotalCost"; for example, "12.5" and "7.5" give 20.0, and an empty
     * file gives 0.0. A value that does not parse as a number throws NumberFormatException out of
     * this method.
     */
    public double getGlobalTotal(Context context){
        double globaltotal =0.00;
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_NAME_TOTAL, context.MODE_PRIVATE);
        Map<String, ?> prefsMap = sharedPreferences.getAll();
        for ( Map.Entry<String, ?> entry : prefsMap.entrySet() ) {
            Log.d("map values", entry.getKey() + ": " +
                    entry.getValue().toString());
            double values = Double.parseDouble(entry.getValue().toString());
            globaltotal = globaltotal + values;
            Log.d(TAG, "TOTAL"+values);
            Log.d(TAG, "GLOBAL TOTAL"+globaltotal);
        }
        return globaltotal;
    }
    /**
     * Removes the id from the cart JSON and from "TotalCost" so the count and the global total
     * stay in step. If the cart JSON cannot be parsed, only the total entry is removed.
     */
    public void remove(Context ctx,String id) {
        SharedPreferences rm=ctx.getSharedPreferences(PREFS_NAME, ctx.MODE_PRIVATE);
        String Map = rm.getString(MAP_NAME, new JSONObject().toString());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Map);
            jsonObject.remove(id);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor1 = rm.edit();
            editor1.putString(MAP_NAME, jsonString);
            editor1.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences=ctx.getSharedPreferences(PREFS_NAME_TOTAL, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.remove(id);
        editor.commit();
    }
    /**
     * Returns the stored string for the given key, or null; callers pass User to get the saved
     * user name.
     */
    public String getUser(Context context,String User_key) {
        SharedPreferences getname=context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        String s = getname.getString(User_key, null);
        Log.d(TAG, "getUser: @@@@@@"+s);
        Log.d(TAG, "getUser: %%%%%%"+User_key);
        return s;
    }
    public String getprofileemail(Context context,String profile_key){
        SharedPreferences getemail=context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        return getemail.getString(profile_key, null);
    }

    /**
     * Counts distinct product ids, not quantities, so {"3":2,"7":1} gives 2. Unparsable JSON gives
     * 0.
     */
    public int productCount(Context context){
        int key=0;
        SharedPreferences get_keys = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        String pro_str = get_keys.getString(MAP_NAME, new JSONObject().toString());
        if (pro_str != null) {
            try {
                JSONObject jsonObject = new JSONObject(pro_str);
                key = jsonObject.length();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    /**
     * putBoolean unboxes the Boolean, so passing null throws a NullPointerException.
     */
    public  void saveKeyFromShipping(Context ctx, Boolean StatusButtonToken){
        Log.d(TAG, "saveKeyFromShipping:key "+StatusButtonToken);
        SharedPreferences editor=ctx.getSharedPreferences(PREFS_NAME, ctx.MODE_PRIVATE);
        SharedPreferences.Editor ic_login=editor.edit();
        ic_login.putBoolean(STATUSBUTTONTOKEN,StatusButtonToken);
        Log.d(TAG, "saveKeyFromShipping:key "+StatusButtonToken);
        ic_login.commit();
    }
    /**
     * Reads the flag under the given key and returns false if it is absent. The editor is opened
     * and committed without changes, so this call writes nothing.
     */
    public Boolean getKeyFromShipping(Context ctx, String StatusButtonToken){
        Log.d(TAG, "getKeyFromShipping: string"+StatusButtonToken);
        SharedPreferences stateMaintain = ctx.getSharedPreferences(PREFS_NAME, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = stateMaintain.edit();
        Boolean key_shipping=stateMaintain.getBoolean(StatusButtonToken,false);
        Log.d(TAG, "getKeyFromShipping: key"+key_shipping);
        editor.commit();
        return  key_shipping;
    }
    }
