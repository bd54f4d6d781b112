/*
 * Drives the drawing screen under Robolectric to add a note, check where its text line and leader
 * land, change its text, and delete it. One activity, one note and one dialog carry through the
 * steps. The note tool's drag creates the note and opens its dialog. OK stores the typed text and
 * returns the canvas to move mode. A tap on the note's first line selects it again and brings back
 * that same dialog, whose delete button removes the note.
 */
package com.kc.intelpaint.draw.graph;

import android.widget.EditText;

import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYNote;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.draw.dialogs.NoteDialog;
import app.draw.dialogs.ToolsDialog;
import app.draw.tool.DrawType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoteDialogTest {

    /**
     * On a plan with a wall: tools, "note", a drag from the point to describe to where the text goes: a note with its leader;
     * its text is typed, then edited after a tap on it, then the note is deleted.
     */
    @Test
    public void addsEditsAndDeletesATextNoteWithItsLeader() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        // The wall runs along y 1, clear of the note drag at y 3 to 4, so the note's taps and
        // drags reach the note and not the wall.
        DrawToolsSupport.drag(activity.canvas, new KYPoint(-1f, 1f, 0f), new KYPoint(1f, 1f, 0f));
        activity.findViewById(R.id.tool).performClick();
        // The explicit type argument is needed because the result goes straight into a call, with
        // no assignment to infer the type from.
        DrawToolsSupport.<ToolsDialog>dialog().findViewById(R.id.bt_tool_note).performClick();
        assertEquals(DrawType.remark, activity.canvas.drawMode);
        // The first point (0, 3) becomes the anchor and the last point (1, 4) is where the text
        // goes; the middle point only makes it a drag.
        DrawToolsSupport.drag(activity.canvas, new KYPoint(0f, 3f, 0f), new KYPoint(0.5f, 3.5f, 0f), new KYPoint(1f, 4f, 0f));

        assertEquals(1, activity.canvas.house.getNotes().size());
        KYNote note = activity.canvas.house.getNotes().get(0);
        NoteDialog dialog = DrawToolsSupport.dialog();
        assertTrue(dialog.isShowing());
        EditText text = dialog.findViewById(R.id.et_input_note);
        text.setText("承重墙");
        dialog.findViewById(R.id.bt_note_ok).performClick();
        assertEquals("承重墙", note.getText());
        assertFalse(dialog.isShowing());
        assertEquals(DrawType.move, activity.canvas.drawMode);
        // the leader runs from the described point to the near end of the line the text stands on
        assertEquals(0f, note.getAnchorPoint().getX(), 0.01f);
        assertEquals(3f, note.getAnchorPoint().getY(), 0.01f);
        // Index 2 is the line the text stands on and index 3 is the leader, as the assertions
        // below show.
        KYLine landing = note.getLines().get(2);
        KYLine leader = note.getLines().get(3);
        assertEquals(4f, landing.getStartPoint().getY(), 0.01f);
        // The text line is centred on the drag's end x of 1, so its start x depends on its length;
        // the leader is checked against that start rather than a fixed number.
        assertEquals(1f, (landing.getStartPoint().getX() + landing.getEndPoint().getX()) / 2, 0.01f);
        assertEquals(0f, leader.getStartPoint().getX(), 0.01f);
        assertEquals(3f, leader.getStartPoint().getY(), 0.01f);
        assertEquals(landing.getStartPoint().getX(), leader.getEndPoint().getX(), 0.01f);
        assertEquals(4f, leader.getEndPoint().getY(), 0.01f);

        // The same `dialog` and `text` references are used again, so the tap must reopen that
        // dialog instance with the stored text already in the field.
        DrawToolsSupport.tap(activity.canvas, note.getFirstLineCenter());
        assertEquals(DrawType.selectRemark, activity.canvas.drawMode);
        assertEquals("承重墙", text.getText().toString());
        text.setText("非承重墙");
        dialog.findViewById(R.id.bt_note_ok).performClick();
        assertEquals("非承重墙", note.getText());

        DrawToolsSupport.tap(activity.canvas, note.getFirstLineCenter());
        dialog.findViewById(R.id.bt_note_delete).performClick();
        assertTrue(activity.canvas.house.getNotes().isEmpty());
        assertFalse(dialog.isShowing());
    }
}
