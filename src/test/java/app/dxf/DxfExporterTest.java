/*
 * Robolectric tests of the DXF files a house drawing writes when it is saved. Each test draws in
 * DrawActivity through TestSupport, taps save and waits for the screen to finish. It then reads
 * two files that FileHelpUtils names for the signed-in user: the plan under "house" plus the house
 * id, and the blueprint under the id alone. parse checks each file's structure and splits it into
 * Records, and values and assertBlock query those records by object type and group code.
 */
package app.dxf;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DxfExporterTest {

    /** One DXF object: its type (the value of its group 0) and its group-code/value pairs. */
    private static final class Record {
        /**
         * The group 0 value, such as SECTION, BLOCK or MTEXT.
         */
        final String type;
        /**
         * Each pair keeps the code line untrimmed and the value line as read.
         */
        final List<String[]> groups = new ArrayList<>();

        Record(String type) {
            this.type = type;
        }

        /**
         * Returns the value of the first group with this code, or null; codes are trimmed because
         * a DXF may pad them with spaces.
         */
        String get(int code) {
            for (String[] group : groups) {
                if (Integer.parseInt(group[0].trim()) == code) {
                    return group[1];
                }
            }
            return null;
        }
    }

    /**
     * Parses a DXF file, checking that it is well-formed: lines in code/value pairs with integer codes,
     * every SECTION, TABLE and BLOCK closed in order, and exactly one EOF, at the end.
     */
    private static List<Record> parse(File file) throws Exception {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // An odd line count means a code without its value.
        assertEquals(file + ": code/value pairs", 0, lines.size() % 2);
        List<Record> records = new ArrayList<>();
        Deque<String> open = new ArrayDeque<>();
        for (int i = 0; i < lines.size(); i += 2) {
            int code = Integer.parseInt(lines.get(i).trim());
            String value = lines.get(i + 1);
            // A non-zero code belongs to the object opened by the last code 0, so it is added to
            // the last record.
            if (code != 0) {
                records.get(records.size() - 1).groups.add(new String[]{lines.get(i), value});
                continue;
            }
            // Any object after an EOF record fails the test.
            assertFalse(file + ": content after EOF", !records.isEmpty() && records.get(records.size() - 1).type.equals("EOF"));
            records.add(new Record(value));
            if (value.equals("SECTION") || value.equals("TABLE") || value.equals("BLOCK")) {
                open.push(value);
            } else if (value.equals("ENDSEC") || value.equals("ENDTAB") || value.equals("ENDBLK")) {
                // Maps each closer to the opener it must match. poll takes the most recent opener,
                // so nested sections must close innermost first, and a closer with nothing open
                // fails against null.
                String opener = value.equals("ENDSEC") ? "SECTION" : value.equals("ENDTAB") ? "TABLE" : "BLOCK";
                assertEquals(file + ": " + value + " at line " + (i + 2), opener, open.poll());
            }
        }
        assertTrue(file + ": left open " + open, open.isEmpty());
        assertEquals("EOF", records.get(records.size() - 1).type);
        return records;
    }

    /**
     * Gives one value per object of this type, null where the object lacks the code, so the list
     * length counts those objects.
     */
    private static List<String> values(List<Record> records, String type, int code) {
        List<String> values = new ArrayList<>();
        for (Record record : records) {
            if (record.type.equals(type)) {
                values.add(record.get(code));
            }
        }
        return values;
    }

    /** Each element is drawn from its block: a block record, a block definition and an insert, all named after it. */
    private static void assertBlock(List<Record> dxf, String id) {
        // Group 2 holds the name in all three object types.
        String name = "BlockName_" + id;
        assertTrue(name, values(dxf, "BLOCK_RECORD", 2).contains(name));
        assertTrue(name, values(dxf, "BLOCK", 2).contains(name));
        assertTrue(name, values(dxf, "INSERT", 2).contains(name));
    }

    @Test
    public void savedPlanAndBlueprintAreWellFormedWithTheHousesBlocksAndTexts() throws Exception {
        DrawActivity draw = TestSupport.newHouseDrawing();
        TestSupport.drawRoom(draw);
        TestSupport.place(draw, "001", 160, 80);            // a door, pulled onto the wall
        TestSupport.drag(draw.canvas, 160, 80, 160, 82);
        TestSupport.place(draw, "006", 260, 200);           // a window
        TestSupport.drag(draw.canvas, 260, 200, 258, 200);
        TestSupport.place(draw, "107", 160, 200);           // a bedside table
        final KYHouse house = draw.canvas.house;

        draw.findViewById(R.id.title_save).performClick();
        // The files are read only once the screen has finished.
        TestSupport.until(draw::isFinishing);

        String user = KCLFApplication.context.loadUserInfo().PhoneNum;
        List<Record> plain = parse(new File(FileHelpUtils.getFilePath(user, house.getId(), "house" + house.getId(), "dxf")));
        List<Record> blueprint = parse(new File(FileHelpUtils.getFilePath(user, house.getId(), house.getId(), "dxf")));
        for (List<Record> dxf : new List[]{plain, blueprint}) {
            // Four sections in this order, read from the SECTION records' group 2.
            assertEquals("[HEADER, TABLES, BLOCKS, ENTITIES]", values(dxf, "SECTION", 2).toString());
            assertBlock(dxf, house.getDoors().get(0).getId());
            assertBlock(dxf, house.getWindows().get(0).getId());
            assertBlock(dxf, house.getFurnitures().get(0).getId());
            assertBlock(dxf, house.getWalls().get(0).getId());
            List<String> texts = values(dxf, "MTEXT", 1);
            // MTEXT group 1 holds the text itself; the room's name, its area and the door's width
            // must appear in both files.
            assertTrue(texts.toString(), texts.contains("未命名") && texts.contains("S:1.88 ㎡") && texts.contains("W: 900"));
            assertTrue(texts.toString(), texts.contains("版权所有：本图纸由量房软件生成"));
        }
        // the blueprint adds a wall elevation per wall of the room, with the openings' leader labels
        List<String> texts = values(blueprint, "MTEXT", 1);
        assertTrue(texts.toString(), texts.contains("未命名A立面") && texts.contains("未命名D立面"));
        // In the Java literal, \\P is MTEXT's paragraph break, so the door's leader label puts its
        // name and each measure on a line of its own.
        assertTrue(texts.toString(), texts.contains("单开门\\P宽：900\\P高：2000\\P厚：150\\P"));
        assertFalse(values(plain, "MTEXT", 1).contains("未命名A立面"));
    }

    @Test
    public void aRoomFromATemplateHasOneElevationRowWithItsEntranceDoorOnce() throws Exception {
        DrawActivity draw = TestSupport.newHouseDrawing();
        TestSupport.place(draw, "220", 160, 200);           // the first kitchen style of the room menu
        final KYHouse house = draw.canvas.house;
        String kitchen = draw.getString(R.string.kitchen);

        draw.findViewById(R.id.title_save).performClick();
        TestSupport.until(draw::isFinishing);
        String user = KCLFApplication.context.loadUserInfo().PhoneNum;
        List<String> texts = values(parse(new File(FileHelpUtils.getFilePath(user, house.getId(), house.getId(), "dxf"))), "MTEXT", 1);
        // Counting with equals rather than contains catches a repeated row: the kitchen's
        // elevation A label and the entrance door's label must each appear exactly once.
        assertEquals(texts.toString(), 1, texts.stream().filter((kitchen + "A立面")::equals).count());
        assertEquals(texts.toString(), 1, texts.stream().filter(t -> t.startsWith(house.getDoors().get(0).getName() + "\\P")).count());
    }

    @Test
    public void anArcWallIsWrittenAsAnArcWithoutABlock() throws Exception {
        DrawActivity draw = TestSupport.newHouseDrawing();
        // Three straight walls form three sides; the arc tool then draws the fourth wall from the
        // last corner back to the first.
        TestSupport.drag(draw.canvas, 60, 80, 260, 80);
        TestSupport.drag(draw.canvas, 260, 80, 260, 320);
        TestSupport.drag(draw.canvas, 260, 320, 60, 320);
        draw.findViewById(R.id.tool).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_tool_arc).performClick();
        TestSupport.drag(draw.canvas, 60, 320, 60, 80);
        KYHouse house = draw.canvas.house;
        String arc = house.getWalls().get(3).getId();
        // A non-zero bulge on the start point marks the fourth wall as curved.
        assertTrue(house.getWalls().get(3).getStartPoint().getBulge() != 0);

        draw.findViewById(R.id.title_save).performClick();
        TestSupport.until(draw::isFinishing);
        String user = KCLFApplication.context.loadUserInfo().PhoneNum;
        for (String name : new String[]{"house" + house.getId(), house.getId()}) {
            List<Record> dxf = parse(new File(FileHelpUtils.getFilePath(user, house.getId(), name, "dxf")));
            // values yields one entry per ARC object, so this asks for at least one ARC.
            assertTrue(values(dxf, "ARC", 40).size() >= 1);
            // The arc wall gets no block of its own, while a straight wall still does.
            assertFalse(values(dxf, "BLOCK", 2).contains("BlockName_" + arc));
            assertBlock(dxf, house.getWalls().get(0).getId());
        }
    }
}
