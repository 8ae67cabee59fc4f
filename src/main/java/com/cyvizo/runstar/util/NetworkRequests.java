/*
 * Volley request types that POST to the app's API and deliver a JSONObject. EntityRequest sends a
 * multipart body built from MultipartRequestParams and expects an object response.
 * CookieJsonRequest sends form parameters, accepts an object or an array (wrapping arrays under
 * ParseData.Base.RP_DATA) and copies the first Set-Cookie value from the response into the result
 * under "Cookie". Both attach the cookie held by SingletonValue as a Cookie request header when it
 * is non-empty.
 */
package com.cyvizo.runstar.util;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NetworkRequests {
    protected final static String tag = NetworkRequests.class.getName();

    /**
     * POST request whose body is the HttpEntity built by bodyProvider; the URL comes from ApiUrls
     * for requestType.
     */
    public static class EntityRequest extends Request<JSONObject> {

        private Response.Listener<JSONObject> listener;

        private int requestType = 0;

        HashMap<String, String> headers = new HashMap<String, String>();

        private MultipartRequestParams bodyProvider = null;

        private HttpEntity entity = null;

        private Response.ErrorListener errorListener;

        /**
         * Calls the listener without a null check, so a listener must be supplied to the
         * constructor.
         */
        protected void deliverJson(JSONObject json) {
            listener.onResponse(json);
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            deliverJson(response);
        }

        public EntityRequest(
                int requestType,

                MultipartRequestParams bodyProvider,
                Response.Listener<JSONObject> listener,
                Response.ErrorListener errorListener
        ) {
            // Always POST, whatever the API type; errorListener goes to Volley and is also kept
            // for deliverError.
            super(Request.Method.POST, ApiUrls.getUrl(requestType), errorListener);
            this.bodyProvider = bodyProvider;
            this.listener = listener;

            this.errorListener = errorListener;

            this.requestType = requestType;
        }

        @Override
        public byte[] getBody() {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // With no bodyProvider the body is an empty byte array. Each call rebuilds the entity
            // and stores it for getBodyContentType.
            if (bodyProvider != null) {
                entity = bodyProvider.toHttpEntity();
                try {
                    if (bos != null && entity != null) {
                        entity.writeTo(bos);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logDebug(tag, "IOException writing to ByteArrayOutputStream");
                    // Write failures are rethrown unchecked, so they propagate out of getBody
                    // instead of yielding a partial body.
                    throw new RuntimeException(e);
                }
            }

            // The whole body is decoded with the platform charset only for the debug log; the raw
            // bytes are returned.
            String bodyString = new String(bos.toByteArray());
            LogUtil.logDebug(tag, "bodyString is :" + bodyString);

            return bos.toByteArray();
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(
                NetworkResponse response
        ) {
            try {
                // The charset comes from the Content-Type header. Anything that is not a JSON
                // object, or cannot be decoded, becomes a ParseError.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                LogUtil.logError(tag, jsonString);
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return Response.error(new ParseError(response));
            } catch (JSONException e) {
                e.printStackTrace();
                return Response.error(new ParseError(response));
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            // Logs the error and forwards it to the listener given to the constructor; that
            // listener must be non-null.
            LogUtil.logError(tag, error.toString());
            errorListener.onErrorResponse(error);
        }

        @Override
        public Map<String, String> getHeaders() {
            // The headers map persists across calls, so a Cookie added once stays even if the
            // stored value later becomes empty.
            String cookie = SingletonValue.getInstance().getValue();
            if (!TextUtils.isEmpty(cookie)) {
                headers.put("Cookie", cookie);
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            String contentType = super.getBodyContentType();
            // Reports the multipart entity's type, boundary included, only after getBody has set
            // entity; before that the default form type is returned.
            if (entity != null) {
                contentType = entity.getContentType().getValue();
                LogUtil.logError(tag, "getBodyContentType:" + contentType);
            }

            return contentType;
        }
    }


    /**
     * Form POST. The response may be an object or an array, and the session cookie can be taken
     * from the response and sent on requests.
     */
    public static class CookieJsonRequest extends Request<JSONObject> {
        HashMap<String, String> params = new HashMap<String, String>();

        private Response.Listener<JSONObject> listener;

        private HashMap<String, String> headers = new HashMap<String, String>();

        private int apiType = 0;
        private int mode;

        private boolean cookieEnabled = true;

        @Override
        protected void deliverResponse(JSONObject response) {
            deliverJson(response);
        }

        /**
         * Raw map types are kept to match the Volley overrides; both delegate to the build methods
         * below.
         */
        @Override
        public Map getHeaders() {
            return buildHeaders();
        }

        @Override
        protected Map getParams() {
            return buildParams();
        }

        private String cookie;

        public CookieJsonRequest(
                int apiType,
                Response.Listener<JSONObject> listener,
                Response.ErrorListener errorListener,
                HashMap<String, String> params,
                int mode
        ) {
            // mode is only stored here; the request method is always POST.
            super(Method.POST, ApiUrls.getUrl(apiType), errorListener);
            this.params = params;
            this.listener = listener;
            this.apiType = apiType;
            this.mode = mode;
        }

        public CookieJsonRequest(
                String url,
                Response.Listener<JSONObject> listener,
                Response.ErrorListener errorListener,
                HashMap<String, String> params,
                boolean cookieEnabled
        ) {
            // A request built from a URL decides cookie handling itself, while the apiType
            // constructors leave cookieEnabled true.
            super(Method.POST, url, errorListener);
            this.cookieEnabled = cookieEnabled;
            LogUtil.logError(tag, "发送请求URL:" + url.toString());
            this.params = params;
            this.listener = listener;
        }

        public CookieJsonRequest(
                int apiType,
                Response.Listener<JSONObject> listener,
                Response.ErrorListener errorListener,
                HashMap<String, String> params
        ) {
            // Passes Request.Method.POST as the mode argument.
            this(apiType, listener, errorListener, params, Request.Method.POST);
        }

        protected HashMap<String, String> buildParams() {
            LogUtil.logError(tag, "发送请求Params:" + params.toString());

            return params;
        }


        protected void deliverJson(JSONObject json) {
            listener.onResponse(json);
        }


        public HashMap<String, String> buildHeaders() {
            // Adds the stored cookie only when cookies are enabled for this request; otherwise the
            // map is sent as it is.
            if (cookieEnabled) {
                String cookie = SingletonValue.getInstance().getValue();
                if (!TextUtils.isEmpty(cookie)) {
                    headers.put("Cookie", cookie);
                }
            }

            return headers;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(
                NetworkResponse response
        ) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                LogUtil.logError(tag, "parseNetworkResponse---" + jsonString);

                JSONObject jsonObject = null;
                // nextValue reads only the first JSON value to decide the shape; the full text is
                // then parsed again as that type.
                Object json = new JSONTokener(jsonString).nextValue();

                if (json instanceof JSONObject) {
                    //it's an object
                    jsonObject = new JSONObject(jsonString);
                } else if (json instanceof JSONArray) {
                    //it's an array

                    jsonObject = new JSONObject();
                    JSONArray dataArray = new JSONArray(jsonString);
                    // An array response is wrapped as {RP_DATA: [...]}, so listeners always
                    // receive an object. Any other top-level value leaves jsonObject null.
                    jsonObject.put(ParseData.Base.RP_DATA, dataArray);
                }

                // With cookies enabled, a null jsonObject makes put throw. The final catch turns
                // that into a ParseError.
                if (cookieEnabled) {
                    String cookieString = response.headers.toString();
                    // Searches the headers map's string form. The lazy match stops at the first
                    // ";", so only the first cookie's name=value is captured, and the match is
                    // case-sensitive.
                    Pattern pattern = Pattern.compile("Set-Cookie.*?;");
                    Matcher matcher = pattern.matcher(cookieString);
                    if (matcher.find()) {
                        cookie = matcher.group();
                    }
                    // only whether a cookie came back is logged, not its value
                    LogUtil.logError(tag, "cookieInResponse:" + (cookie != null));
                    if (cookie != null && cookie.lastIndexOf(";") > -1) {
                        // Drops the 11-character "Set-Cookie=" prefix and the trailing ";":
                        // "Set-Cookie=SID=abc;" becomes "SID=abc".
                        cookie = cookie.substring(11, cookie.length() - 1);
                    }
                    // cookie is a field, so if no match is found a value from an earlier parse of
                    // this request is reused, or null is stored.
                    jsonObject.put("Cookie", cookie);
                }


                return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            }
        }

    }
}
