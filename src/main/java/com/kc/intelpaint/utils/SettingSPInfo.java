/*
 * Stores and reads app settings as key-value pairs in one private SharedPreferences file named by
 * SETTING, reached through the application instance. Every setter opens a fresh editor, writes one
 * key and commits synchronously, returning whether the write reached storage; every getter reads
 * its key with a fixed fallback, so a key never written yields the matching DEF_ constant or an
 * inline default. Lock flags for walls, doors, beams, pillars, furniture and signs are separate
 * keys that all default to unlocked. The CAD entry holds a JSON string that is parsed back into a
 * BlueprintData on read.
 */
package com.kc.intelpaint.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.blueprint.bean.BlueprintData;

/**系统设置持久化
 * @des 系统设置持久化
 */
public class SettingSPInfo {

	/**
	 * Name of the preferences file itself, not a key; every method in this class shares it.
	 */
	public static final String SETTING = "setting";
	/*CAD文件*/
	public static final String CADINFO = "cadinfo";

	public static final boolean DEF_MARK = true;
	public static final String MARK = "mark";

	
	// 取当前洞绘状态值，用于更新
	public static final Boolean DEF_KCANVAS_LOCK = false;
	public static final String KCANVAS_LOCK = "KCANVAS_LOCK";

	public static final String KCANVAS_LOCK_WALL = "KCANVAS_LOCK_WALL";
	public static final String KCANVAS_LOCK_DOOR = "KCANVAS_LOCK_DOOR";
	public static final String KCANVAS_LOCK_WALL_SIGN = "KCANVAS_LOCK_WALL_SIGN";
	public static final String KCANVAS_LOCK_FLOOR_SIGN = "KCANVAS_LOCK_FLOOR_SIGN";
	public static final String KCANVAS_LOCK_Furniture_SIGN = "KCANVAS_LOCK_Furniture_SIGN";
	
	public static final String IS_FIRST = "FIRST";
	public static final String SHOW_GUIDE = "show_guide";
	/*户型高亮*/
	public static final boolean DEF_REGION_FLOOR = true;
	public static final String REGION_FLOOR = "REGION_FLOOR";
	public static final boolean DEF_PIXIES = false;
	public static final String PIXIES = "PIXIES";

	public static final boolean DEF_WALL_THICKNESS = true;
	public static final String WALL_THICKNESS = "WALL_THICKNESS";

	/*设置-查看墙厚*/
	public static final String DEF_WALL_WIDTH = "150";
	/**
	 * Stored as a string rather than a number, so callers must parse it, and an unparseable value
	 * can be saved without complaint.
	 */
	public static final String WALL_WIDTH = "WALL_WIDTH";
	/*设置-层高*/
	public static final String DEF_FLOOR_HEIGHT = "2800";
	public static final String FLOOR_HEIGHT = "FLOOR_HEIGHT";
	/*设置-测量精度*/
	public static final String DEF_PRECISION = "mm";
	public static final String PRECISION = "PRECISION";
	
	/**
	 * The key is spelled LOACL as written; renaming the string would lose values already stored
	 * under it.
	 */
	public static final String LOACL_LANGUAGE = "LOACL_LANGUAGE";
	
	/**
	 * Each call creates a new Editor, so edits from separate calls are never batched;
	 * KCLFApplication.instance must already be set or this throws a NullPointerException.
	 */
	private static SharedPreferences.Editor getEditor() {
		SharedPreferences spf = KCLFApplication.instance
				.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return spf.edit();
	}

	private static SharedPreferences getSharePre() {
		return KCLFApplication.instance.getSharedPreferences(
				SETTING, Context.MODE_PRIVATE);
	}
	
	/**获取本地语言
	 */
	public static String getLocalLanguage(){
		String lan = getSharePre().getString(LOACL_LANGUAGE, "zh");
		return lan;
	}
	
