// Shared machinery of the ad SDK stand-ins (part of no SDK): the full-screen ad window behind each
// SDK's own ad activity (GDT ADActivity, Kuaishou BaseProxyActivity, Pangle GenerateProxyActivity).
// It shows a plain coloured view with a close control. The shown ad's session gets show on the
// first resume, click on a tap of the view, and close (the end callbacks) when the control, back
// or a finish closes the window.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class AdActivity extends Activity {

    public static final String EXTRA_SESSION = "standin.ad_session";

    /** The callbacks of one shown ad, in the order of its SDK. */
    public abstract static class Session {
        public final int color;
        public final String label;

        protected Session(int color, String label) {
            this.color = color;
            this.label = label;
        }

        protected abstract void onShow();

        protected void onClick() {
        }

        protected abstract void onClose();
    }

    private static final Map<Integer, Session> SESSIONS = new HashMap<>();
    private static int nextId = 1;

    private Session session;
    private boolean shown;
    private boolean closed;

    /** Starts the SDK's ad activity for the session from the given activity or context. */
    public static void show(Context from, Class<? extends AdActivity> activityClass, Session session) {
        int id;
        synchronized (SESSIONS) {
            id = nextId++;
            SESSIONS.put(id, session);
        }
        Intent intent = new Intent(from, activityClass).putExtra(EXTRA_SESSION, id);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (SESSIONS) {
            session = SESSIONS.remove(getIntent().getIntExtra(EXTRA_SESSION, 0));
        }
        if (session == null) {
            // Nothing to show (e.g. the window was recreated after its ad ended).
            closed = true;
            finish();
            return;
        }
        AdView view = new AdView(this, session.color, session.label);
        view.addControl("×", new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closed) {
                    session.onClick();
                }
            }
        });
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown && !closed) {
            shown = true;
            session.onShow();
        }
    }

    /** Closes the ad: its end callbacks run, then the window finishes. */
    public void close() {
        if (end()) {
            finish();
        }
    }

    private boolean end() {
        if (closed) {
            return false;
        }
        closed = true;
        if (shown) {
            session.onClose();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        // A window taken down without its close control still ends its ad.
        end();
        super.onDestroy();
    }
}
