/*
 * A page indicator drawn as a row of non-clickable radio buttons, one per page, with the current
 * page checked. setCount rebuilds the buttons and selects the first. setCurrentPosition clamps its
 * argument into range before checking a button, and RadioGroup unchecks the previous one.
 */
package jp.ne.brivario.home.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eyemovic.smartlauncher.R;

public class TutorialViewPagerIndicator extends RadioGroup {

    private int count;
    
    public TutorialViewPagerIndicator(Context context) {
        this(context, null);
    }
    
    public TutorialViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
    
    public void setCount(int count){
        // The count is set first because the setCurrentPosition call at the end clamps against it.
        this.count = count;
        this.removeAllViews();
        for(int i = 0; i < count; i++){
            final RadioButton rb = new RadioButton(getContext());
            rb.setFocusable(false);
            rb.setClickable(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
                Drawable db = getResources().getDrawable(R.drawable.tutorial_indicator);
                rb.setButtonDrawable(db);
                LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
                // Below API 17 each button is given the drawable's intrinsic width and height
                // explicitly.
                lp.width = db.getIntrinsicWidth();
                lp.height = db.getIntrinsicHeight();
                rb.setLayoutParams(lp);
            } else {
                rb.setButtonDrawable(R.drawable.tutorial_indicator);
            }
            addView(rb);
        }
        
        setCurrentPosition(-1);
    }
    
    public void setCurrentPosition(int position){
        // With count 3, position 5 becomes 2 and -1 becomes 0; with count 0, every position
        // becomes -1 and nothing is checked.
        position = position >= count ? count - 1 : position;
        position = position < 0 ? (count > 0 ? 0 : -1) : position;
        
        if(position >=0 && position < count){
            RadioButton rb = (RadioButton)getChildAt(position);
            rb.setChecked(true);
        }
    }
}
