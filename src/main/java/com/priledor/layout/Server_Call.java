package com.priledor.layout;

import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.Map;

/**
 * The form POST that the newer screens send, with the same 30 s retry policy as the older ones,
 * and the dialog that shows a server's error message.
 */
class Server_Call {

    static final String API_LINK = "http://www.eventhub.example/Insert_Events.php?apicall=";

    static void post(Context context, String url, final Map<String, String> params,
                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        Volley.newRequestQueue(context).add(stringRequest);
    }

    static void showError(Context context, String message) {
        new LovelyStandardDialog(context)
                .setButtonsColorRes(R.color.red)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }
}
