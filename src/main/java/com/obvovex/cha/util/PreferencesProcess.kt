/*
 * Keeps one private SharedPreferences file as an app-wide key-value store for booleans, ints,
 * longs, strings and string maps. Every call goes through the shared sp field, so init must run
 * first: until then every getter returns its default and every put is dropped without error. Maps
 * are saved as JSON text, a one-element array holding an object. When read back, every object in
 * that array is flattened into a single map.
 */
package com.obvovex.cha.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

object PreferencesProcess {

    const val AGREEMENT_ACCEPTANCE = "AgreementAcceptance"

    private const val SPNAME_CONFIGS = "cha"
    /**
     * Null until init runs; it is public and mutable, so any caller can swap the backing store.
     */
    var sp: SharedPreferences? = null

    fun init(context: Context) {
        sp = context.getSharedPreferences(SPNAME_CONFIGS, Context.MODE_PRIVATE)
    }

    fun getBoolean(name: String?, defaultValue: Boolean): Boolean {
        return if (sp != null) sp!!.getBoolean(name, defaultValue) else defaultValue
    }

    fun putBoolean(name: String?, value: Boolean) {
        if (sp != null) {
            // Only this setter uses commit, which writes to disk on the calling thread before
            // returning; the other setters use apply, which writes in the background.
            sp!!.edit().putBoolean(name, value).commit()
        }
    }

    fun putInt(name: String?, value: Int) {
        if (sp != null) {
            sp!!.edit().putInt(name, value).apply()
        }
    }

    fun getInt(name: String?, defaultValue: Int): Int {
        return if (sp != null) sp!!.getInt(name, defaultValue) else defaultValue
    }

    fun putLong(name: String?, value: Long) {
        if (sp != null) {
            sp!!.edit().putLong(name, value).apply()
        }
    }

    fun getLong(name: String?, defaultValue: Long): Long {
        return if (sp != null) sp!!.getLong(name, defaultValue) else defaultValue
    }

    fun putString(name: String?, value: String?) {
        if (sp != null) {
            sp!!.edit().putString(name, value).apply()
        }
    }

    fun getString(name: String?, defaultValue: String?): String? {
        return if (sp != null) sp!!.getString(name, defaultValue) else defaultValue
    }

    /**
     * For example {"a":"1"} is stored as [{"a":"1"}] and an empty map as [{}]; any entry whose put
     * throws is skipped, not saved.
     */
    fun putMap(name: String?, datas: Map<String, String>) {
        if (sp != null) {
            val array = JSONArray()
            val obj = JSONObject()
            for ((key, value) in datas) {
                try {
                    obj.put(key, value)
                } catch (e: JSONException) {
                }
            }
            array.put(obj)
            sp!!.edit().putString(name, array.toString()).apply()
        }
    }

    fun getMap(name: String?): Map<String, String>? {
        if (sp != null) {
            // A missing key comes back as an empty string, which the check below treats the same
            // as absent.
            val tempValue = sp!!.getString(name, "")
            if (!TextUtils.isEmpty(tempValue)) {
                try {
                    val map = HashMap<String, String>()
                    val array = JSONArray(tempValue)
                    val N = array.length()
                    for (i in 0 until N) {
                        val obj = array.getJSONObject(i)
                        // An object with no keys returns null from names() and is skipped.
                        val jsonNames = obj.names() ?: continue
                        val len = jsonNames.length()
                        for (j in 0 until len) {
                            val key = jsonNames.getString(j)
                            // getString turns non-string JSON values into text; if a later object
                            // repeats a key, its value replaces the earlier one.
                            val value = obj.getString(key)
                            map[key] = value
                        }
                    }
                    return map
                } catch (e: JSONException) {
                }
            }
        }
        // Null covers three cases: no init, a missing or empty value, or text that does not parse
        // as the expected JSON.
        return null
    }
}
