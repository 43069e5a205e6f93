package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowPopupMenu;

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
        Act_Home home = home();
        home.findViewById(R.id.tv_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(item.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(title + " (Anita)", text(home, R.id.img_header_text));
                return home;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Taps the home tile with this label, scrolling the dashboard to it; the screen's header names it. */
    protected static void openTile(Act_Home home, String label) {
        RecyclerView tiles = home.findViewById(R.id.rv_dashboard);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            if (label.equals(((TextView) tile.findViewById(R.id.tv_tile)).getText().toString())) {
                tile.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(label + " (Anita)", text(home, R.id.img_header_text));
                return;
            }
        }
        fail("no tile " + label);
    }

    /** The row at this position of the list, once the stand-in's answer has filled it. */
    protected static View row(Act_Home home, int listId, int position) {
        RecyclerView list = home.findViewById(listId);
        await("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
