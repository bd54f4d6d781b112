/*
 * Builds one shared set of preconfigured Android Paint and TextPaint objects for canvas drawing:
 * outlines, fills, dashed outlines and text styles in a few colours and widths. Every object is
 * created and configured once, in the static initializer, the first time the class is used.
 * Callers then read the public static fields directly and pass them to Canvas draw calls. Because
 * each field holds one mutable instance shared across the program, any caller that changes a
 * setting on it changes it for every other drawing that uses the same field.
 */
package app.draw.tool;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Holds no instance state, so it is used only through its static fields; every paint is ready as
 * soon as any field of the class is first touched.
 */
public class PaintPalette {
    /**
     * Dash pattern shared by the four dashed paints, with intervals on 1, off 2, on 4, off 8, so
     * it repeats every 15 units. The phase of 1 starts drawing 1 unit into that cycle, so a path
     * opens in the 2-unit gap. Field initializers run in textual order before the static block
     * below, so this is already non-null when the dashed paints receive it. Assigning a new effect
     * to this field later does not change paints that already hold the old one.
     */
    public static PathEffect dashPathEffect = new DashPathEffect(new float[] {1, 2, 4, 8}, 1);

    /**
     * None of these fields is final, so any code can replace one with another Paint, and every
     * later reader sees the replacement. Names give colour, whether the paint is a stroke or a
     * fill, and the width set on it.
     */
    public static Paint lightGrayStroke3;
    public static Paint blueStroke6;
    public static Paint redStroke6;
    public static Paint redStroke2;
    public static Paint blueStroke10;
    public static Paint blackStroke3;
    public static Paint blueStrokeTwo;
    public static Paint blackStroke3Alt;
    public static Paint lightBlueStroke6;
    public static Paint grayFill4;
    public static Paint redStroke4;
    public static Paint blackFill8;
    public static Paint blackStroke5;
    public static Paint darkGrayStroke3;
    public static Paint pureBlueStroke1;
    public static Paint paleBlueStroke1_5;
    public static Paint blackFill3;
    public static Paint blueFill3;
    public static Paint blackStroke3Outline;
    public static Paint blueStroke3;
    public static Paint blackStroke3Edge;
    public static Paint blueStroke3Edge;
    public static Paint dashedBlackStroke3;
    public static Paint dashedRedStroke4;
    public static Paint dashedGrayStroke4;
    public static Paint dashedBlueStroke4;
    public static Paint thinGrayStrokeSquare;
    public static Paint blackStroke2;
    public static Paint blueStroke2Solid;
    public static Paint blueStroke4;
    public static Paint grayStroke2;
    public static Paint blueStroke2Line;
    public static Paint paleFill1;
    public static Paint grayFill1;
    public static Paint paleBlueFill6;
    public static Paint whiteFill6;
    /**
     * Text paints draw with drawText, where the y coordinate is the text baseline. The names give
     * colour, alignment and, where one is set, the text size in pixels.
     */
    public static TextPaint greyTextCentered30;
    public static TextPaint blueTextCentered32;
    public static TextPaint greyTextCentered34;
    public static TextPaint redTextCentered34;
    public static TextPaint boldGreyTextCentered;
    public static TextPaint boldGreyTextLeft;
    public static TextPaint boldGreyTextCenterSquare;
    public static TextPaint blueTextCentered34;
    public static Paint redFill6;
    public static Paint redStroke9;
    public static Paint redFill9;
    public static Paint whiteFill9;
    public static Paint greyFill9Alpha;
    public static Paint lightGreyFill9Alpha;
    public static TextPaint redTextCentered45;
    public static TextPaint whiteTextCentered25;
    public static TextPaint whiteTextCentered30Bold;
    public static TextPaint blackTextCentered25;
    /**
     * Role names for some of the paints above, assigned at the end of the static initializer.
     * Each one is the same object as its colour-named paint, so a change made through either name
     * shows under both. Replacing a colour-named field later does not move its role alias.
     */
    // Canvas overlays: plain drawing and icons, the selected edit line, repair markers, guide
    // lines and the snap circle.
    public static Paint defaultPaint;
    public static Paint selectedPaint;
    public static Paint markerPaint;
    public static Paint guidePaint;
    public static Paint snapPaint;
    // Window drawing: body fill, wall faces, caps, other lines, margin stretch and its dimension
    // line, and the label text, drawn like the matching parts of a door.
    public static Paint fillPaint;
    public static Paint edgePaint;
    public static Paint sidePaint;
    public static Paint selectedSidePaint;
    public static Paint linePaint;
    public static Paint selectedLinePaint;
    public static Paint marginPaint;
    public static Paint dimensionLinePaint;
    public static TextPaint labelTextPaint;
    // The number on a photo note's red badge.
    public static TextPaint countPaint;



