/*
 * Runs Score2 under Robolectric and collects what it shows as text, for Score2Test and for
 * printing by hand.
 */
package com.evridor.rupeegoldfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens Score2 under Robolectric with the start value -Dstart=JSON and prints the rows, or the alert, that it shows. */
@RunWith(RobolectricTestRunner.class)
public class Score2Launcher {
    @Test
    public void launch() {
        shown(System.getProperty("start")).forEach(System.out::println);
    }

    /** What Score2 shows when opened with start: the alert, if any, then the rows. */
    static List<String> shown(String start) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Score2.class)
                .putExtra("APP_INVENTOR_START", start);
        // setup() runs onCreate, so the sort, the rows and any alert exist when it returns.
        Score2 screen = Robolectric.buildActivity(Score2.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        // Null when onCreate showed no alert; Robolectric keeps the latest dialog for the current
        // test.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null) {
            shown.add("Alert: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
        }
        for (int i = 0; i < screen.ListView1.getCount(); i++) {
            // Each item is the row's list as printed by String.valueOf, for example "[b.png, Bob,
            // Score: 35         Rank: 1]".
            shown.add(String.valueOf(screen.ListView1.getItemAtPosition(i)));
        }
        return shown;
    }
}
