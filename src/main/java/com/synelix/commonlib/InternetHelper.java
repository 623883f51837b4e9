/*
 * Wraps five backend calls as small request classes. getconfig, register and getiaa post a JSON
 * body, getiaa/{id} issues a GET, and actionlog posts JSON but reads a plain string reply. Each
 * execute builds a Volley request, adds it to the queue and returns at once. The reply later
 * reaches the delegate interface the caller passed to the constructor; an ActionLog reply is only
 * checked and logged. Failures go only to the log, so a caller is never told about an error and
 * must not block waiting for a reply that may never come.
 */
package com.synelix.commonlib;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

/**
 * Fire-and-forget Volley requests to the IAA backend, whose address is the setting
 * commonlib_backend_url; every request goes through the shared application-context queue in
 * MySingleton.
 */
public class InternetHelper {
    /**
     * getConfig from backend
     * In:  getconfig endpoint + JSONObject
     * Out: The JSON object with all parameters
     */
    public static class GetConfig {
        /**
         * Appended directly to the commonlib_backend_url string, so the two must join into one
         * valid address without an extra or missing slash.
         */
        private final String      	systemUrl = "/prod/client/getconfig";
        /**
         * Public and mutable, so it can be replaced or cleared before the reply arrives; if it is
         * null when the reply arrives, the config is dropped.
         */
        public AsyncResponse delegate = null;

        public interface AsyncResponse {
            void processConfig(JSONObject config);
        }

        public GetConfig(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        /**
         * Returns nothing; processConfig runs later, from the response listener.
         */
        public void execute (Context context, JSONObject postData) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (
                    Request.Method.POST,
                    context.getString(R.string.commonlib_backend_url) + systemUrl,
                    postData,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // With no delegate set, the response is discarded and only an error is
                            // logged.
                            if (null != delegate) {
                                delegate.processConfig(response);
                            } else {
                                Log.e("CommonLib", "GetConfig: null JSON response.");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors end here and the delegate is not called, so
                            // a caller waiting on processConfig receives nothing.
                            Log.e("TAG", error.getMessage(), error);
                        }
                    }
                );

            // add the request object to the queue to be executed
            MySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * registerWithBackend from backend
     * In:  register endpoint + JSONObject
     * Out: The JSON object with all parameters
     */
    public static class Register {
        /**
         * Same request shape as GetConfig; only the path and the delegate method differ.
         */
        private final String systemUrl = "/prod/client/register";
        public AsyncResponse delegate = null;

        public interface AsyncResponse {
            void processCallBack(JSONObject output);
        }

        public Register(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        /**
         * postData is sent as the JSON request body, and a successful reply goes to
         * processCallBack.
         */
        public void execute(Context context, JSONObject postData) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (
                            Request.Method.POST,
                            context.getString(R.string.commonlib_backend_url) + systemUrl,
                            postData,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if (null != delegate) {
                                        delegate.processCallBack(response);
                                    } else {
                                        Log.e("CommonLib", "Register: null JSON response.");
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Handle error
                                    Log.e("TAG", error.getMessage(), error);
                                }
                            }
                    );

            // add the request object to the queue to be executed
            MySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * getIaaInfo from backend
     * In:  getiaa endpoint + JSONObject
     * Out: The JSON object with all parameters
     */
    public static class GetIaaInfoTask {
        /**
         * Posts to getiaa without an id, whereas GetIAAWithIdTask appends one to the path.
         */
        private final String systemUrl = "/prod/client/getiaa";
        public AsyncResponse delegate = null;

        public interface AsyncResponse {
            void processIaaInfo(JSONObject output);
        }

        public GetIaaInfoTask(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        /**
         * Same flow as the others: the POST is queued, the reply goes to processIaaInfo, and
         * errors are only logged.
         */
        public void execute (Context context, JSONObject postData) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (
                    Request.Method.POST,
                    context.getString(R.string.commonlib_backend_url) + systemUrl,
                    postData,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (null != delegate) {
                                delegate.processIaaInfo(response);
                            } else {
                                Log.e("CommonLib", "GetIaaInfoTask: null JSON response.");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Handle error
                            Log.e("TAG", error.getMessage(), error);
                        }
                    }
                );

            // Add the request object to the queue to be executed
            MySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * getIaaWithId from backend
     * In:  getiaa endpoint + /{iaaId}?uuid={UUID}&appId={packageId}
     * Out: The JSON object with all parameters
     */
    public static class GetIAAWithIdTask {
        /**
         * Ends in a slash because the numeric id is appended right after it.
         */
        private final String systemUrl = "/prod/client/getiaa/";
        public AsyncResponse delegate = null;

        public interface AsyncResponse {
            void processIaa(JSONObject output);
        }

        public GetIAAWithIdTask(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        /**
         * For example, id 42 builds the backend address followed by
         * /prod/client/getiaa/42?uuid=<uuid>&appId=<package name>.
         */
        public void execute (Context context, int iaaId) {
            // Identity travels in the query string because a GET carries no body.
            final String uuid = CommonLib.getUuid(context);
            final String appId = context.getPackageName();

            // The null body argument is why this GET request is sent without a body.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (
                    Request.Method.GET,
                    context.getString(R.string.commonlib_backend_url) + systemUrl + iaaId + "?uuid=" + uuid + "&appId=" + appId,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (null != delegate) {
                                delegate.processIaa(response);
                            } else {
                                Log.e("CommonLib", "GetIAAWithIdTask: null JSON response.");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Handle error
                            Log.e("TAG", error.getMessage(), error);
                        }
                    }
                );

            // Add the request object to the queue to be executed
            MySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * ActionLog to backend
     * In:  actionlog endpoint + Iaa Details + action
     * Out: N/A
     */
    public static class ActionLog {
        /**
         * Unlike the other paths, this one sits under iaastatistics.
         */
        private final String      	systemUrl = "/prod/iaastatistics/actionlog";

        public ActionLog() {
        }

        /**
         * postData is final so that the anonymous request subclass below can send it from getBody.
         */
        public void execute (Context context, final JSONObject postData) {
            // A StringRequest is used because the reply is a bare string, not a JSON object; the
            // overrides below still send the body as JSON.
            StringRequest stringRequest = new StringRequest
                (
                    Request.Method.POST,
                    context.getString(R.string.commonlib_backend_url) + systemUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Success means the body is exactly the quoted JSON string "send",
                            // quotes included. A reply of send without quotes, or a null reply, is
                            // logged as a failure.
                            if (null == response || !response.equals("\"send\"")) {
                                Log.e("InternetHelper", "ActionLog fail, response = " + ((null != response) ? response : "null"));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Handle error
                            Log.e("TAG", error.getMessage(), error);
                        }
                    }
                )
                {
                    @Override
                    public byte[] getBody() {
                        // Serializes postData each time Volley asks for the body.
                        return postData.toString().getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        // Declares the body as JSON in the request's Content-Type.
                        return "application/json";
                    }
                };

            // Add the request object to the queue to be executed
            MySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
        }
    }
}