    static {
        //Viền mỏng xám nhạt, nét tròn

        lightGrayStroke3 = new Paint();
        // Anti-aliasing smooths the edges of strokes and fills. Every paint in this class turns it
        // on, so new paints should do the same to match the others.
        lightGrayStroke3.setAntiAlias(true);
        lightGrayStroke3.setStrokeWidth(3);
        lightGrayStroke3.setStyle(Paint.Style.STROKE);
        lightGrayStroke3.setColor(Color.GRAY);
        // A round cap extends each open line end by half the stroke width. Here a line from x=10
        // to x=20 covers roughly x=8.5 to x=21.5.
        lightGrayStroke3.setStrokeCap(Paint.Cap.ROUND);
        //Viền mỏng xanh dương, nét tròn

        blueStroke6 = new Paint();
        blueStroke6.setAntiAlias(true);
        blueStroke6.setStrokeWidth(6);
        blueStroke6.setStyle(Paint.Style.STROKE);
        // Color.parseColor throws IllegalArgumentException for a malformed string. Because this
        // runs inside the static initializer, such a failure would make the whole class fail to
        // load, so every field would become unusable. The same hex string is parsed separately for
        // each blue paint, so changing that colour means editing every occurrence.
        blueStroke6.setColor(Color.parseColor("#579CF5"));
        blueStroke6.setStrokeCap(Paint.Cap.ROUND);
//Viền mỏng đỏ, nét tròn

        redStroke6 = new Paint();
        redStroke6.setAntiAlias(true);
        redStroke6.setStrokeWidth(6);
        redStroke6.setStyle(Paint.Style.STROKE);
        redStroke6.setColor(Color.RED);
        redStroke6.setStrokeCap(Paint.Cap.ROUND);
        //Viền mỏng đỏ, nét tròn

        redStroke2 = new Paint();
        redStroke2.setAntiAlias(true);
        redStroke2.setStrokeWidth(2);
        redStroke2.setStyle(Paint.Style.STROKE);
        redStroke2.setColor(Color.RED);
        redStroke2.setStrokeCap(Paint.Cap.ROUND);

        //Viền dày xanh dương, nét tròn

        blueStroke10 = new Paint();
        blueStroke10.setAntiAlias(true);
        // With width 10 and round caps, each end of an open line reaches 5 units past its
        // endpoint, so short segments look noticeably longer than their coordinates.
        blueStroke10.setStrokeWidth(10);
        blueStroke10.setStyle(Paint.Style.STROKE);
        blueStroke10.setColor(Color.parseColor("#579CF5"));
        blueStroke10.setStrokeCap(Paint.Cap.ROUND);
        //viền mỏng đen, nét tròn
        blackStroke3 = new Paint();
        blackStroke3.setAntiAlias(true);
        blackStroke3.setStrokeWidth(3);
        blackStroke3.setStyle(Paint.Style.STROKE);
        blackStroke3.setColor(Color.BLACK);
        blackStroke3.setStrokeCap(Paint.Cap.ROUND);
        //Viền mỏng xanh, net tròn
        blueStrokeTwo = new Paint();
        blueStrokeTwo.setAntiAlias(true);
        blueStrokeTwo.setStrokeWidth(2);
        blueStrokeTwo.setStyle(Paint.Style.STROKE);
        blueStrokeTwo.setColor(Color.parseColor("#579CF5"));
        blueStrokeTwo.setStrokeCap(Paint.Cap.ROUND);
        //viền mỏng đen, nét tròn
        blackStroke3Alt = new Paint();
        blackStroke3Alt.setAntiAlias(true);
        blackStroke3Alt.setStrokeWidth(3);
        blackStroke3Alt.setStyle(Paint.Style.STROKE);
        blackStroke3Alt.setColor(Color.BLACK);
        blackStroke3Alt.setStrokeCap(Paint.Cap.ROUND);
        //viền xanh nhạt, nét tròn
        lightBlueStroke6 = new Paint();
        lightBlueStroke6.setAntiAlias(true);
        lightBlueStroke6.setStrokeWidth(6);
        lightBlueStroke6.setStyle(Paint.Style.STROKE);
        lightBlueStroke6.setColor(Color.parseColor("#89C2FF"));
        lightBlueStroke6.setStrokeCap(Paint.Cap.ROUND);
        //tô nền màu xám đậm, nét tròn
        grayFill4 = new Paint();
        grayFill4.setAntiAlias(true);
        grayFill4.setStrokeWidth(4);
        // In FILL style, shapes such as rectangles, circles and paths are painted on their
        // interior and get no outline.
        grayFill4.setStyle(Paint.Style.FILL);
        grayFill4.setColor(Color.DKGRAY);
        grayFill4.setStrokeCap(Paint.Cap.ROUND);
        //viền đỏ, vừa , nét tròn
        redStroke4 = new Paint();
        redStroke4.setAntiAlias(true);
        redStroke4.setStrokeWidth(4);
        redStroke4.setStyle(Paint.Style.STROKE);
        redStroke4.setColor(Color.RED);
        redStroke4.setStrokeCap(Paint.Cap.ROUND);

        //tô nền đen, nét tròn
        blackFill8 = new Paint();
        blackFill8.setAntiAlias(true);
        blackFill8.setStrokeWidth(8);
        blackFill8.setStyle(Paint.Style.FILL);
        blackFill8.setColor(Color.BLACK);
        blackFill8.setStrokeCap(Paint.Cap.ROUND);
        //viền đen, nét tròn
        blackStroke5 = new Paint();
        blackStroke5.setAntiAlias(true);
        blackStroke5.setStrokeWidth(5);
        blackStroke5.setStyle(Paint.Style.STROKE);
        blackStroke5.setColor(Color.BLACK);
        blackStroke5.setStrokeCap(Paint.Cap.ROUND);
//viền mỏng màu xám đậm, nét tròn
        darkGrayStroke3 = new Paint();
        darkGrayStroke3.setAntiAlias(true);
        darkGrayStroke3.setStrokeWidth(3);
        darkGrayStroke3.setStyle(Paint.Style.STROKE);
        darkGrayStroke3.setColor(Color.DKGRAY);
        darkGrayStroke3.setStrokeCap(Paint.Cap.ROUND);
        //viền mỏng màu xanh, mỏng, nét tròn
        pureBlueStroke1 = new Paint();
        pureBlueStroke1.setAntiAlias(true);
        // A 1-unit stroke drawn with anti-aliasing on a pixel boundary can spread across two pixel
        // rows and look lighter than the colour set.
        pureBlueStroke1.setStrokeWidth(1);
        pureBlueStroke1.setStyle(Paint.Style.STROKE);
        pureBlueStroke1.setColor(Color.BLUE);
        pureBlueStroke1.setStrokeCap(Paint.Cap.ROUND);
        //Viền mỏng màu xanh nhạt, mỏng, nét tròn
        paleBlueStroke1_5 = new Paint();
        paleBlueStroke1_5.setAntiAlias(true);
        // Fractional widths are allowed; anti-aliasing renders the extra half unit as partial
        // coverage rather than rounding it away.
        paleBlueStroke1_5.setStrokeWidth(1.5f);
        paleBlueStroke1_5.setStyle(Paint.Style.STROKE);
        // A six-digit hex string gives an opaque colour, with alpha 255, per Color.parseColor.
        paleBlueStroke1_5.setColor(Color.parseColor("#dcedff"));
        paleBlueStroke1_5.setStrokeCap(Paint.Cap.ROUND);
        //Tô nền màu đen, nét tròn
        blackFill3 = new Paint();
        blackFill3.setAntiAlias(true);
        blackFill3.setStrokeWidth(3);
        blackFill3.setStyle(Paint.Style.FILL);
        blackFill3.setColor(Color.BLACK);
        blackFill3.setStrokeCap(Paint.Cap.ROUND);
        //Tô nền màu xanh, nét tròn
        blueFill3 = new Paint();
        blueFill3.setAntiAlias(true);
        blueFill3.setStrokeWidth(3);
        blueFill3.setStyle(Paint.Style.FILL);
        blueFill3.setColor(Color.parseColor("#579CF5"));
        blueFill3.setStrokeCap(Paint.Cap.ROUND);
        //Viền mỏng màu đen, nét tròn
        blackStroke3Outline = new Paint();
        // Like blackStroke3Alt, this is another separate black 3-wide outline, so it can be
        // restyled on its own without affecting the other black outlines.
        blackStroke3Outline.setAntiAlias(true);
        blackStroke3Outline.setStrokeWidth(3);
        blackStroke3Outline.setStyle(Paint.Style.STROKE);
        blackStroke3Outline.setColor(Color.BLACK);
        blackStroke3Outline.setStrokeCap(Paint.Cap.ROUND);
        //Viền mỏng xanh, vừa, nét tròn
        blueStroke3 = new Paint();
        blueStroke3.setAntiAlias(true);
        blueStroke3.setStrokeWidth(3);
        blueStroke3.setStyle(Paint.Style.STROKE);
        blueStroke3.setColor(Color.parseColor("#579CF5"));
        blueStroke3.setStrokeCap(Paint.Cap.ROUND);
        //Viền mỏng đen, vừa, nét tròn
        blackStroke3Edge = new Paint();
        blackStroke3Edge.setAntiAlias(true);
        blackStroke3Edge.setStrokeWidth(3);
        blackStroke3Edge.setStyle(Paint.Style.STROKE);
        blackStroke3Edge.setColor(Color.BLACK);
        blackStroke3Edge.setStrokeCap(Paint.Cap.ROUND);
        //Viền mỏng xanh, vừa, nét tròn
        blueStroke3Edge = new Paint();
        blueStroke3Edge.setAntiAlias(true);
        blueStroke3Edge.setStrokeWidth(3);
        blueStroke3Edge.setStyle(Paint.Style.STROKE);
        blueStroke3Edge.setColor(Color.parseColor("#579CF5"));
        blueStroke3Edge.setStrokeCap(Paint.Cap.ROUND);
        //viền mỏng đen, nét tròn, đứt quãng
        dashedBlackStroke3 = new Paint();
        dashedBlackStroke3.setAntiAlias(true);
        dashedBlackStroke3.setStrokeWidth(3);
        dashedBlackStroke3.setStyle(Paint.Style.STROKE);
        dashedBlackStroke3.setColor(Color.BLACK);
        dashedBlackStroke3.setStrokeCap(Paint.Cap.ROUND);
        // The dash effect is applied along the path, and each dash then gets round caps. A 1-unit
        // dash at width 3 grows by 1.5 at each end, so it becomes about a 4-unit dot. The 2-unit
        // gap before it shrinks by the same overhang, so dots and dashes nearly touch at this
        // width.
        dashedBlackStroke3.setPathEffect(dashPathEffect);
        //viền đỏ, vừa, nét tròn, đứt quãng
        dashedRedStroke4 = new Paint();
        dashedRedStroke4.setAntiAlias(true);
        dashedRedStroke4.setStrokeWidth(4);
        dashedRedStroke4.setStyle(Paint.Style.STROKE);
        dashedRedStroke4.setColor(Color.RED);
        dashedRedStroke4.setStrokeCap(Paint.Cap.ROUND);
        // Shares the same PathEffect instance as the other dashed paints, so all dashed lines keep
        // the same rhythm. The wider stroke here makes the caps overlap the 2-unit gaps more than
        // at width 3.
        dashedRedStroke4.setPathEffect(dashPathEffect);
        //viền xám, vừa, nét tròn, đứt quãng
        dashedGrayStroke4 = new Paint();
        dashedGrayStroke4.setAntiAlias(true);
        dashedGrayStroke4.setStrokeWidth(4);
        dashedGrayStroke4.setStyle(Paint.Style.STROKE);
        dashedGrayStroke4.setColor(Color.GRAY);
        dashedGrayStroke4.setStrokeCap(Paint.Cap.ROUND);
        dashedGrayStroke4.setPathEffect(dashPathEffect);
        //viền xanh, vừa, nét tròn, đứt quãng
        dashedBlueStroke4 = new Paint();
        dashedBlueStroke4.setAntiAlias(true);
        dashedBlueStroke4.setStrokeWidth(4);
        dashedBlueStroke4.setStyle(Paint.Style.STROKE);
        dashedBlueStroke4.setColor(Color.parseColor("#579CF5"));
        dashedBlueStroke4.setStrokeCap(Paint.Cap.ROUND);
        // Same dash pattern and width as the red and gray dashed paints; only the colour differs.
        dashedBlueStroke4.setPathEffect(dashPathEffect);
        //Viền mỏng màu xám, nét vuông
        thinGrayStrokeSquare = new Paint();
        thinGrayStrokeSquare.setAntiAlias(true);
        // A width below one pixel still draws a visible, faint anti-aliased line. It is not the
        // hairline mode that a width of 0 would select.
        thinGrayStrokeSquare.setStrokeWidth(0.6f);
        thinGrayStrokeSquare.setStyle(Paint.Style.STROKE);
        thinGrayStrokeSquare.setColor(Color.GRAY);
        // A square cap also extends each end by half the width, 0.3 here, but it keeps the end
        // flat instead of rounded.
        thinGrayStrokeSquare.setStrokeCap(Paint.Cap.SQUARE);

        //tạo bút để vẽ nét đen, nét vừa
        PaintPalette.blackStroke2 = new Paint();
        PaintPalette.blackStroke2 = new Paint();
        PaintPalette.blackStroke2.setAntiAlias(true);
        // Setter order among style, width, colour and cap does not matter for these paints; each
        // setter changes only its own setting.
        PaintPalette.blackStroke2.setStyle(Paint.Style.STROKE);
        PaintPalette.blackStroke2.setStrokeWidth(2);
        PaintPalette.blackStroke2.setColor(Color.BLACK);
        PaintPalette.blackStroke2.setStrokeCap(Paint.Cap.ROUND);
        //tạo bút để vẽ nét xanh dương, nét vừa
        PaintPalette.blueStroke2Solid = new Paint();
        PaintPalette.blueStroke2Solid = new Paint();
        PaintPalette.blueStroke2Solid.setAntiAlias(true);
        PaintPalette.blueStroke2Solid.setStyle(Paint.Style.STROKE);
        PaintPalette.blueStroke2Solid.setStrokeWidth(2);
        PaintPalette.blueStroke2Solid.setColor(Color.parseColor("#579CF5"));
        PaintPalette.blueStroke2Solid.setStrokeCap(Paint.Cap.ROUND);
        //tạo bút để vẽ nét xanh dương, nét vừa
        PaintPalette.blueStroke4 = new Paint();
        PaintPalette.blueStroke4 = new Paint();
        PaintPalette.blueStroke4.setAntiAlias(true);
        PaintPalette.blueStroke4.setStyle(Paint.Style.STROKE);
        PaintPalette.blueStroke4.setStrokeWidth(4);
        PaintPalette.blueStroke4.setColor(Color.parseColor("#579CF5"));
        PaintPalette.blueStroke4.setStrokeCap(Paint.Cap.ROUND);
        //tạo bút để vẽ nét xám, vừa
        PaintPalette.grayStroke2 = new Paint();
        PaintPalette.grayStroke2.setAntiAlias(true);
        PaintPalette.grayStroke2.setStyle(Paint.Style.STROKE);
        PaintPalette.grayStroke2.setStrokeWidth(2);
        PaintPalette.grayStroke2.setColor(Color.GRAY);
        PaintPalette.grayStroke2.setStrokeCap(Paint.Cap.ROUND);
        //tạo bút để vẽ nét thẳng dạng xanh dương, nét vừa
        PaintPalette.blueStroke2Line = new Paint();
        PaintPalette.blueStroke2Line.setAntiAlias(true);
        PaintPalette.blueStroke2Line.setStyle(Paint.Style.STROKE);
        PaintPalette.blueStroke2Line.setStrokeWidth(2);
        PaintPalette.blueStroke2Line.setColor(Color.parseColor("#579CF5"));
        PaintPalette.blueStroke2Line.setStrokeCap(Paint.Cap.ROUND);

        // Tạo bút để tô nền (fill màu)
        PaintPalette.paleFill1 = new Paint();
        PaintPalette.paleFill1.setAntiAlias(true);
        PaintPalette.paleFill1.setStyle(Paint.Style.FILL);
        PaintPalette.paleFill1.setStrokeWidth(1);
        // An eight-digit string is read by Color.parseColor as alpha followed by red, green and
        // blue. This fill is therefore partly transparent and blends with whatever is already
        // drawn beneath it.
        PaintPalette.paleFill1.setColor(Color.parseColor("#D8E6E8E7"));
        PaintPalette.paleFill1.setStrokeCap(Paint.Cap.ROUND); // Fill nền

        // Tạo bút để tô nền (fill màu)
        PaintPalette.grayFill1 = new Paint();
        PaintPalette.grayFill1.setAntiAlias(true);
        PaintPalette.grayFill1.setStyle(Paint.Style.FILL);
        PaintPalette.grayFill1.setStrokeWidth(1);
        // Unlike the hex colours, this is a Color constant with full alpha, so this fill covers
        // what is beneath it completely.
        PaintPalette.grayFill1.setColor(Color.GRAY);
        PaintPalette.grayFill1.setStrokeCap(Paint.Cap.ROUND); // Fill nền
        //tạo bút fill nền nhạt
        PaintPalette.paleBlueFill6 = new Paint();
        PaintPalette.paleBlueFill6.setAntiAlias(true);
        PaintPalette.paleBlueFill6.setStyle(Paint.Style.FILL);
        PaintPalette.paleBlueFill6.setStrokeWidth(6);
        // Also an eight-digit string, so it carries its own alpha. It differs from paleFill1 only
        // in that leading alpha pair and the width.
        PaintPalette.paleBlueFill6.setColor(Color.parseColor("#EEE6E8E7"));
        PaintPalette.paleBlueFill6.setStrokeCap(Paint.Cap.ROUND);
        //tạo bút fill nền trắng
        PaintPalette.whiteFill6 = new Paint();
        PaintPalette.whiteFill6.setAntiAlias(true);
        PaintPalette.whiteFill6.setStrokeWidth(6);
        PaintPalette.whiteFill6.setStyle(Paint.Style.FILL);
        PaintPalette.whiteFill6.setColor(Color.WHITE);
        PaintPalette.whiteFill6.setStrokeCap(Paint.Cap.ROUND);
        //tạo bút vẽ màu chữ
        PaintPalette.greyTextCentered30 = new TextPaint();
        PaintPalette.greyTextCentered30.setAntiAlias(true);
        PaintPalette.greyTextCentered30.setColor(Color.DKGRAY); // Màu xám của chữ
        // With CENTER alignment, the x passed to drawText is the horizontal middle of the string.
        // The text is drawn half its measured width to each side of x, and y remains the baseline.
        PaintPalette.greyTextCentered30.setTextAlign(Paint.Align.CENTER); // Canh giữa cho chữ
        PaintPalette.greyTextCentered30.setStrokeCap(Paint.Cap.ROUND); // Nét cho chữ
        // Text size is set in pixels and is not scaled for screen density. The same 30 looks
        // smaller on a denser display unless the caller scales the canvas.
        PaintPalette.greyTextCentered30.setTextSize(30f); // Kích thước chữ


        PaintPalette.blueTextCentered32 = new TextPaint();
        PaintPalette.blueTextCentered32.setAntiAlias(true);
        PaintPalette.blueTextCentered32.setColor(Color.parseColor("#579CF5"));
        PaintPalette.blueTextCentered32.setTextAlign(Paint.Align.CENTER);
        PaintPalette.blueTextCentered32.setStrokeCap(Paint.Cap.ROUND);
        PaintPalette.blueTextCentered32.setTextSize(32f);

        PaintPalette.greyTextCentered34 = new TextPaint();
        PaintPalette.greyTextCentered34.setAntiAlias(true);
        PaintPalette.greyTextCentered34.setColor(Color.DKGRAY);
        PaintPalette.greyTextCentered34.setTextAlign(Paint.Align.CENTER);
        PaintPalette.greyTextCentered34.setStrokeCap(Paint.Cap.ROUND);
        PaintPalette.greyTextCentered34.setTextSize(34f);

        PaintPalette.redTextCentered34 = new TextPaint();
        PaintPalette.redTextCentered34.setAntiAlias(true);
        PaintPalette.redTextCentered34.setColor(Color.RED);
        PaintPalette.redTextCentered34.setTextAlign(Paint.Align.CENTER);
        PaintPalette.redTextCentered34.setStrokeCap(Paint.Cap.ROUND);
        PaintPalette.redTextCentered34.setTextSize(34f);

        PaintPalette.boldGreyTextCentered = new TextPaint();
        PaintPalette.boldGreyTextCentered.setAntiAlias(true);
        PaintPalette.boldGreyTextCentered.setColor(Color.DKGRAY);
        // Fake bold thickens the glyphs of the normal typeface at draw time instead of switching
        // to a bold font. The result can look different from the real bold used by
        // whiteTextCentered30Bold.
        PaintPalette.boldGreyTextCentered.setFakeBoldText(true);
        PaintPalette.boldGreyTextCentered.setTextAlign(Paint.Align.CENTER);
        // No text size is set for this paint or the two after it, so they keep the default text
        // size of a new Paint. Callers that need another size have to set it themselves, and that
        // change affects every user of the shared object.
        PaintPalette.boldGreyTextCentered.setStrokeCap(Paint.Cap.SQUARE);

        PaintPalette.boldGreyTextLeft = new TextPaint();
        PaintPalette.boldGreyTextLeft.setAntiAlias(true);
        PaintPalette.boldGreyTextLeft.setColor(Color.DKGRAY);
        PaintPalette.boldGreyTextLeft.setFakeBoldText(true);
        // LEFT alignment makes the x passed to drawText the left edge of the string. Measured
        // widths from measureText then extend only to the right.
        PaintPalette.boldGreyTextLeft.setTextAlign(Paint.Align.LEFT);
        PaintPalette.boldGreyTextLeft.setStrokeCap(Paint.Cap.SQUARE);

        PaintPalette.boldGreyTextCenterSquare = new TextPaint();
        PaintPalette.boldGreyTextCenterSquare.setAntiAlias(true);
        PaintPalette.boldGreyTextCenterSquare.setColor(Color.DKGRAY);
        PaintPalette.boldGreyTextCenterSquare.setFakeBoldText(true);
        PaintPalette.boldGreyTextCenterSquare.setTextAlign(Paint.Align.CENTER);
        // Same colour, fake bold and centring as boldGreyTextCentered, but a separate object, so a
        // size set on one does not carry over to the other.
        PaintPalette.boldGreyTextCenterSquare.setStrokeCap(Paint.Cap.SQUARE);

        PaintPalette.blueTextCentered34 = new TextPaint();
        PaintPalette.blueTextCentered34.setAntiAlias(true);
        PaintPalette.blueTextCentered34.setColor(Color.parseColor("#579CF5"));
        PaintPalette.blueTextCentered34.setTextAlign(Paint.Align.CENTER);
        PaintPalette.blueTextCentered34.setStrokeCap(Paint.Cap.ROUND);
        // Matches blueTextCentered32 in colour and alignment; only the size differs, by 2 pixels.
        PaintPalette.blueTextCentered34.setTextSize(34f);

        PaintPalette.redFill6 = new Paint();
        PaintPalette.redFill6.setAntiAlias(true);
        PaintPalette.redFill6.setStrokeWidth(6);
        PaintPalette.redFill6.setStyle(Paint.Style.FILL);
        PaintPalette.redFill6.setColor(Color.RED);
        // The red fills here and below set a stroke width as well. It applies if a caller uses
        // them in calls that always stroke, such as drawLine.
        PaintPalette.redFill6.setStrokeCap(Paint.Cap.ROUND);

        PaintPalette.redStroke9 = new Paint();
        PaintPalette.redStroke9.setAntiAlias(true);
        PaintPalette.redStroke9.setStrokeWidth(9);
        PaintPalette.redStroke9.setStyle(Paint.Style.STROKE);
        PaintPalette.redStroke9.setColor(Color.RED);
        // At width 9, round caps add 4.5 units at each end of an open line.
        PaintPalette.redStroke9.setStrokeCap(Paint.Cap.ROUND);

        PaintPalette.redFill9 = new Paint();
        PaintPalette.redFill9.setAntiAlias(true);
        PaintPalette.redFill9.setStrokeWidth(9);
        PaintPalette.redFill9.setStyle(Paint.Style.FILL);
        PaintPalette.redFill9.setColor(Color.RED);
        // Shares colour and width with redStroke9 but fills interiors. Drawing the same circle
        // with both gives a filled disc whose red outline extends 4.5 units past the radius.
        PaintPalette.redFill9.setStrokeCap(Paint.Cap.ROUND);

        PaintPalette.whiteFill9 = new Paint();
        PaintPalette.whiteFill9.setAntiAlias(true);
        PaintPalette.whiteFill9.setStrokeWidth(9);
        PaintPalette.whiteFill9.setStyle(Paint.Style.FILL);
        PaintPalette.whiteFill9.setColor(Color.WHITE);
        // An opaque white fill, useful for painting over content drawn earlier on the same canvas.
        PaintPalette.whiteFill9.setStrokeCap(Paint.Cap.ROUND);

        PaintPalette.greyFill9Alpha = new Paint();
        PaintPalette.greyFill9Alpha.setAntiAlias(true);
        PaintPalette.greyFill9Alpha.setStrokeWidth(9);
        PaintPalette.greyFill9Alpha.setStyle(Paint.Style.FILL);
        PaintPalette.greyFill9Alpha.setColor(Color.DKGRAY);
        // setColor also sets alpha from the colour, which is opaque for Color.DKGRAY. setAlpha
        // must therefore come after it, or the colour call would reset transparency. 180 out of
        // 255 is about 71 percent opacity.
        PaintPalette.greyFill9Alpha.setAlpha(180);
        PaintPalette.greyFill9Alpha.setStrokeCap(Paint.Cap.ROUND);

        PaintPalette.lightGreyFill9Alpha = new Paint();
        PaintPalette.lightGreyFill9Alpha.setAntiAlias(true);
        PaintPalette.lightGreyFill9Alpha.setStrokeWidth(9);
        PaintPalette.lightGreyFill9Alpha.setStyle(Paint.Style.FILL);
        PaintPalette.lightGreyFill9Alpha.setColor(Color.LTGRAY);
        // Same ordering rule as the paint above. An alpha of 100 out of 255 is about 39 percent
        // opacity, so this lighter fill lets much more of the background show through.
        PaintPalette.lightGreyFill9Alpha.setAlpha(100);
        PaintPalette.lightGreyFill9Alpha.setStrokeCap(Paint.Cap.ROUND);

        PaintPalette.redTextCentered45 = new TextPaint();
        PaintPalette.redTextCentered45.setAntiAlias(true);
        PaintPalette.redTextCentered45.setColor(Color.RED);
        PaintPalette.redTextCentered45.setTextAlign(Paint.Align.CENTER);
        PaintPalette.redTextCentered45.setStrokeCap(Paint.Cap.ROUND);
        // The largest text size in this class. Centred alignment means wide strings spread equally
        // left and right of x, so callers near a canvas edge should measure the text first.
        PaintPalette.redTextCentered45.setTextSize(45f);

        PaintPalette.whiteTextCentered25 = new TextPaint();
        PaintPalette.whiteTextCentered25.setAntiAlias(true);
        PaintPalette.whiteTextCentered25.setColor(Color.parseColor("#ffffff")); // Màu trắng của chữ
        PaintPalette.whiteTextCentered25.setTextAlign(Paint.Align.CENTER); // Canh giữa cho chữ
        PaintPalette.whiteTextCentered25.setStrokeCap(Paint.Cap.ROUND); // Nét tròn cho chữ
        // Centred white text at 25 pixels shows only over a darker background painted first, such
        // as one of the red or grey fills.
        PaintPalette.whiteTextCentered25.setTextSize(25f); // Kích thước chữ 25

        PaintPalette.whiteTextCentered30Bold = new TextPaint();
        PaintPalette.whiteTextCentered30Bold.setAntiAlias(true);
        PaintPalette.whiteTextCentered30Bold.setColor(Color.parseColor("#ffffff")); // Màu trắng của chữ

        PaintPalette.whiteTextCentered30Bold.setTextAlign(Paint.Align.CENTER); // Canh giữa cho chữ
        // Creates a bold style from the default bold family; unlike fake bold, this selects real
        // bold glyphs.
        Typeface boldTypeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD); // Tạo kiểu chữ đậm
        // A typeface set here replaces the default one on this paint only. Other text paints in
        // this class keep the normal typeface unless they set fake bold.
        PaintPalette.whiteTextCentered30Bold.setTypeface(boldTypeface); // Đặt kiểu chữ đậm

