// Stand-in for GCM's GoogleCloudMessaging under its shrunk name (c.d.a.b.d.a_2): b = getInstance, c = register,
// a = close. Registration answers the install's push token, the one FirebaseMessaging hands out.
package c.d.a.b.d;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public class a_2 {

    private a_2() {
    }

    public static a_2 b(Context context) {
        return new a_2();
    }

    public String c(String... senderIds) throws IOException {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    public void a() {
    }
}
