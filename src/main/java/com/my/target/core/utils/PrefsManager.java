/*
 * Keeps one process-wide PrefsManager that reads and writes a single string in a private
 * SharedPreferences file. getInstance creates it lazily under a class lock. init must run before
 * getStoredValue or saveValue, since _prefs stays null until then.
 */
package com.my.target.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.delegate.gggnr;

public class PrefsManager {
    private SharedPreferences _prefs;
    private Context _context;
    private static PrefsManager _instance;
    /**
     * This flag is static, so once any init succeeds, later init calls keep the first context and
     * preferences file.
     */
    private static boolean _initSuccess = false;

    private PrefsManager() {

    }

    /**
     * Возращает объект класса PrefsManager
     **/
    static public PrefsManager getInstance() {
        synchronized (PrefsManager.class) {
            if (_instance == null)
                _instance = new PrefsManager();
        }

        return _instance;
    }

    /**
     * Инициализация менеджера.
     *
     * @param context Контекст Android приложения
     * @return Возвращает инициализированный объект PrefsManager.
     **/
    public final PrefsManager init(Context context) {
        if (!_initSuccess) {
            _context = context;
            _prefs = _context.getSharedPreferences(gggnr.ACFKO(""),
                    Context.MODE_PRIVATE);
            _initSuccess = true;
        }

        return this;
    }

    /**
     * Возвращает сохраненное значение
     *
     * @return сохраненное значение
     */
    public final String getStoredValue() {
        String key = gggnr.ACFKO("");
        return _prefs.getString(key, gggnr.ACFKO(""));
    }

    public final void saveValue(final String value) {
        putString(gggnr.ACFKO(""), value);
    }

    /**
     * Synchronized so concurrent saves do not interleave their edits; commit writes synchronously
     * before returning.
     */
    private synchronized void putString(String key, String value) {
        SharedPreferences.Editor editor = _prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