        PaintPalette.whiteTextCentered30Bold.setStrokeCap(Paint.Cap.ROUND); // Nét tròn cho chữ
        // Size is set last, but it does not depend on the typeface set above; the two settings are
        // independent.
        PaintPalette.whiteTextCentered30Bold.setTextSize(30f); // Kích thước chữ 30

        //tạo bút để vẽ màu chữ đen
        PaintPalette.blackTextCentered25 = new TextPaint();
        PaintPalette.blackTextCentered25.setAntiAlias(true);
        // Parsed from a six-digit string, so it is opaque like Color.BLACK.
        PaintPalette.blackTextCentered25.setColor(Color.parseColor("#000000")); // Màu đen của chữ

        PaintPalette.blackTextCentered25.setTextAlign(Paint.Align.CENTER); // Canh giữa cho chữ
        PaintPalette.blackTextCentered25.setStrokeCap(Paint.Cap.ROUND); // Nét tròn cho chữ
        // This is the last paint created, so when the static initializer finishes without an
        // exception, every field declared above holds a configured, non-null object.
        PaintPalette.blackTextCentered25.setTextSize(25f); // Kích thước chữ 25

        defaultPaint = blackStroke3;
        selectedPaint = blueStroke10;
        markerPaint = redStroke2;
        guidePaint = dashedGrayStroke4;
        snapPaint = pureBlueStroke1;
        fillPaint = whiteFill6;
        edgePaint = paleBlueFill6;
        sidePaint = blackStroke3Alt;
        selectedSidePaint = blueStroke4;
        linePaint = blackStroke2;
        selectedLinePaint = blueStroke2Line;
        marginPaint = redStroke6;
        dimensionLinePaint = thinGrayStrokeSquare;
        labelTextPaint = blueTextCentered32;
        countPaint = whiteTextCentered30Bold;
    }
}
