/*
 * Checks the project's AsyncTask with a single round trip. doInBackground receives the execute
 * argument on a thread other than the test thread, and its return value reaches onPostExecute on
 * the main thread. The worker is a real thread, while Robolectric's main looper only runs posted
 * work when idled, so the test sleeps and idles in turns until the result shows up.
 */
package com.mirelor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncTaskTest {

    @Test
    public void workRunsInTheBackgroundAndTheResultComesBackOnTheMainThread() throws Exception {
        final List<String> seen = new ArrayList<String>();
        final Thread main = Thread.currentThread();
        // An array slot so the background method can record its thread for the comparison at the
        // end.
        final Thread[] worker = new Thread[1];
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                worker[0] = Thread.currentThread();
                return params[0] + "!";
            }

            @Override
            protected void onPostExecute(String result) {
                seen.add(result + (Thread.currentThread() == main ? " on main" : " elsewhere"));
            }
        }.execute("done");

        // At most 100 rounds of 20 ms, about 2 s in total. Each round sleeps so the worker can
        // finish, then idles the main looper so the posted result is delivered. The loop stops as
        // soon as one result is seen.
        for (int i = 0; i < 100 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one entry shows onPostExecute ran once, and its text shows the thread it ran on.
        assertEquals(1, seen.size());
        assertEquals("done! on main", seen.get(0));
        assertNotEquals(main, worker[0]);
    }
}
