/*
 * Writes a house plan to a DXF file by copying a template asset line by line and inserting
 * generated DXF text after three marker lines. After the block-record marker it adds one block
 * record per element. After a line containing BLOCKS it adds the matching block definitions. After
 * a line containing ENTITIES it adds the drawing entities and inserts. The house model supplies
 * the elements, and CadLayoutBuilder supplies the dimension lines and text. A single DxfWriter is
 * passed to every export call, and transformPoint and scaleLength read its scale and offset
 * fields.
 */
package app.dxf;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYNote;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.graph.KCanvas;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class DxfExporter {

    //生成完整的dxf文件
    public static void exportDxf(KYHouse house, String dxfPath, KCanvas paint, boolean canRotate) throws Exception {
        // Creates missing parent directories and the target file, then opens a PrintWriter on it.
        // The PrintWriter starts the file empty, so an existing export is overwritten rather than
        // appended to. paint is used only for wall block definitions. canRotate only reaches the
        // CadLayoutBuilder.
        File dxfFile = new File(dxfPath);
        if(!dxfFile.getParentFile().exists()){
            dxfFile.getParentFile().mkdirs();
        }
        if (!dxfFile.exists()) {
            dxfFile.createNewFile();
        }
        // The template comes from the app assets through KCLFApplication.context, so that context
        // must already be set when this runs.
        InputStream is = KCLFApplication.context.getAssets().open(
                "DXFTemplate_shape.dxf");
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String temp;
        PrintWriter printWriter = null;
        try {
        printWriter = new PrintWriter(dxfFile);

        // One DxfWriter and one CadLayoutBuilder serve the whole export. Because of this, the
        // records, block definitions and inserts all read the same dimension line lists and the
        // same ids.
        DxfWriter dxfWriter = new DxfWriter();
        CadLayoutBuilder cadLayoutBuilder = new CadLayoutBuilder(house, canRotate);
        // Each template line is copied and then checked against all three markers. Generated text
        // therefore lands directly after the line that triggered it. Every matching line triggers
        // a full emission again, so the template needs each marker exactly once.
        while ((temp = br.readLine()) != null) {
            // A line that is exactly the placeholder is dropped, so only the generated records
            // take its place. A padded placeholder is still copied, because the check below trims
            // the line but this one does not.
            if(!temp.equals("BLOCK_RECORD_REMARK")) {
                printWriter.println(temp);
            }
            // Each record is named "BlockName_" plus the element id, and the BLOCKS and ENTITIES
            // sections rebuild that same name to refer back to it. The prefix is the same for
            // every element type, so a window and a door with equal ids would get the same block
            // name.
            if ((temp.trim().indexOf("BLOCK_RECORD_REMARK") != -1)) {
                for(int i = 0;i < house.getWindows().size();i++){
                    KYWindow window = house.getWindows().get(i);
                    printWriter.print(window.ToBLOCK_RECORDdxf("BlockName_"+window.getId(),dxfWriter));
                }
                for(int i = 0;i < house.getDoors().size();i++){
                    KYDoor door = house.getDoors().get(i);
                    printWriter.print(door.ToBLOCK_RECORDdxf("BlockName_"+door.getId(),dxfWriter));
                }
                for(int i = 0;i < house.getPillars().size();i++){
                    KYPillar pillar = house.getPillars().get(i);
                    printWriter.print(pillar.ToBLOCK_RECORDdxf("BlockName_"+pillar.getId(),dxfWriter));
                }
                for(int i = 0;i < house.getWallSigns().size();i++){
                    KYWallSign wallSign = house.getWallSigns().get(i);
                    printWriter.print(wallSign.ToBLOCK_RECORDdxf("BlockName_"+wallSign.getId(),dxfWriter));
                }
                for(int i = 0;i < house.getGroundSigns().size();i++){
                    KYGroundSign grounSign = house.getGroundSigns().get(i);
                    printWriter.print(grounSign.ToBLOCK_RECORDdxf("BlockName_"+grounSign.getId(),dxfWriter));
                }
                for(int i = 0;i < house.getBeams().size();i++){
                    KYBeam beam = house.getBeams().get(i);
                    printWriter.print(beam.ToBLOCK_RECORDdxf("BlockName_"+beam.getId(),dxfWriter));
                }
                for(int i = 0;i < house.getStairss().size();i++){
                    KYStairs stairs = house.getStairss().get(i);
                    printWriter.print(stairs.ToBLOCK_RECORDdxf("BlockName_"+stairs.getId(),dxfWriter));
                }
                for(int i = 0;i < house.getFurnitures().size();i++){
                    KYFurniture furniture = house.getFurnitures().get(i);
                    printWriter.print(furniture.ToBLOCK_RECORDdxf("BlockName_"+furniture.getId(),dxfWriter));
                }
                for(int i = 0;i < house.getBathrooms().size();i++){
                    KYBathroom bathroom = house.getBathrooms().get(i);
                    printWriter.print(bathroom.ToBLOCK_RECORDdxf("BlockName_"+bathroom.getId(),dxfWriter));
                }
                // Only walls whose start point has bulge 0 get a record here. The same filter is
                // used in the BLOCKS and ENTITIES sections, so every wall insert points at a block
                // that exists.
                for (int i = 0; i < house.getWalls().size(); i++) {
                    KYWallLine wallLine = house.getWalls().get(i);
                    if (wallLine.getStartPoint().getBulge() == 0) {
                        printWriter.print(wallLine.ToBLOCK_RECORDdxf("BlockName_" + wallLine.getId(), dxfWriter));
                    }
                }

                //输出标注线
                for (int i=0; i < cadLayoutBuilder.getLeftDimensionLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getLeftDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportAnnotationBlock("BlockName_" + line.getId(), dxfWriter));
                }
                for (int i=0; i < cadLayoutBuilder.getRightDimensionLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getRightDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportAnnotationBlock("BlockName_" + line.getId(), dxfWriter));
                }
                for (int i=0; i < cadLayoutBuilder.getHorizontalDimensionLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getHorizontalDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportAnnotationBlock("BlockName_" + line.getId(), dxfWriter));
                }
                for (int i=0; i < cadLayoutBuilder.getBottomDimensionLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getBottomDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportAnnotationBlock("BlockName_" + line.getId(), dxfWriter));
                }
            }

            // Block definitions follow the same type order as the records above. Each call builds
            // the definition that the matching record and insert refer to by name.
            if(temp.trim().indexOf("BLOCKS")!=-1){
                for (int i = 0; i < house.getWindows().size(); i++) {
                    KYWindow yWindow = house.getWindows().get(i);
                    printWriter.print(yWindow.ToBLOCKS_BLOCKdxf("BlockName_" + yWindow.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getDoors().size(); i++) {
                    KYDoor yDoor = house.getDoors().get(i);
                    printWriter.print(yDoor.ToBLOCKS_BLOCKdxf("BlockName_" + yDoor.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getPillars().size(); i++) {
                    KYPillar yPillar = house.getPillars().get(i);
                    printWriter.print(yPillar.ToBLOCKS_BLOCKdxf("BlockName_" + yPillar.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getWallSigns().size(); i++) {
                    KYWallSign yWallSign = house.getWallSigns().get(i);
                    printWriter.print(yWallSign.ToBLOCKS_BLOCKdxf("BlockName_" + yWallSign.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getGroundSigns().size(); i++) {
                    KYGroundSign groundSign = house.getGroundSigns().get(i);
                    printWriter.print(groundSign.ToBLOCKS_BLOCKdxf("BlockName_" + groundSign.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getBeams().size(); i++) {
                    KYBeam yBeam = house.getBeams().get(i);
                    printWriter.print(yBeam.ToBLOCKS_BLOCKdxf("BlockName_" + yBeam.getId(), dxfWriter));

                }
                for (int i = 0; i < house.getStairss().size(); i++) {
                    KYStairs yStairs = house.getStairss().get(i);
                    printWriter.print(yStairs.ToBLOCKS_BLOCKdxf("BlockName_" + yStairs.getId(), dxfWriter));

                }
                for (int i = 0; i < house.getFurnitures().size(); i++) {
                    KYFurniture yFurniture = house.getFurnitures().get(i);
                    printWriter.print(yFurniture.ToBLOCKS_BLOCKdxf("BlockName_" + yFurniture.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getBathrooms().size(); i++) {
                    KYBathroom yBathroom = house.getBathrooms().get(i);
                    printWriter.print(yBathroom.ToBLOCKS_BLOCKdxf("BlockName_" + yBathroom.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getWalls().size(); i++) {
                    KYWallLine wallLine = house.getWalls().get(i);
                    if (wallLine.getStartPoint().getBulge() == 0) {
                        // Only the wall block definitions receive the canvas passed into
                        // exportDxf.
                        printWriter.print(wallLine.ToBLOCKS_BLOCKdxf("BlockName_" + wallLine.getId(), dxfWriter,paint));
                    }
                }

                // 尺寸标注块定义
                for (int i=0; i< cadLayoutBuilder.getLeftDimensionLines().size();i++){
                    KYLine line = cadLayoutBuilder.getLeftDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportLineBlock("BlockName_" + line.getId(), dxfWriter, line, 0.0f));
                }
                for (int i=0; i< cadLayoutBuilder.getRightDimensionLines().size();i++){
                    KYLine line = cadLayoutBuilder.getRightDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportLineBlock("BlockName_" + line.getId(), dxfWriter, line, 180.0f));
                }
                for (int i=0; i< cadLayoutBuilder.getHorizontalDimensionLines().size();i++){
                    KYLine line = cadLayoutBuilder.getHorizontalDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportLineBlock("BlockName_" + line.getId(), dxfWriter, line, 270.0f));
                }
                for (int i=0; i< cadLayoutBuilder.getBottomDimensionLines().size();i++){
                    KYLine line = cadLayoutBuilder.getBottomDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportLineBlock("BlockName_" + line.getId(), dxfWriter, line, 90.0f));
                }

            }

            // Entities are written in this order: raw wall and outline geometry, then block
            // inserts by type, then per-type data, then straight-wall inserts, notes, dimension
            // inserts, layout lines, texts and region names. The output file follows exactly this
            // order.
            if (temp.trim().indexOf("ENTITIES") != -1) {
                for (int i = 0; i < house.getWalls().size(); i++) {
                    KYWallLine wallLine = house.getWalls().get(i);
                    // Every wall is written here as plain geometry, including curved walls that
                    // get no block. They use the digit0 and altSeven fields, while the layout
                    // builder's block lines further down use digit6 instead of digit0.
                    printWriter.print(wallLine.exportLine(dxfWriter, dxfWriter.digit0, dxfWriter.altSeven));
                }
                for (int i = 0; i < house.getOutLines().size(); i++) {
                    KYLine yWallLine = house.getOutLines().get(i);
                    printWriter.print(yWallLine.exportLine(dxfWriter, dxfWriter.digit0, dxfWriter.altSeven));
                }

                for (int i = 0; i < house.getWindows().size(); i++) {
                    KYWindow yWindow = house.getWindows().get(i);
                    printWriter.print(yWindow.ToENTITIESdxf("BlockName_" + yWindow.getId(), dxfWriter));
                }

                for (int i = 0; i < house.getDoors().size(); i++) {
                    KYDoor yDoor = house.getDoors().get(i);
                    printWriter.print(yDoor.ToENTITIESdxf("BlockName_" + yDoor.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getPillars().size(); i++) {
                    KYPillar yPillar = house.getPillars().get(i);
                    printWriter.print(yPillar.ToENTITIESdxf("BlockName_" + yPillar.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getWallSigns().size(); i++) {
                    KYWallSign yWallSign = house.getWallSigns().get(i);
                    printWriter.print(yWallSign.ToENTITIESdxf("BlockName_" + yWallSign.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getGroundSigns().size(); i++) {
                    KYGroundSign groundSign = house.getGroundSigns().get(i);
                    printWriter.print(groundSign.ToENTITIESdxf("BlockName_" + groundSign.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getBeams().size(); i++) {
                    KYBeam yBeam = house.getBeams().get(i);
                    printWriter.print(yBeam.ToENTITIESdxf("BlockName_" + yBeam.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getStairss().size(); i++) {
                    KYStairs yStairs = house.getStairss().get(i);
                    printWriter.print(yStairs.ToENTITIESdxf("BlockName_" + yStairs.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getFurnitures().size(); i++) {
                    KYFurniture yFurniture = house.getFurnitures().get(i);
                    printWriter.print(yFurniture.ToENTITIESdxf("BlockName_" + yFurniture.getId(), dxfWriter));
                }
                for (int i = 0; i < house.getBathrooms().size(); i++) {
                    KYBathroom yBathroom = house.getBathrooms().get(i);
                    printWriter.print(yBathroom.ToENTITIESdxf("BlockName_" + yBathroom.getId(), dxfWriter));
                }

                // After the inserts, each door, window, beam, pillar, wall sign and ground sign
                // adds further entity text through its own export method.
                for (int i = 0; i < house.getDoors().size(); i++) {
                    KYDoor yDoor = house.getDoors().get(i);
                    printWriter.print(yDoor.exportDoordata(dxfWriter));
                }

                for (int i = 0; i < house.getWindows().size(); i++) {
                    KYWindow yWindow = house.getWindows().get(i);
                    printWriter.print(yWindow.exportWindata(dxfWriter));
                }

                for (int i = 0; i < house.getBeams().size(); i++) {
                    KYBeam yBeam = house.getBeams().get(i);
                    printWriter.print(yBeam.exportBeamdata(dxfWriter));
                }

                for (int i = 0; i < house.getPillars().size(); i++) {
                    KYPillar yPillar = house.getPillars().get(i);
                    printWriter.print(yPillar.exportPillardata(dxfWriter));
                }

                for (int i = 0; i < house.getWallSigns().size(); i++) {
                    KYWallSign yWallSign = house.getWallSigns().get(i);
                    printWriter.print(yWallSign.exportWallsigndata(dxfWriter));
                }

                for (int i = 0; i < house.getGroundSigns().size(); i++) {
                    KYGroundSign yWallSign = house.getGroundSigns().get(i);
                    printWriter.print(yWallSign.exportGrounsigndata(dxfWriter));
                }

                // This is the same bulge-0 filter as in the record and block sections, so each
                // insert has a defined block to refer to.
                for (int i = 0; i < house.getWalls().size(); i++) {
                    KYWallLine wallLine = house.getWalls().get(i);
                    if (wallLine.getStartPoint().getBulge() == 0) {
                        printWriter.print(wallLine.ToENTITIESdxf("BlockName_" + wallLine.getId(), dxfWriter));
                    }
                }


                for (int i = 0; i < house.getNotes().size(); i++) {
                    KYNote yNote = house.getNotes().get(i);
                    printWriter.print(yNote.exportNotedata(dxfWriter));
                }

                //输出标注线
                for (int i=0; i < cadLayoutBuilder.getLeftDimensionLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getLeftDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportHeaderBlock("BlockName_" + line.getId(), dxfWriter));
                }
                for (int i=0; i < cadLayoutBuilder.getRightDimensionLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getRightDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportHeaderBlock("BlockName_" + line.getId(), dxfWriter));
                }
                for (int i=0; i < cadLayoutBuilder.getHorizontalDimensionLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getHorizontalDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportHeaderBlock("BlockName_" + line.getId(), dxfWriter));
                }
                for (int i=0; i < cadLayoutBuilder.getBottomDimensionLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getBottomDimensionLines().get(i);
                    printWriter.print(cadLayoutBuilder.exportHeaderBlock("BlockName_" + line.getId(), dxfWriter));
                }

                for(int i = 0; i < cadLayoutBuilder.getBlockLines().size(); i++){
                    KYLine line = cadLayoutBuilder.getBlockLines().get(i);
                    printWriter.print(line.exportLine(dxfWriter, dxfWriter.digit6, dxfWriter.altSeven));
                }

                // The blueprint wall elevations and the title text are written once per export,
                // after all the lines.
                printWriter.print(cadLayoutBuilder.exportEntities(dxfWriter));
                printWriter.print(cadLayoutBuilder.exportTitleBlockText(dxfWriter));

                for (KYRegion region : house.getRegions()) {
                    printWriter.print(region.exportRegionName(dxfWriter));
                }
            }
        }

        } finally {
            if (printWriter != null) {
                printWriter.flush();
                printWriter.close();
            }
            // Closing the BufferedReader also closes the wrapped InputStreamReader and the asset
            // stream.
            br.close();
        }
    }

    //坐标按照比例进行放大
    public static KYPoint transformPoint(KYPoint point,DxfWriter dxfWriter) {
        // Builds a new point, so the caller's point is never changed, and copies the bulge
        // unscaled. For example, with maxLength 1000, offsetX 200 and offsetY 100, the point (0.5,
        // 0.25) becomes (700, 350).
        KYPoint dstPoint = new KYPoint(0,0,point.getBulge());
        dstPoint.setX(point.getX() * dxfWriter.maxLength + dxfWriter.offsetX);
        dstPoint.setY(point.getY() * dxfWriter.maxLength + dxfWriter.offsetY);
        return dstPoint;
    }

    //长度按比例放大
    public static float scaleLength(float length,DxfWriter dxfWriter) {
        // Lengths are only scaled and not offset, because moving a shape does not change its size.
        // For example, 0.3 with maxLength 1000 gives 300.
        return length * dxfWriter.maxLength;
    }

}
