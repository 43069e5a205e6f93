package com.syvitia;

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

    /** Taps the home tile with this label, scrolling the dashboard to it. */
    protected static void openTile(Act_Home home, String label) {
        RecyclerView tiles = home.findViewById(R.id.rv_dashboard);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            if (label.equals(((TextView) tile.findViewById(R.id.tv_tile)).getText().toString())) {
                tile.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no tile " + label);
    }

    /** Opens the home menu and picks the entry with this title. */
    protected static void openMenu(Act_Home home, String title) {
        home.findViewById(R.id.tv_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(item.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu entry " + title);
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
