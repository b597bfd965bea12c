/*
 * Splits a version-2 JSON response into sections stored on adConfig. It first moves the session id
 * key from the JSON into adConfig, then stores the JSON on adConfig. Next it walks the remaining
 * top-level keys, keeps those that name a known SectionType and match the requested section type,
 * and passes each to SectionParser2.parseSection. Keys that are filtered out or yield no section
 * are removed from jsonResponse.
 */
package com.my.target.core.parsers.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.my.target.core.enums.SectionType;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.sections.Section2;
import com.my.target.core.parsers.ParserLog;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionParser {
    public static void parseSections(@NonNull JSONObject jsonResponse, @NonNull AdConfig adConfig, @NonNull String adSectionType, @NonNull Context context, @NonNull ChoiceItem choiceItem) {
        // The session key is removed before names() is read, so it is never treated as a section.
        if (jsonResponse.has(NativeStrings.decode(""))) {
            String id = jsonResponse.optString(NativeStrings.decode(""));
            adConfig.setSessionId(id);
            jsonResponse.remove(NativeStrings.decode(""));
        }
        adConfig.setJson(jsonResponse);
        JSONArray jsonArray = jsonResponse.names();
        // names() returns null for an object with no keys, in which case ParserLogState is left
        // unchanged.
        if (jsonArray == null) return;
        int size = jsonArray.length();
        ParserLog.ParserLogState.slotId = (adConfig.getName());
        ParserLog.ParserLogState.prefix = NativeStrings.decode("");
        ParserLog.ParserLogState.sourceClass = SectionParser.class.getName();
        ParserLog.ParserLogState.suffix = NativeStrings.decode("");

        // The key list is taken once before the loop, so removing keys inside it does not shift
        // these indices.
        for (int i = 0; i < size; i++) {
            String type = JsonParser.getStringAt(i, jsonArray, NativeStrings.decode(""), context);
            if (TextUtils.isEmpty(type) || SectionType.fromName(type) == null) continue;

            // A key is kept if no type was requested or the key equals the requested type. It is
            // also kept for one decoded requested-and-key pairing, or if the key is one of two
            // decoded types that always pass. For example, an empty adSectionType keeps every
            // known type.
            boolean checked = TextUtils.isEmpty(adSectionType);
            checked = checked || TextUtils.equals(adSectionType, type);
            checked = checked || NativeStrings.decode("").equals(adSectionType) && NativeStrings.decode("").equals(type);
            checked = checked || NativeStrings.decode("").equals(type);
            checked = checked || NativeStrings.decode("").equals(type);
            if (!checked) {
                jsonResponse.remove(type);
                continue;
            }

            Section2 section = SectionParser2.parseSection(type, jsonResponse, adConfig, choiceItem, adSectionType, context);
            if (section == null) {
                jsonResponse.remove(type);
                continue;
            }
            adConfig.addSection(section);

        }
    }
}
