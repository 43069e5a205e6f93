package com.syvitia;

import static org.junit.Assert.assertEquals;



/** What the calculator and clinic-information tests share: opening their screens from home. */
public abstract class InfoTest extends AppTest {

    /** Signs in, taps the home tile with this label and checks that its screen has opened. */
    protected static Act_Home openTile(String label) {
        Act_Home home = home();
        openTile(home, label);
        return home;
    }

    /** Signs in, picks the home menu entry with this title and checks that its screen has opened. */
    protected static Act_Home openMenu(String title) {
        Act_Home home = menu(home(), title);
        assertEquals(title + " (Anita)", text(home, R.id.img_header_text));
        return home;
    }

    /** Taps the home tile with this label; the screen's header names it. */
    protected static void openTile(Act_Home home, String label) {
        tap(home, label);
        assertEquals(label + " (Anita)", text(home, R.id.img_header_text));
    }
}
