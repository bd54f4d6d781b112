/*
 * Captures views into bitmaps, layers two captures into one image and saves a bitmap as PNG.
 * ScreenShot fits the KCanvas to the screen, then captures SecondKCanvas as background and KCanvas
 * as foreground via takeScreenShot(View, View), which hands both to mergeBitmap. ScreenShot2
 * captures only SecondKCanvas. saveBitmap stands apart and writes whatever bitmap it is given.
 */
package com.kc.intelpaint.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.draw.graph.SecondKCanvas;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * 截屏的工具类
 */
public class ScreenShotUtil {

	
	public static Bitmap ScreenShot(SecondKCanvas m_secondCanvas, KCanvas kCanvas){
		// Fitting must happen before the drawing cache is built, otherwise the capture shows the
		// view as it was before fitting.
		kCanvas.fitToScreen();
		return takeScreenShot(m_secondCanvas, kCanvas);
	}
	
	public static Bitmap ScreenShot2(SecondKCanvas m_secondCanvas, KCanvas kCanvas){
		
		kCanvas.controller.clearDrawIconPoint();
		kCanvas.fitToScreen();
		return takeScreenShot(m_secondCanvas);
	}

	/** 合并两个Bitmap 为一个 
	 * @param backBitmap  背景图
	 * @param frontBitmap 前景图
	 * @return Bitmap 合并之后的图片
	 */
	public static Bitmap mergeBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
		
		// A missing or recycled input yields null instead of a bitmap, so callers must check the
		// result.
		if(backBitmap == null||backBitmap.isRecycled() || frontBitmap == null||frontBitmap.isRecycled()) {
			Log.e("asdasd", "backBitmap="+backBitmap+";frontBitmap="+frontBitmap);
			return null;
		}
		// The copy is mutable so a Canvas can draw on it, and RGB_565 has no alpha channel, so the
		// merged image is always opaque.
		Bitmap bitmap = backBitmap.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(bitmap);
		
		Rect baseRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
		Rect frontRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

		// The front image is stretched to the back image's bounds; for example a 540x960 front
		// over a 1080x1920 back is drawn at twice its size, and its transparent pixels let the
		// back show through.
		canvas.drawBitmap(frontBitmap, frontRect, baseRect, null);
		
		return bitmap;
	}
	/**
	 * 保存图片
	 */
	public static boolean saveBitmap(Bitmap bitmap,String path){
		File dest = new File(path);
		if (!dest.getParentFile().exists()) {
			dest.getParentFile().mkdirs();
		}
		if(dest.exists()){
			dest.delete();
		}
		FileOutputStream out = null;
		try {
			dest.createNewFile();
			out = new FileOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			// True only when compress, flush and close all finish without an IOException; the
			// finally block closes again in case an exception skipped the close above.
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	 private static Bitmap takeScreenShot(View v) {  
	        v.setDrawingCacheEnabled(true);  
	        v.buildDrawingCache();  
	        // The cache is copied into a new bitmap because destroyDrawingCache releases the
	        // cached one right after.
	        Bitmap bmp = Bitmap.createBitmap( v.getDrawingCache(),  0, 0, v.getMeasuredWidth(),  
	                v.getMeasuredHeight());  
	        v.destroyDrawingCache();  
	        return bmp;  
	    }  
	 /**
	  * 合并两个view的显示画面
	  * @param v1 后面的View
	  * @param v2 前面的View
	  */
	 	public static Bitmap takeScreenShot(View v1,View v2) {  
		 	 //保存 SecondKCanvas 的截屏图片
		 	v1.setDrawingCacheEnabled(true);  
		 	v1.buildDrawingCache();  
	        Bitmap bmp1 = Bitmap.createBitmap( v1.getDrawingCache(),  0, 0, v1.getMeasuredWidth(),  
	        		v1.getMeasuredHeight());  
	        v1.destroyDrawingCache();  
	        
	        //保存 kCanvas 的截屏图片
	        v2.setDrawingCacheEnabled(true);  
	        v2.buildDrawingCache();  
	        Bitmap bmp2 = Bitmap.createBitmap( v2.getDrawingCache(),  0, 0, v2.getMeasuredWidth(),  
	                v2.getMeasuredHeight());  
	        v2.destroyDrawingCache();  
	        
	        
	        
	        return mergeBitmap(bmp1, bmp2);  
	    }  
}
