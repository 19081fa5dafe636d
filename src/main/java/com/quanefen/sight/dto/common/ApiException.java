/*
 * Exception carrying an HTTP status code and an optional ApiError, built either from an error
 * response body or from values passed in directly.
 */
package com.quanefen.sight.dto.common;

import app.common.data.SightRepository;

import app.model.ApiError;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiException extends Exception {

    public static final int DEFAULT_CODE = 0b000;

    public int code;

    public ApiError error;

    /** The HTTP status of the failed response. */
    public int getStatus() {
        return code;
    }

    public ApiException(int code, ResponseBody errorBody) {
        this.code = code;
        // Reading string() consumes the body. Any failure, such as bad JSON or a missing
        // error.code, is swallowed and leaves error null.
        if (errorBody != null) try {
            JSONObject bodyObject = new JSONObject(errorBody.string());
            JSONObject errorObject = bodyObject.getJSONObject("error");
            this.error = SightRepository.INSTANCE.findWorld(errorObject.getInt("code"));
        } catch (Exception ignored) {}
    }

    public ApiException(int code, ApiError error) {
        this.code = code;
        this.error = error;
    }

    /**
     * Leaves code at its default of 0.
     */
    public ApiException(ApiError error) {
        this.error = error;
    }
}