	public static boolean setLocalLanguage(String local){
		// commit writes synchronously on the calling thread and returns false if the write fails;
		// every setter below follows the same pattern.
		return getEditor().putString(LOACL_LANGUAGE, local).commit();
	}
	
	/**设置精度
	 */
	public static boolean setPrecision(String precision){
		return getEditor().putString(PRECISION, precision).commit();
	}
	
	/**获取设置精度
	 */
	public static String getPrecision(){
		String change = getSharePre().getString(PRECISION, DEF_PRECISION);
		return change;
	}
	
	
	/**设置是否开启向导
	 */
	public static boolean setShowGuide(boolean isShow) {
		return getEditor().putBoolean(SHOW_GUIDE, isShow).commit();
	}

	/**是否开启向导
	 */
	public static boolean getShowGuide() {
		// Reads the same SHOW_GUIDE key as isShowGuide but falls back to false, while isShowGuide
		// falls back to true, so the two disagree until setShowGuide has been called once.
		boolean isShow = getSharePre().getBoolean(SHOW_GUIDE, false);
		return isShow;
	}

	/**是否开启向导（默认开启）
	 */
	public static boolean isShowGuide() {
		return getSharePre().getBoolean(SHOW_GUIDE, true);
	}

	public static boolean isFirstrun() {
		// Reads true until setFirstrun(false) is stored, so a fresh install counts as a first run.
		boolean change = getSharePre().getBoolean(IS_FIRST, true);
		return change;
	}

	public static boolean setFirstrun(boolean change) {
		return getEditor().putBoolean(IS_FIRST, change).commit();
	}

	public static boolean saveCADInfo(String bean) {
		// The string is stored as given, with no check that it is valid JSON; getCADInfo parses it
		// later.
		return getEditor().putString(CADINFO, bean).commit();
	}

	public static BlueprintData getCADInfo() {
		String bean = getSharePre().getString(CADINFO, "");
		// An absent or empty entry returns null, so callers must handle a missing blueprint.
		if (TextUtils.isEmpty(bean)) {
			return null;
		}
		// The anonymous TypeReference carries the full target type to fastjson; a parse failure is
		// not caught here and reaches the caller.
		BlueprintData ceilingInfo = JSON.parseObject(bean,
				new TypeReference<BlueprintData>() {
				});
		return ceilingInfo;
	}

	public static boolean saveKCanvaLock(boolean change) {

		return getEditor().putBoolean(KCANVAS_LOCK, change).commit();
	}

	public static boolean isKCanvaLock() {
		return getSharePre().getBoolean(KCANVAS_LOCK, DEF_KCANVAS_LOCK);
	}

	public static boolean saveKCanvaLockWall(boolean change) {

		return getEditor().putBoolean(KCANVAS_LOCK_WALL, change).commit();
	}

	public static boolean isKCanvaLockWall() {
		return getSharePre().getBoolean(KCANVAS_LOCK_WALL, DEF_KCANVAS_LOCK);
	}

	public static boolean saveKCanvaLockDoor(boolean change) {

		return getEditor().putBoolean(KCANVAS_LOCK_DOOR, change).commit();
	}

	public static boolean isKCanvaLockDoor() {
		return getSharePre().getBoolean(KCANVAS_LOCK_DOOR, DEF_KCANVAS_LOCK);
	}

	public static boolean saveKCanvaLockBeams(boolean change) {
		// Beams and pillars use literal keys instead of constants, so the read and the write must
		// keep exactly the same spelling.
		return getEditor().putBoolean("KCANVAS_LOCK_Beams", change).commit();
	}
	public static boolean isKCanvaLockBeams() {
		return getSharePre().getBoolean("KCANVAS_LOCK_Beams", DEF_KCANVAS_LOCK);
	}

	// 房间家具和测量值的锁
	public static boolean saveKCanvaLockFurniture(boolean change) {

		return getEditor().putBoolean(KCANVAS_LOCK_Furniture_SIGN, change).commit();
	}

	public static boolean isKCanvaLockFurniture() {
		return getSharePre().getBoolean(KCANVAS_LOCK_Furniture_SIGN, DEF_KCANVAS_LOCK);
	}

