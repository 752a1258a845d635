package com.obvomex.ObvoMex.utils;

import com.obvomex.ObvoMex.api.model.response.APIParsingModule;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConversionHelper {

    /**
     * Reads a date as the backend sends it, such as 2026-12-17T21:34:03+00:00; null when it is
     * not one.
     */
    public static Date parseObvomexDate(String date) {
        try {
            return new SimpleDateFormat(APIParsingModule.DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads a date in server messages, such as reported_time; it has the backend's format.
     */
    public static Date parseAffinityDate(String date) {
        return parseObvomexDate(date);
    }

    public static Object objectFromJson(String json, Type type) {
        return APIParsingModule.GSON.fromJson(json, type);
    }
}
