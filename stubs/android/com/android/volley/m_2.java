// Stand-in for Volley's ParseError (com.android.volley.ParseError) under its shrunk name com.android.volley.m_2: the server's response could not be parsed.
package com.android.volley;

public class m_2 extends VolleyError {

    public m_2(Throwable cause) {
        super(cause);
    }
}
