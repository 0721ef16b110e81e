/*
 * A ListView subclass that only passes its XML inflation constructor through to ListView.
 */
package jp.ne.brivario.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 通話履歴の一覧を表示するListView. */
public class CustomListView extends ListView {

  public CustomListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