	public static boolean saveKCanvaLockPillars(boolean change) {
		return getEditor().putBoolean("KCANVAS_LOCK_Pillars", change).commit();
	}
	public static boolean isKCanvaLockPillars() {
		return getSharePre().getBoolean("KCANVAS_LOCK_Pillars", DEF_KCANVAS_LOCK);
	}
	

	// 文字标识的锁
	public static boolean saveKCanvaLockWallSign(boolean change) {

		return getEditor().putBoolean(KCANVAS_LOCK_WALL_SIGN, change).commit();
	}

	public static boolean isKCanvaLockWallSign() {
		return getSharePre().getBoolean(KCANVAS_LOCK_WALL_SIGN, DEF_KCANVAS_LOCK);
	}

	public static boolean saveKCanvaLockFloorSign(boolean change) {

		return getEditor().putBoolean(KCANVAS_LOCK_FLOOR_SIGN, change).commit();
	}

	public static boolean isKCanvaLockFloorSign() {
		return getSharePre().getBoolean(KCANVAS_LOCK_FLOOR_SIGN, DEF_KCANVAS_LOCK);
	}

	/**设置是否显示户型点亮
	 */
	public static boolean setShowFloor(boolean show) {
		return getEditor().putBoolean(REGION_FLOOR, show).commit();
	}

	/**是否显示户型点亮
	 */
	public static boolean isShowFloor() {
		return getSharePre().getBoolean(REGION_FLOOR, DEF_REGION_FLOOR);
	}
	/**设置是否显示画面点亮
	 */

	public static boolean setShowPixies(boolean show) {
		return getEditor().putBoolean(PIXIES, show).commit();
	}

	/**是否显示画面点亮
	 */
	public static boolean isShowPixies() {
		return getSharePre().getBoolean(PIXIES, DEF_PIXIES);
	}


	
	/**设置层高
	 */
	public static boolean setFloorHeight(String height) {
		return getEditor().putString(FLOOR_HEIGHT, height).commit();
	}

	/**获取层高设定值
	 */
	public static String getFloorHeight() {
		return getSharePre().getString(FLOOR_HEIGHT, DEF_FLOOR_HEIGHT);
	}

	/**设置墙厚
	 */
	public static boolean setWallWidth(String width) {
		return getEditor().putString(WALL_WIDTH, width).commit();
	}

	/**获取墙厚设定
	 */
	public static String getWallWidth() {
		return getSharePre().getString(WALL_WIDTH, DEF_WALL_WIDTH);
	}

	/**
	 * measureModel and GridLine are literal keys with inline defaults of false and true, unlike
	 * the constant-based settings.
	 */
	public static boolean setMeasureModel(boolean change) {
		return getEditor().putBoolean("measureModel", change).commit();
	}

	public static boolean isMeasureModel() {
		boolean change = getSharePre().getBoolean("measureModel", false);
		return change;
	}

	public static boolean setShowGridLine(boolean show) {
		return getEditor().putBoolean("GridLine", show).commit();
	}

	public static boolean isShowGridLine() {
		boolean change = getSharePre().getBoolean("GridLine", true);
		return change;
	}

	/**是否显示墙厚
	 */
	public static boolean isShowWallThickness() {
		return getSharePre().getBoolean(WALL_THICKNESS, DEF_WALL_THICKNESS);
	}
	
	/**设置是否显示墙的宽度
	 */
	public static boolean setShowWallThickness(boolean show) {
		return getEditor().putBoolean(WALL_THICKNESS, show).commit();
	}
	
	/**是否显示标识
	 */
	public static boolean isShowMark(){
		// Marks are shown by default; only an explicit setShowMark(false) hides them.
		return getSharePre().getBoolean(MARK, DEF_MARK);
	}
	
	public static boolean setShowMark(boolean show){
		return getEditor().putBoolean(MARK, show).commit();
	}

}
