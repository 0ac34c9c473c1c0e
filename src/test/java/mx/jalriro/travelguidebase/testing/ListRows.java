package mx.jalriro.travelguidebase.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import mx.jalriro.travelguidebase.data.DatabaseHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and taps the rows a list shows, after laying it out at a phone's size.
 */
public final class ListRows {

    private ListRows() {
    }

    public static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        return view;
    }

    /** The text of the view with the given id in every row shown. */
    public static List<String> texts(AbsListView list, int textId) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text instanceof TextView) texts.add(((TextView) text).getText().toString());
        }
        return texts;
    }

    /** The shown row holding a TextView with the text. */
    public static View row(AbsListView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the shown row holding a TextView with the text. */
    public static void click(AbsListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * DatabaseHelper keeps one helper in a static field; each test gets new app files, so the
     * helper of the previous test must go.
     */
    public static void forgetDatabaseHelper() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("sDatabaseHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
