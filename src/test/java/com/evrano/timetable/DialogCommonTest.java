/*
 * Shows DialogCommon on a started MainActivity and checks several behaviours. The text row appears
 * only after setEditTxt, and typed text comes back as choice 255 through either the row's button
 * or the IME action. Item buttons are labelled by index, and buttons beyond the item count are
 * hidden. Cancel closes the dialog without calling the listener. The listener only copies its
 * arguments into fields, which the tests then inspect.
 */
package com.evrano.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The choice dialog: its items and its optional text row. */
public class DialogCommonTest extends AppTest {
    private MainActivity host;
    private int chosen;
    private String result;

    @Before
    public void startHost() {
        host = Robolectric.setupActivity(MainActivity.class);
        // -1 means the listener has not run, because real choices are 0 or above and the text row
        // reports 255.
        chosen = -1;
    }

    private DialogCommon show(String[] items, boolean withText) {
        DialogCommon dialog = new DialogCommon(host, "选择", items, true);
        if (withText) {
            dialog.setEditTxt("确定", "请输入名称");
            dialog.setEditType(EditorInfo.IME_ACTION_GO, InputType.TYPE_CLASS_TEXT);
        }
        dialog.setClickListener((nSel, s) -> {
            chosen = nSel;
            result = s;
        });
        dialog.show();
        idle();
        return dialog;
    }

    @Test
    public void textRowReturns255WithTheText() {
        DialogCommon dialog = show(new String[]{"甲"}, true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.commondlg_layout).getVisibility());
        EditText edit = (EditText) dialog.findViewById(R.id.commondlg_layedit);
        edit.setText("新课程");
        click(dialog, R.id.commondlg_laybtn);
        assertEquals(255, chosen);
        assertEquals("新课程", result);
        assertFalse(dialog.isShowing());

        DialogCommon ime = show(new String[]{"甲"}, true);
        EditText imeEdit = (EditText) ime.findViewById(R.id.commondlg_layedit);
        imeEdit.setText("回车");
        // The GO action set by setEditType submits the typed text the same way as the row's
        // button.
        imeEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(255, chosen);
        assertEquals("回车", result);
    }

    @Test
    public void itemsWithoutTextRow() {
        // Seventeen items check that a high index such as 14 gets the item's text and reports that
        // same index.
        String[] items = new String[17];
        for (int i = 0; i < items.length; i++)
            items[i] = "项" + i;
        DialogCommon dialog = show(items, false);
        assertEquals(View.GONE, dialog.findViewById(R.id.commondlg_layout).getVisibility());
        assertEquals("项14", ((Button) dialog.findViewById(R.id.commondlg_btn14)).getText().toString());
        click(dialog, R.id.commondlg_btn14);
        assertEquals(14, chosen);

        chosen = -1;
        DialogCommon few = show(new String[]{"甲", "乙"}, false);
        // With two items, the button for index 2 has nothing to show and is hidden.
        assertEquals(View.GONE, few.findViewById(R.id.commondlg_btn2).getVisibility());
        // Cancel closes the dialog without a choice.
        click(few, R.id.commondlg_cancel);
        // chosen still being -1 proves the listener was never called on cancel.
        assertEquals(-1, chosen);
        assertFalse(few.isShowing());
    }
}
