/*
 * A KeyboardView subclass that keeps its constructing context and draws through the base class.
 * After the standard drawing, it fetches the key list of whatever keyboard is currently attached.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

public class KeyBoardNumView extends KeyboardView
{

    private Keyboard keyboard ;
    private Context context;

    public KeyBoardNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取VIEW中所有的KEY
        keyboard= getKeyboard();
        List<Keyboard.Key> keyList;
        if(keyboard!=null){
            keyList=keyboard.getKeys();
        }else{
            keyList=null;
        }
        // 看要画什么东西 自定义
        if(keyList!=null){
            for (Keyboard.Key key : keyList) {
                int keyCodes = key.codes[0];
            }
        }
    }

    public KeyBoardNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

}
