/*
 * Maps a component code to one call that places a preset-size fixture at a given point, or, for
 * room-style codes, to a text dialog at that point. drawFixtureByCode reads the wall width and
 * floor height from saved settings. It then picks a type enum and fixed dimensions for the code
 * and passes them to add methods the class inherits. Any exception along the way is caught and
 * only printed. A Handler on the activity separately shows a measuring-tutorial hint when it
 * receives message 1.
 */
package com.kc.intelpaint.draw.graph;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.draw.bean.KYBathroomType;
import com.kc.intelpaint.draw.bean.KYDoorType;
import com.kc.intelpaint.draw.bean.KYFurnitureType;
import com.kc.intelpaint.draw.bean.KYGroundSignType;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYStairsType;
import com.kc.intelpaint.draw.bean.KYWallSignType;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.utils.SettingSPInfo;
import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;

import hint.HintHelper;
import hint.HintMode;

public class DrawActivity extends BleBaseActivity implements View.OnClickListener {

    private static final String TAG = DrawActivity.class.getSimpleName();

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the activity instance, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 has an effect. Any other message is dropped silently, and the arg
            // fields and obj are never read.
            if (msg.what == 1) {
                // Shows the hint identified by this mode through HintHelper. The mode constant is
                // used as it stands.
                HintHelper.show(HintMode.KCHintsViewMode_LiangFangJiaoCheng);
            }
        }
    };

    /*根据编码添加构件
     * 000-008 门窗，010 圈梁，011-015 柱，020-028 墙面设施，030-034 地面设施，
     * 040-042 楼梯，050-055 卫生洁具，100-1310 家具，200-245 房间样式
     */
    public void drawFixtureByCode(KYPoint p, String code) {
        // Everything runs inside this try, including the settings reads and each add call. A bad
        // saved value or an exception thrown while placing a fixture therefore ends the call
        // instead of propagating. A null code also lands in the catch, because a switch on a
        // String throws NullPointerException before any case is chosen.
        try {
            //墙体宽比例
            float wallWidth = GeometryUtils.parseFloatOrDefault(SettingSPInfo.getWallWidth(), 0.15F) / DrawConstants.referenceLength;
            // Codes are compared as whole strings with equals, so "1010" and "110" are distinct
            // cases and leading zeros matter ("0" does not match "000"). Any unlisted code, such
            // as "009" or "246", reaches default and does nothing.
            switch (code) {
                //门
                case "000":
                    // Doors take a type, width, height and the scaled wall width. The pass, simple
                    // and sliding doors share 0.9 by 2.0; only the double door is wider, at 1.3.
                    addDoor(p, KYDoorType.KYDoorTypePassDoor, 0.9F, 2.0F, wallWidth);
                    break;
                case "001":
                    addDoor(p, KYDoorType.KYDoorTypeSimpleDoor, 0.9F, 2.0F, wallWidth);
                    break;
                case "002":
                    addDoor(p, KYDoorType.KYDoorTypeDoubleDoor, 1.3F, 2.0F, wallWidth);
                    break;
                case "003":
                    addDoor(p, KYDoorType.KYDoorTypeSlidingDoor, 0.9F, 2.0F, wallWidth);
                    break;
                //窗
                case "004":
                    // Windows pass three extra values after the wall width. The fixed, French and
                    // ordinary windows share the 1.2 by 1.3 size and differ only in those extras:
                    // 1.0/0/0, 0/0/0 and 1.0/0.6/0.
                    addWindow(p, KYWindowType.KYWindowTypeFixedWindow, 1.2F, 1.3F, wallWidth, 1.0F, 0.0F, 0.0F);
                    break;
                case "005":
                    addWindow(p, KYWindowType.KYWindowTypeFrenchWindow, 1.2F, 1.3F, wallWidth, 0.0F, 0.0F, 0.0F);
                    break;
                case "006":
                    addWindow(p, KYWindowType.KYWindowTypeOrdinaryWindow, 1.2F, 1.3F, wallWidth, 1.0F, 0.6F, 0.0F);
                    break;
                case "007":
                    // The corner window is the only window with a non-zero last extra (0.7). It
                    // also uses a smaller 0.7 by 0.9 size than the other windows.
                    addWindow(p, KYWindowType.KYWindowTypeCornerWindow, 0.7F, 0.9F, wallWidth, 0.55F, 0.6F, 0.7F);
                    break;
                case "008":
                    // The handrail goes through the window path, so it receives the scaled wall
                    // width just as the windows do. Its extras are 0.15/0/0.
                    addWindow(p, KYWindowType.KYWindowTypeHandrail, 1.3F, 1.2F, wallWidth, 0.15F, 0.0F, 0.0F);
                    break;
                //梁圈，最后一个参数为层高减去梁高
                case "010":
                    // The floor height is read from settings on every call, with 2.8 as the
                    // fallback, and divided by referenceLength before 0.24 is subtracted. For
                    // example, a saved "3.0" gives 3.0 / referenceLength - 0.24. The other beam
                    // arguments are the fixed 0.24, 4.0 and 0.24.
                    addBeam(p, 0.24F, 4.0F, 0.24F, GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2.8F) / DrawConstants.referenceLength - 0.24F);
                    break;
                //柱
                case "011":
                    // All five pillar types use the same 0.4 by 0.4 footprint and a fixed 2.8
                    // height. That height does not follow the floor-height setting read by the
                    // beam case above.
                    addPillar(p, KYPillarType.KYPillarTypeParty, 0.4F, 0.4F, 2.8F);
                    break;
                case "012":
                    addPillar(p, KYPillarType.KYPillarTypeRound, 0.4F, 0.4F, 2.8F);
                    break;
                case "013":
                    addPillar(p, KYPillarType.KYPillarTypeAirDuct, 0.4F, 0.4F, 2.8F);
                    break;
                case "014":
                    addPillar(p, KYPillarType.KYPillarTypePackagePipeline, 0.4F, 0.4F, 2.8F);
                    break;
                case "015":
                    addPillar(p, KYPillarType.KYPillarTypeBareTube, 0.4F, 0.4F, 2.8F);
                    break;
                //墙面设施
                case "020":
                    // Wall fixtures take a type, three sizes and a final 1.0 that every wall case
                    // passes unchanged. The strong and weak electric boxes share 0.4, 0.2, 0.2.
                    addWallSign(p, KYWallSignType.KYWallSignTypeElectricBoxStrong, 0.4F, 0.2F, 0.2F, 1.0F);
                    break;
                case "021":
                    addWallSign(p, KYWallSignType.KYWallSignTypeElectricBoxWeak, 0.4F, 0.2F, 0.2F, 1.0F);
                    break;
                case "022":
                    addWallSign(p, KYWallSignType.KYWallSignTypeRadiator, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "023":
                    addWallSign(p, KYWallSignType.KYWallSignTypeAirLouver, 0.15F, 0.15F, 0.15F, 1.0F);
                    break;
                case "024":
                    addWallSign(p, KYWallSignType.KYWallSignTypeGasMeter, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "025":
                    addWallSign(p, KYWallSignType.KYWallSignTypeGasConduit, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "026":
                    addWallSign(p, KYWallSignType.KYWallSignTypeSocket, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "027":
                    addWallSign(p, KYWallSignType.KYWallSignTypeSwich, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "028":
                    // The smallest wall preset, with sizes of 0.02, 0.05 and 0.02; every other
                    // wall fixture is at least 0.15 in each size.
                    addWallSign(p, KYWallSignType.KYWallSignTypeInfall, 0.02F, 0.05F, 0.02F, 1.0F);
                    break;
                //地面设施
                case "030":
                    // Ground fixtures take a type, two sizes and a last argument that is always
                    // 0.0 in these cases.
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeClosestool, 0.2F, 0.2F, 0.0F);
                    break;
                case "031":
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeFloorDrain, 0.2F, 0.2F, 0.0F);
                    break;
                case "032":
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeFloorPlug, 0.6F, 0.6F, 0.0F);
                    break;
                case "033":
                    // The only ground preset that is not square: 0.25 by 0.1.
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeUpHole, 0.25F, 0.1F, 0.0F);
                    break;
                case "034":
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeDrainHole, 0.3F, 0.3F, 0.0F);
                    break;
                //楼梯
                case "040":
                    // All stairs pass 2.8 as their last argument. The straight ladder is 3.0 by
                    // 1.0, and both corner variants widen to 3.0 by 2.0.
                    addStairs(p, KYStairsType.KYStairsTypeLadder, 3.0F, 1.0F, 2.8F);
                    break;
                case "041":
                    addStairs(p, KYStairsType.KYStairsTypeCornerStairs, 3.0F, 2.0F, 2.8F);
                    break;
                case "042":
                    addStairs(p, KYStairsType.KYStairsTypeCornerStairsTwo, 3.0F, 2.0F, 2.8F);
                    break;
                //卫生洁具
                case "050":
                    // Sanitary ware takes a type, two sizes and two more values. The last value is
                    // 0.0 for every case except the wash basin.
                    addBathroom(p, KYBathroomType.KYBathroomTypeBathtub, 0.8F, 1.6F, 0.5F, 0.0F);
                    break;
                case "051":
                    addBathroom(p, KYBathroomType.KYBathroomTypeSquattingPan, 0.46F, 0.62F, 0.5F, 0.0F);
                    break;
                case "052":
                    addBathroom(p, KYBathroomType.KYBathroomTypeToilet, 0.44F, 0.69F, 0.5F, 0.0F);
                    break;
                case "053":
                    // The wash basin alone passes 0.8 as its last value.
                    addBathroom(p, KYBathroomType.KYBathroomTypeWashBasin, 0.5F, 0.8F, 0.5F, 0.8F);
                    break;
                case "054":
                    // The two shower rooms raise the third value from the 0.5 used by the other
                    // sanitary ware to 1.8.
                    addBathroom(p, KYBathroomType.KYBathroomTypeShowerRoomArc, 0.9F, 0.9F, 1.8F, 0.0F);
                    break;
                case "055":
                    addBathroom(p, KYBathroomType.KYBathroomTypeShowerRoomRect, 0.8F, 1.2F, 1.8F, 0.0F);
                    break;
                //家具
                case "100":
                    // Every furniture preset ends in 1.0. Several codes give the same result:
                    // "100", "110" and "130" all place the universal icon at 1.2 by 0.6. Likewise
                    // "106" and "134" place the desk, "109" and "137" the bookcase, and "117" and
                    // "139" the one-seat sofa.
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeUniversalIcon, 1.2F, 0.6F, 1.0F);
                    break;
                case "101":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigWardrobe, 2.0F, 0.6F, 1.0F);
                    break;
                case "102":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigcCircleWardrobeLeft, 2.0F, 0.6F, 1.0F);
                    break;
                case "103":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigcCircleWardrobeRight, 2.0F, 0.6F, 1.0F);
                    break;
                case "104":
                    // The 1.5 m and 1.8 m beds differ only in the second size. Codes "131" and
                    // "132" later add 1.0 and 1.2 versions with the same 2.0 first size.
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBed15M, 2.0F, 1.5F, 1.0F);
                    break;
                case "105":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBed18M, 2.0F, 1.8F, 1.0F);
                    break;
                case "106":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeDesk, 1.2F, 1.0F, 1.0F);
                    break;
                case "107":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBedsideTable, 0.5F, 0.5F, 1.0F);
                    break;
                case "108":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeDresser, 1.2F, 0.8F, 1.0F);
                    break;
                case "109":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBookcase, 1.2F, 0.6F, 1.0F);
                    break;
                // Four-character codes continue a group after its ninth entry. So "1010" and
                // "1011" follow "109" and are not part of a 101 range; "1110", "1111" and "1310"
                // work the same way.
                case "1010":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeTelevision, 1.8F, 0.4F, 1.0F);
                    break;
                case "1011":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeHanger, 0.4F, 0.4F, 1.0F);
                    break;
                case "110":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeUniversalIcon, 1.2F, 0.6F, 1.0F);
                    break;
                case "111":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigTelevision, 2.0F, 0.4F, 1.0F);
                    break;
                case "112":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeShoeCabinet, 0.8F, 0.3F, 1.0F);
                    break;
                case "113":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeSideboard, 1.2F, 0.3F, 1.0F);
                    break;
                case "114":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigSideboard, 1.6F, 0.3F, 1.0F);
                    break;
                case "115":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeDiningTable, 1.2F, 1.6F, 1.0F);
                    break;
                case "116":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeTeaTable, 1.2F, 0.6F, 1.0F);
                    break;
                case "117":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeOneSofa, 0.7F, 0.6F, 1.0F);
                    break;
                case "118":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeTwoSofa, 1.0F, 0.6F, 1.0F);
                    break;
                case "119":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeThreeSofa, 1.3F, 0.6F, 1.0F);
                    break;
                case "1110":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeSofaLeft, 1.5F, 0.62F, 1.0F);
                    break;
                case "1111":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeSofaRight, 1.5F, 0.62F, 1.0F);
                    break;
                case "120":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeRefrigerator, 0.8F, 0.8F, 1.0F);
                    break;
                case "121":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeGasStove, 1.2F, 0.6F, 1.0F);
                    break;
                case "122":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeWaterChannel, 0.8F, 0.6F, 1.0F);
                    break;
                case "123":
                    // The kitchen layouts come in left and right pairs with equal dimensions. The
                    // L shapes are 2.0 by 1.6 and the U shapes 2.6 by 1.5; the straight kitchen is
                    // 2.0 by 0.8.
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenH, 2.0F, 0.8F, 1.0F);
                    break;
                case "124":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenL, 2.0F, 1.6F, 1.0F);
                    break;
                case "125":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenLRight, 2.0F, 1.6F, 1.0F);
                    break;
                case "126":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenU, 2.6F, 1.5F, 1.0F);
                    break;
                case "127":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenURight, 2.6F, 1.5F, 1.0F);
                    break;
                case "130":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeUniversalIcon, 1.2F, 0.6F, 1.0F);
                    break;
                case "131":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBed1M, 2.0F, 1.0F, 1.0F);
                    break;
                case "132":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBed12M, 2.0F, 1.2F, 1.0F);
                    break;
                case "133":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBucketCabinet, 1.5F, 0.5F, 1.0F);
                    break;
                case "134":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeDesk, 1.2F, 1.0F, 1.0F);
                    break;
                case "135":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeCornerDeskRight, 1.6F, 1.2F, 1.0F);
                    break;
                case "136":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeCornerDeskLeft, 1.6F, 1.2F, 1.0F);
                    break;
                case "137":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBookcase, 1.2F, 0.6F, 1.0F);
                    break;
                case "138":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigBookcase, 2.0F, 0.6F, 1.0F);
                    break;
                case "139":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeOneSofa, 0.7F, 0.6F, 1.0F);
                    break;
                case "1310":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeLeisureChair, 1.2F, 0.4F, 1.0F);
                    break;
                //房间样式
                case "200":
                    // Room-style codes add no geometry here. Each passes the point and a label
                    // naming the room kind and style number to showTextDialog. Living/dining,
                    // bedroom, bathroom and balcony have six styles each; kitchen has four.
                    showTextDialog(p, "客餐厅样式1");
                    break;
                case "201":
                    showTextDialog(p, "客餐厅样式2");
                    break;
                case "202":
                    showTextDialog(p, "客餐厅样式3");
                    break;
                case "203":
                    showTextDialog(p, "客餐厅样式4");
                    break;
                case "204":
                    showTextDialog(p, "客餐厅样式5");
                    break;
                case "205":
                    showTextDialog(p, "客餐厅样式6");
                    break;
                case "210":
                    showTextDialog(p, "卧室样式1");
                    break;
                case "211":
                    showTextDialog(p, "卧室样式2");
                    break;
                case "212":
                    showTextDialog(p, "卧室样式3");
                    break;
                case "213":
                    showTextDialog(p, "卧室样式4");
                    break;
                case "214":
                    showTextDialog(p, "卧室样式5");
                    break;
                case "215":
                    showTextDialog(p, "卧室样式6");
                    break;
                case "220":
                    showTextDialog(p, "厨房样式1");
                    break;
                case "221":
                    showTextDialog(p, "厨房样式2");
                    break;
                case "222":
                    showTextDialog(p, "厨房样式3");
                    break;
                case "223":
                    showTextDialog(p, "厨房样式4");
                    break;
                case "230":
                    showTextDialog(p, "卫生间样式1");
                    break;
                case "231":
                    showTextDialog(p, "卫生间样式2");
                    break;
                case "232":
                    showTextDialog(p, "卫生间样式3");
                    break;
                case "233":
                    showTextDialog(p, "卫生间样式4");
                    break;
                case "234":
                    showTextDialog(p, "卫生间样式5");
                    break;
                case "235":
                    showTextDialog(p, "卫生间样式6");
                    break;
                case "240":
                    showTextDialog(p, "阳台样式1");
                    break;
                case "241":
                    showTextDialog(p, "阳台样式2");
                    break;
                case "242":
                    showTextDialog(p, "阳台样式3");
                    break;
                case "243":
                    showTextDialog(p, "阳台样式4");
                    break;
                case "244":
                    showTextDialog(p, "阳台样式5");
                    break;
                case "245":
                    showTextDialog(p, "阳台样式6");
                    break;
                // Unmatched codes fall through to here and return silently, with no dialog, log
                // entry or exception.
                default:
                    break;
            }
        } catch (Exception e) {
            // The printed stack trace is the only sign of a failure. The method returns void and
            // rethrows nothing, so the caller cannot tell that nothing was placed.
            e.printStackTrace();

        }

    }

}
