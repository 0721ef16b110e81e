/*
 * Shrinks the view's font after each measure pass until the text fits on one line within the
 * padded width, stepping down one pixel at a time to a six-pixel floor, then applies that size in
 * pixels.
 */
package jp.ne.brivario.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** テキストの幅に合わせて文字サイズを変化させるTextView. */
public class AutoShrinkTextView extends TextView {

  public AutoShrinkTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Skips shrinking while the measured width is zero.
    if (getMeasuredWidth() > 0) {
      // パディングを除いたビューのピクセル幅
      int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
      // テキストのピクセルサイズ
      float textSize = getTextSize();

      // 現在の文字サイズで計測するためのPaint
      Paint paint = new Paint();
      paint.setTextSize(textSize);

      // 文字が横幅に収まるか判定する
      while (width < paint.measureText(getText().toString())) {
        // For example, 20px text measuring 130 in a 100 width tries 19px, then 18px, until it
        // fits.
        textSize--;

        // 最小サイズ
        if (textSize <= 6) {
          textSize = 6;
          break;
        }

        paint.setTextSize(textSize);
      }

      // ピクセルとしてテキストのサイズを設定
      setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
  }
}
