package com.priledor.layout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form POST that the newer screens send, with the same 30 s retry policy as the older ones,
 * and the dialog that shows a server's error message.
 */
class Server_Call {

    /**
     * The action name is appended to this base, as in API_LINK + "get_uid".
     */
    static final String API_LINK = "http://www.eventhub.example/Insert_Events.php?apicall=";

    /**
     * Created lazily and only through the synchronized queue(), so there is never more than one
     * queue.
     */
    private static RequestQueue queue;

    /**
     * The app's one request queue, on the application context, so that no request starts threads
     * of its own or holds its screen.
     */
    static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * What a form screen does with an answer that has no error.
     */
    interface Answer {
        void onAnswer(JSONObject answer) throws JSONException;
    }

    static void post(Context context, String url, final Map<String, String> params,
                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // getParams hands Volley the caller's map, which Volley sends as a form-encoded body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The timeout is 30000 ms for each try. With Volley's defaults of one retry and a backoff
        // multiplier of 1, a first try that times out at 30 s is retried with a 60 s timeout, so
        // the same POST can reach the server twice.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue(context).add(stringRequest);
    }

    /**
     * Posts a form behind a progress dialog. The server's error message, read under errorKey, shows
     * in a dialog, an answer that can't be read in a toast, and no answer at all in the "No Internet
     * Connection" toast.
     */
    static void send(final Activity activity, String url, Map<String, String> params, final String errorKey,
                     final Answer answer) {
        final ProgressDialog pDialog = new ProgressDialog(activity);
        // A non-cancellable dialog stops the user from tapping the form again while a request is
        // in flight. Both listeners dismiss it.
        pDialog.setCancelable(false);
        pDialog.setMessage("Hang on...");
        pDialog.show();
        post(activity, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so it closes on every answer, readable or not.
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing "error" key throws and lands in the catch.
                    if (!jObj.getBoolean("error")) {
                        // A JSONException thrown inside onAnswer lands in the same catch and shows
                        // the same toast.
                        answer.onAnswer(jObj);
                    } else {
                        // If errorKey is missing from an error answer, that also throws into the
                        // catch instead of opening the dialog.
                        showError(activity, jObj.getString(errorKey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static void showError(Context context, String message) {
        new LovelyStandardDialog(context)
                .setButtonsColorRes(R.color.red)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    // The OK button has no action of its own; tapping it only closes the dialog.
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }
}
